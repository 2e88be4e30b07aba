/*
 * Exit confirm button: it dismisses the dialog, then calls the static TmbWindow.sendBackMessage;
 * the window argument is unused.
 */
package com.dalretra.mdm.component;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	ExitConfirmListener(
			final TmbWindow window) {
	}
	
	@Override
	public final void onClick(final DialogInterface di, final int i) {
		di.dismiss();
		TmbWindow.sendBackMessage();
	}
}
