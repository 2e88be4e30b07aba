/*
 * Cancel button of the exit dialog: it only dismisses the dialog, and the window argument is
 * ignored.
 */
package com.dalretra.mdm.component;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
	
    ExitCancelListener(final TmbWindow window) {
    }
	
	@Override
	public final void onClick(final DialogInterface di, final int i) {
		di.dismiss();
	}
}
