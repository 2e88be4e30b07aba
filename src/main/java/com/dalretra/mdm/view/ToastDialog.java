/*
 * Shows an AlertDialog with a message and an optional progress bar, placed on screen by a position
 * from 1 to 9. The constructor applies the gravity at once and stores the message, type and
 * duration. onCreate fills the views later. If duration is nonzero, a ToastDismissRunnable is
 * posted to dismiss the dialog after that many milliseconds.
 */
package com.dalretra.mdm.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalretra.mdm.util.ResourcesUtil;

/**
 * 带可选进度条、可定时关闭的提示对话框
 */
public class ToastDialog extends AlertDialog {

	private ProgressBar bar;
	private TextView text;
	private String inMsg;
	private String inType;
	private int duration;

	/**
	 * Handler() binds to the constructing thread's looper, so the dismiss runs on that thread.
	 */
	Handler handler = new Handler();
	Runnable runnable = new ToastDismissRunnable(this);

	public ToastDialog(Context context, String type, int position, String msg,int duration) {
		super(context);
		setProperty(type, position, msg,duration);
	}

	/**
	 * 根据position(1-9)设置对话框位置，并保存类型、消息和显示时长。
	 * 
	 * @param type
	 * @param position
	 * @param msg
	 * @param duration
	 */
	private void setProperty(String type, int position, String msg, int duration) {
		Window window = this.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Center is the fallback. The switch maps 1 to 9 in keypad order, for example 3 gives
		// right and top, and any other value stays centered.
		layoutParams.gravity = Gravity.CENTER;
		switch (position) {
		case 1:
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case 2:
			layoutParams.gravity = Gravity.TOP;
			break;
		case 3:
			layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		case 4:
			layoutParams.gravity = Gravity.LEFT;
			break;
		case 5:
			layoutParams.gravity = Gravity.CENTER;
			break;
		case 6:
			layoutParams.gravity = Gravity.RIGHT;
			break;
		case 7:
			layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case 8:
			layoutParams.gravity = Gravity.BOTTOM;
			break;
		case 9:
			layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		default:
			layoutParams.gravity = Gravity.CENTER;
			break;
		}

		// These values are only kept here because the views do not exist until onCreate.
		this.inMsg = msg;
		this.inType = type;
		this.duration = duration;
		window.setAttributes(layoutParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// The layout and view ids are looked up by name through ResourcesUtil, so those names must
		// exist in the resources.
		window.setContentView(ResourcesUtil
				.getLayoutResIndentifier("downloading_dialog"));
		text = (TextView) findViewById(ResourcesUtil
				.getIDResIndentifier("loading_bar_text"));
		bar = (ProgressBar) findViewById(ResourcesUtil
				.getIDResIndentifier("loading_bar_progress"));
		text.setText(inMsg);
		// Only the exact type "0" hides the bar. A null or any other type keeps it visible.
		if ("0".equals(inType)) {
			bar.setVisibility(View.GONE);
		}
		// A duration of 0 leaves the dialog open until dismissed elsewhere. For example, 2000
		// dismisses it after 2 seconds.
		if (duration!=0) {
			handler.postDelayed(runnable, duration);
		}
	}

}
