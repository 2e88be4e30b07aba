/*
 * Runnable that ToastDialog's handler posts to dismiss its owning dialog when the delay ends.
 */
package com.dalretra.mdm.view;

final class ToastDismissRunnable implements Runnable {

	final ToastDialog owner;
	
	ToastDismissRunnable(ToastDialog toastDialog) {
		this.owner = toastDialog;
	}

	@Override
	public final void run() {
		owner.dismiss();
	}

}
