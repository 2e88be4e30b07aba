/*
 * Holds the OAuth settings shared by every API call as protected fields with defaults: app key and
 * secret, open id, access token, client IP, version, scope, retry count and state. Subclasses read
 * these fields when they build request parameters.
 */
package com.dalretra.mdm.weibo.utils;

import java.io.Serializable;
import java.util.Random;

/**
 * Base OAuth configuration
 * @ClassName: OAuth
 */
public class OAuth implements Serializable {	
	private static final long serialVersionUID = -6939447877705891817L;
	protected String appKey = null;
	/**
	 * Loopback default, used until setClientIp supplies the caller's address.
	 */
	protected String clientIp = "127.0.0.1";
	protected String appSecret = null;
	protected String openId = null;
	protected String accessToken = null;
	protected String version = "1.0";
	protected String scope = "all";
	protected int retries = 0;
	protected String state = null;
	protected Random random = new Random();	
	
	public final String getOpenId() {
		return openId;
	}		
	public final void setRetries(int retries) {
		this.retries = retries;
	}	
	public final void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}
	public final void setOpenId(String openId) {
		this.openId = openId;
	}
	public final void setState(String state) {
		this.state = state;
	}
}
