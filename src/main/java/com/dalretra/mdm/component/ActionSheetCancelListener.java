/*
 * Button listener that only dismisses its dialog; the window passed to the constructor is not
 * kept.
 */
package com.dalretra.mdm.component;

import android.content.DialogInterface;

final class ActionSheetCancelListener implements DialogInterface.OnClickListener {
		
		ActionSheetCancelListener(
				final TmbWindow window) {
		}
		
		@Override
		public final void onClick(final DialogInterface di, final int i) {
			di.dismiss();
		}
}
