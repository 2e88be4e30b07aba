package com.dalretra.mdm.util;

import android.os.Environment;

/**
* <p>类名：SDCardUtil.class</p>
* <p>说明：SD卡及widget目录</p>
*/
public final class SDCardUtil {

	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * SD卡根目录（不带结尾的"/"）
	 */
	public static String getSDCardDir() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * widget安装目录：&lt;sd&gt;/MDM/widgets/&lt;id&gt;/
	 */
	public static String getWidgetRootDir(String id) {
		return getSDCardDir() + Constants.WIDGETS_DIR + id + "/";
	}

	public static String getWidgetIndexDir(String id) {
		return getWidgetRootDir(id) + Constants.INDEX_HTML;
	}

	public static String getWidgetConfDir(String id) {
		return getWidgetRootDir(id) + "config.xml";
	}
}
