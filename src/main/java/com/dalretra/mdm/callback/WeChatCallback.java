/*
 * Shares text, images, emoji and web pages to WeChat and reports responses back to the page. The
 * constructor creates the IWXAPI only when wechat_app_id is set, and the send methods call
 * api.sendReq without checking it, so they depend on that property. Each send builds a
 * WXMediaMessage, picks the chat or timeline scene from its boolean and tags it with a transaction
 * string from buildTransaction. onResp maps the SDK result to a small code passed to
 * Wechat.cbSend.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.FileUtils;
import com.dalretra.mdm.util.ImageUtil;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeChatCallback extends BaseCallback implements WeChatI, IWXAPIEventHandler {

	private static final String TAG = WeChatCallback.class.getSimpleName();

	/**
	 * Width and height in pixels of every thumbnail.
	 */
	private static final int THUMB_SIZE = 150;
	private IWXAPI api;

	public static final String MM_PACKAGENAME = "com.tencent.mm";

	public WeChatCallback(Context context, WebView webView) {
		super(context, webView);
		String appId = PropertiesUtil.readValue("wechat_app_id");
		if (!TextUtils.isEmpty(appId)) {
			this.api = WXAPIFactory.createWXAPI(context, appId, true);
			LogUtil.d(TAG, "api" + api + "; context:"+ context + "appId:"+appId);
		}

	}

	private String buildTransaction(String type) {
		// Appends the current time in milliseconds to the type, so "img" at millis 1234 gives
		// "img1234". A null type gives just "1234".
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	public void onResp(BaseResp resp) {
		int errCode;
		// Cancel maps to 3, success to 2, auth denied to 4, and any other code to 5.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_USER_CANCEL: // 用户取消
			errCode = 3;
			break;
		case BaseResp.ErrCode.ERR_OK: // 正确返回
			errCode = 2;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED: // 认证被否决
			errCode = 4;
			break;
		default:
			errCode = 5;
			break;
		}
		// The first two arguments are fixed at 0 and 2, and only the mapped code varies.
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX + "Wechat.cbSend(0, 2, " + errCode + ")", currentWebView);
	}

	/**
	 * 在微信中打开联系人信息
	 */
	@Override
	public void openContactInfo(String contactUrl) {
		Intent in = new Intent(Intent.ACTION_VIEW);
		in.setData(Uri.parse(contactUrl));
		// Restricting the intent to the WeChat package keeps other apps from handling the URL.
		in.setPackage(MM_PACKAGENAME);
		in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		try {
			// Any failure, such as WeChat not being installed, is swallowed, so the page gets no
			// callback.
			context.startActivity(in);
		} catch (Exception e) {

		}
	}

	/**
	 * 分享emoji到微信
	 */
	@Override
	public void sendEmoji(String emojiPath, String thumbPath, boolean isCircle) {
		WXEmojiObject emojiObject = new WXEmojiObject();
		// The emoji path is resolved with absoluteWidgetPath and read from assets.
		emojiObject.emojiData = FileUtils.getByteFromAssets(StringUtil.absoluteWidgetPath(emojiPath), context);
		WXMediaMessage msg = new WXMediaMessage(emojiObject);
		Bitmap bmp = FileUtils.getBitmap(context, thumbPath);
		// The thumbnail is forced to 150x150 whatever the aspect ratio. The source bitmap is
		// recycled right after and must not be used again. A thumbnail that cannot be loaded is
		// left out and the emoji is shared without it.
		if (bmp != null) {
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			bmp.recycle();
			msg.thumbData = ImageUtil.bmpToByteArray(thumbBmp, true);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("emoji");
		req.message = msg;
		req.scene = (isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
		api.sendReq(req);
	}

	/**
	 * 分享图片到微信
	 */
	@Override
	public void sendImage(String url, boolean isCircle) {
		// If the bitmap cannot be loaded, nothing is shared.
		Bitmap bmp = FileUtils.getBitmap(context, url);
		if (bmp != null) {
			WXImageObject imgObject = new WXImageObject();
			// The first matching URL kind decides how the image is attached: a box path as a local
			// file, a widget path as bitmap data, or an http URL by address. Other kinds are sent
			// with an empty image object and only the thumbnail.
			if (StringUtil.isBoxRoot(url)) {
				imgObject.setImagePath(StringUtil.handleBoxPath(url));
			} else if (StringUtil.isWidgetRoot(url)) {
				// Builds the object from bmp, so this must stay before bmp is recycled below.
				imgObject = new WXImageObject(bmp);
			} else if (StringUtil.isHttpUrl(url)) {
				imgObject.imageUrl = url;
			}
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObject;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			bmp.recycle();
			msg.thumbData = ImageUtil.bmpToByteArray(thumbBmp, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = (isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
			api.sendReq(req);
		}
	}

	/**
	 * 分享文本到微信
	 */
	@Override
	public void sendText(String txt, boolean isCircle) {
		LogUtil.d(TAG, "WeChatCallback sendText method was invoked, text:" + txt);
		// Null or empty text sends nothing.
		if (!TextUtils.isEmpty(txt)) {
			WXTextObject textObject = new WXTextObject();
			textObject.text = txt;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObject;
			// The text is also used as the description.
			msg.description = txt;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("text");
			req.message = msg;
			req.scene = (isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
			api.sendReq(req);
		}
	}

	/**
	 * 分享链接到微信
	 */
	@Override
	public void sendWebpage(String webpageUrl, String title, String description, String thumbPath, boolean isTimeline) {
		// Unlike sendEmoji, a thumbnail that cannot be loaded stops the whole share.
		Bitmap bmp = FileUtils.getBitmap(context, thumbPath);
		if (bmp != null) {
			WXWebpageObject webpageObject = new WXWebpageObject();
			webpageObject.webpageUrl = webpageUrl;
			WXMediaMessage msg = new WXMediaMessage(webpageObject);
			msg.title = title;
			msg.description = description;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			bmp.recycle();
			msg.thumbData = ImageUtil.bmpToByteArray(thumbBmp, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// 0为好友
			req.scene = (isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
			api.sendReq(req);
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}
}
