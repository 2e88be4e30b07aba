package com.dalretra.mdm.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dalretra.mdm.callback.WeChatCallback;
import com.dalretra.mdm.component.WebWindowManager;
import com.dalretra.mdm.util.PropertiesUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调入口：微信分享结束后由微信启动（<包名>.wxapi.WXEntryActivity），
 * 把结果交给当前窗口的WeChatCallback.onResp
 */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, PropertiesUtil.readValue("wechat_app_id"), false);
		api.handleIntent(getIntent(), new WeChatCallback(this, WebWindowManager.getCurrentWebView()));
		finish();
	}
}
