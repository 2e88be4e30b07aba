/*
 * Declares five calls, each returning nothing, that a dynamic proxy such as the one from
 * WechatInvocationHandler can forward to an implementing object.
 */
package com.dalretra.mdm.callback;

/**
 * 微信分享JS接口
 */
public interface WeChatI {

	void openContactInfo(String url);

	void sendEmoji(String emojiPath, String thumbPath, boolean isCircle);

	void sendImage(String url, boolean isCircle);

	void sendText(String txt, boolean isCircle);

	void sendWebpage(String webpageUrl, String title, String description, String thumbPath, boolean isTimeline);
}
