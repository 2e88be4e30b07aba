/*
 * Thin static wrappers that pass a level number and the text to Logger, with no filtering of their
 * own. debug uses 0, warn 1, info 3, and e and error 2. The four methods that take an exception
 * all forward to logWithException at level 2 and differ only in name.
 */
package mm.purchasesdk.util;

/**
 * 日志便捷方法，按级别转给 Logger（0 debug，1 warn，2 error，其他 info）
 */
public class Logger2 {

	public static void log(int level, String tag, String message) {
		Logger.log(level, tag, message);
	}

	public static void debug(String tag, String message) {
		Logger.log(0, tag, message);
	}

	public static void info(String tag, String message) {
		Logger.log(3, tag, message);
	}

	public static void warn(String tag, String message) {
		Logger.log(1, tag, message);
	}

	public static void e(String tag, String message) {
		Logger.log(2, tag, message);
	}

	public static void error(String tag, String message) {
		Logger.log(2, tag, message);
	}

	public static void error(String tag, String message, Exception exception) {
		Logger.logWithException(2, tag, message, exception);
	}

	public static void errorWithException(String tag, String message, Exception exception) {
		Logger.logWithException(2, tag, message, exception);
	}

	public static void exception(String tag, String message, Exception exception) {
		Logger.logWithException(2, tag, message, exception);
	}

	public static void logException(String tag, String message, Exception exception) {
		Logger.logWithException(2, tag, message, exception);
	}
}
