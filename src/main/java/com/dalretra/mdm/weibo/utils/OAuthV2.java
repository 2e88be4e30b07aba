/*
 * Adds OAuth 2.0 state to the shared OAuth settings and turns it into request parameter lists.
 * buildAuthorizeParams gives the client id, response type and redirect URI for the authorize step.
 * buildRequestParams gives the consumer key, access token, open id, client IP, version and scope
 * sent with each API call. Setters fill the client, secret and token fields between those steps,
 * and both constructors set version to "2.a", which is sent as oauth_version.
 */
package com.dalretra.mdm.weibo.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Weibo OAuth 2.0 authentication
 * @ClassName: OAuthV2
 */
public class OAuthV2 extends OAuth implements Serializable{
	private static final long serialVersionUID = -4667312552797390709L;
	/**
	 * The default is the literal text "null", not a null reference, so that text is sent as
	 * redirect_uri if no URI is given.
	 */
	private String redirectUri ="null";
	private String clientId = "";
	private String clientSecret = "";
	private String responseType = "code";
	private String display = "default";
	private String code = null;	
	/**
	 * This is the token that getAccessToken returns and that is sent as access_token. It is
	 * separate from the inherited accessToken field, which nothing here sets.
	 */
	private String accessToken2 = null;
	private String refreshToken = null;
	private String expiresIn = null;
	private String grantType = "authorization_code";
	private String tokenUrl = null;
	
	public OAuthV2(){
		// Replaces the "1.0" default inherited from OAuth.
		version = "2.a";
	}
	
	
	//Build authorize params 
	public final List buildAuthorizeParams(){		
		List params = new ArrayList();
		params.add(new BasicNameValuePair("client_id", clientId));
		params.add(new BasicNameValuePair("response_type", responseType));
		params.add(new BasicNameValuePair("redirect_uri", redirectUri));
		return params;
	}
	
	//Build weibo api request params 
	public final List buildRequestParams(){
		List params = new ArrayList();
		params.add(new BasicNameValuePair("oauth_consumer_key", clientId));
		// Field values are read at call time, so the token, open id and client IP must be set
		// before building. A null field becomes a pair with a null value.
		params.add(new BasicNameValuePair("access_token", accessToken2));
		params.add(new BasicNameValuePair("openid", openId));
		params.add(new BasicNameValuePair("clientip", clientIp));
		params.add(new BasicNameValuePair("oauth_version", version));
		params.add(new BasicNameValuePair("scope", scope));
		return params;
	}
	
	/**
	 * Constructor
	 * @param redirectUri	redirect uri used in authorize params
	 */
	public OAuthV2(String redirectUri){
		this.redirectUri = redirectUri;
		this.version = "2.a";
	}

	public final String getAccessToken() {
		return accessToken2;
	}
	public final void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public final String getRefreshToken() {		
		return refreshToken;
	}
	public final void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}
	public final void setResponseType(String responseType) {
		this.responseType = responseType;
	}
	public final void setAccessToken(String accessToken) {
		this.accessToken2 = accessToken;
	}
	public final void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
	public final String getExpiresIn() {
		return expiresIn;
	}
	public final void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}
	
}
