package com.dalretra.mdm.service;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalretra.mdm.util.LogUtil;

final class SignInResponseHandler extends AsyncHttpResponseHandler {
	
	final LocationReceiver receiver;

	SignInResponseHandler(LocationReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void onFailure(Throwable e) {
		LogUtil.e(BackgroundService.TAG,
				"upload the current position occurs errors," + e.getMessage());
		super.onFailure(e);
	}

	@Override
	public final void onSuccess(String content) {
		LogUtil.d(BackgroundService.TAG, "upload the current position successfully, " + content);
		super.onSuccess(content);
	}
}
