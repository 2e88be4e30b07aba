/*
 * Logs a message at a numeric level. A call goes ahead only if its level is at or above the shared
 * logLevel threshold. It is then sent to android.util.Log at the matching priority and also passed
 * to FileLogger.write. Levels 0, 1 and 2 map to debug, warn and error, and any other value maps to
 * info.
 */
package mm.purchasesdk.util;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class Logger implements InvocationHandler {
    /**
     * Threshold shared by both log methods, and a call below it is dropped. Starting at -1, every
     * level from 0 upward passes, while -2 would map to info but is dropped.
     */
    public static int logLevel;
    private static boolean debugEnabled;
    public static String payStatus;
    public static String userStatus;

    static {
        Logger.debugEnabled = true;
        Logger.logLevel = -1;
        Logger.userStatus = "0";
        Logger.payStatus = "0";
    }

    public Logger() {
    }

    /**
     * Each branch also writes to FileLogger, so the file gets every message that passes the
     * threshold, whatever its level.
     */
    public static void log(int level, String tag, String message) {
        if (level >= Logger.logLevel) {
            switch (level) {
                case 0:
                    Log.d(tag, message);
                    FileLogger.write(tag, message);
                    break;

                case 1:
                    Log.w(tag, message);
                    FileLogger.write(tag, message);
                    break;

                case 2:
                    Log.e(tag, message);
                    FileLogger.write(tag, message);
                    break;

                default:
                    Log.i(tag, message);
                    FileLogger.write(tag, message);
                    break;
            }
        }
    }

    /**
     * Same routing as log, except that level 2 also hands the exception to Log.e. At other levels,
     * and in FileLogger.write, the exception is not passed on.
     */
    public static void logWithException(int level, String tag, String message, Exception exception) {
        if (level >= Logger.logLevel) {
            switch (level) {
                case 0:
                    Log.d(tag, message);
                    FileLogger.write(tag, message);
                    break;

                case 1:
                    Log.w(tag, message);
                    FileLogger.write(tag, message);
                    break;

                case 2:
                    Log.e(tag, message, exception);
                    FileLogger.write(tag, message);
                    break;

                default:
                    Log.i(tag, message);
                    FileLogger.write(tag, message);
                    break;
            }
        }
    }

    /**
     * Returns null for every proxied method without looking at the arguments.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        return null;
    }
}
