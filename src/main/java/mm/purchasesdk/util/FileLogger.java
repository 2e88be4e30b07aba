/*
 * Appends timestamped "tag: message" lines to one log file per package on external storage.
 * Nothing is written before setPackageName is called, or while storage is not mounted. Each call
 * opens, appends and closes the file under the class lock, so two threads never write into one
 * line together.
 */
package mm.purchasesdk.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志文件：SD卡上 mmiap/log/<包名>.log，设置包名之前或SD卡不可用时不写
 */
public class FileLogger {

	private static String packageName;

	public static void setPackageName(String name) {
		packageName = name;
	}

	public static synchronized void write(String tag, String message) {
		if (packageName == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "mmiap/log");
		FileWriter writer = null;
		try {
			// mkdirs is harmless when the folder exists, and its result is not checked because a
			// failure surfaces when the writer opens the file.
			dir.mkdirs();
			// The true flag appends, so the file grows across runs.
			writer = new FileWriter(new File(dir, packageName + ".log"), true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + tag + ": " + message + "\n");
		} catch (Exception e) {
			// 日志写失败不影响计费流程
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
