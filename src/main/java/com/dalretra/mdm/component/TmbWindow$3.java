package com.dalretra.mdm.component;

import android.content.DialogInterface;

final class TmbWindow$3 implements DialogInterface.OnClickListener {
	
    TmbWindow$3(final TmbWindow window) {
    }
	
	@Override
	public final void onClick(final DialogInterface di, final int i) {
		di.dismiss();
	}
}
