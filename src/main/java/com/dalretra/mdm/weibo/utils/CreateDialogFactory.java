/*
 * Builds alert dialogs chosen by an integer id. Only id 12 produces a dialog: a cancelable one
 * whose title is the string resource that ResourcesUtil looks up under "is_authentication".
 * getSpecAlertDialog returns a builder whose shape depends on the id. The class also holds one
 * static edit-dialog view that callers can store and fetch.
 */
package com.dalretra.mdm.weibo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dalretra.mdm.util.ResourcesUtil;

/**
 * 创建Dlg
 * @ClassName CreateDialogFactory
 */
public class CreateDialogFactory {

	/**
	 * Static, so every caller shares one view for the whole process until it is replaced.
	 */
	private static View editDialogView;

	
	/**
	 * 生成Dialog
	 * @param context
	 * @param index
	 * @return
	 */
	public static Dialog getDialog(Context context, int index) {
		// Any index other than 12 leaves this null, so callers must handle a null dialog.
		Dialog dialog = null;
		int message;
		switch (index) {
		case 12:
			message = ResourcesUtil.getStringResIndentifier("is_authentication");
			dialog = getSpecAlertDialog(context,message , 12).create();
			break;
		default:
			break;
		}
		return dialog;
	}

	public static AlertDialog.Builder getSpecAlertDialog(final Context context,
			final int message, final int dialogId) {
		AlertDialog.Builder builder;
		// Id 12 gets a cancelable dialog with no buttons. Any other id gets a non-cancelable
		// dialog whose confirm button removes the dialog by that id, which requires context to be
		// an Activity.
		if (12 == dialogId) {
			builder = new AlertDialog.Builder(context).setIcon(null)
					.setCancelable(true).setTitle(message);
		} else {
			builder = new AlertDialog.Builder(context).setIcon(null)
					.setCancelable(false)
					.setTitle(message)
					.setPositiveButton(
							ResourcesUtil
									.getStringResIndentifier("registry_dialog_btn_confirm"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									((Activity) context)
											.removeDialog(dialogId);

								}
							});
		}
		return builder;
	}
	
	public static View getEditDialogView() {
		return editDialogView;
	}

	public static void setEditDialogView(View editDialogView) {
		CreateDialogFactory.editDialogView = editDialogView;
	}

}
