package com.dalretra.mdm.weibo.sso;

/**
 * 腾讯微博SSO授权结果回调
 */
public interface TecentAuthListener {

	/** 授权成功 */
	void onAuthPassed(String name, TecentAuthResult result);

	/** 授权失败 */
	void onAuthFail(int result, String err);

	/** 未安装腾讯微博客户端 */
	void onWeiBoNotInstalled();

	/** 腾讯微博客户端版本过低 */
	void onWeiboVersionMisMatch();
}
