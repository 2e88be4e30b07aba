/*
 * Builds an alert with a message and one positive button but does not show it; the null listener
 * means tapping the button only closes the dialog.
 */
package com.dalretra.mdm.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
* <p>类名：DialogUtil.class</p>
* <p>说明：提示对话框</p>
*/
public final class DialogUtil {

	public static Dialog getDialog(int msgRes, int okRes, Context context) {
		return new AlertDialog.Builder(context).setMessage(msgRes).setPositiveButton(okRes, null).create();
	}
}
