package com.dalretra.mdm.weibo.sso;

/**
 * 腾讯微博SSO授权结果
 */
public class TecentAuthResult {

	public String accessToken;

	/** 有效期（秒） */
	public long expiresIn;

	public String openId;
}
