/*
 * Shows short or long toasts from either a string resource id or literal text, all through one
 * private prompt method. On Android 4.0 and later it inflates a custom layout named toast, found
 * through ResourcesUtil; otherwise it falls back to the stock Toast.
 */
package com.dalretra.mdm.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
* <p>类名：ToastUtil.class</p>
* <p>说明：Toast提示工具类</p>
*/
public final class ToastUtil {

	/**
	 * 显示时间（短）
	 */
	private final static int SHORT_TIME = Toast.LENGTH_SHORT;

	/**
	 * 显示时间（长）
	 */
	private final static int LONG_TIME = Toast.LENGTH_LONG;

	/**
	 * 程序资源文件
	 */
	private static Resources resources;

	/**
	 * 提示消息
	 * 
	 * @param mContext
	 * @param id
	 * @param message
	 * @param duration
	 */
	private static void prompt(Context mContext, Integer id, String message, int duration) {

		// Resources are taken from the first context passed in and reused for every later call.
		if (resources == null) {
			resources = mContext.getResources();
		}
		
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View layout = inflater.inflate(ResourcesUtil.getLayoutResIndentifier("toast"), null);
			Toast toast = new Toast(mContext);
			TextView textView = (TextView)layout.findViewById(ResourcesUtil.getIDResIndentifier("message"));
			textView.setTextSize(27);
			// A non-null id wins over message. The public overloads always pass exactly one of the
			// two.
			textView.setText(id != null ? resources.getString(id) : message);
			// Placed at the bottom and raised 90 pixels.
			toast.setGravity(Gravity.BOTTOM, 0, 90);
			toast.setDuration(duration);
			toast.setView(layout);
			toast.show();
		} else {
			Toast.makeText(mContext, id != null ? resources.getString(id) : message, duration).show();
		}				
	}

	/**
	 * 提示消息（长）
	 * 
	 * @param context
	 * @param id
	 */
	public static void promptLongTime(Context context, int id) {
		// The int id is boxed to Integer, which selects the resource branch in prompt.
		prompt(context, id, null, LONG_TIME);
	}

	/**
	 * 提示消息（长）
	 * 
	 * @param context
	 * @param message
	 */
	public static void promptLongTime(Context context, String message) {
		prompt(context, null, message, LONG_TIME);
	}

	/**
	 * 提示消息（短）
	 * 
	 * @param context
	 * @param id
	 */
	public static void promptShortTime(Context context, int id) {
		prompt(context, id, null, SHORT_TIME);
	}

	/**
	 * * 提示消息（短）
	 * 
	 * @param context
	 * @param message
	 */
	public static void promptShortTime(Context context, String message) {
		prompt(context, null, message, SHORT_TIME);
	}
}
