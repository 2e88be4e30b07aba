package com.dalretra.mdm.weibo.utils;

import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;

import com.dalretra.mdm.weibo.api.ApiClient;

/**
 * Simple wrapper to integrate SignatureCalculator with weibo api client
 * @ClassName: OAuthRequestSigner
 */
public final class OAuthRequestSigner implements ApiClient {
	private SignatureCalculator signer = new SignatureCalculator();
	
	@Override
	public final String request(String url, List params, OAuth config) {
		// Mutates params in place, so the list must be mutable; config must be an OAuthV2.
		OAuthV2 oauth = (OAuthV2) config;
		boolean hasClientIp = false;
		int ipIndex = 0;
		
		// ipIndex advances only past non-matching elements, so after the break it points at
		// clientip.
		for (Iterator it = params.iterator(); it.hasNext(); ++ipIndex) {
			NameValuePair param = (NameValuePair) it.next();
		
			if ("clientip".equals(param.getName())) {
				hasClientIp = true;
				
				//Update clientIp
				if (!"127.0.0.1".equals(param.getValue())) {
					oauth.setClientIp(param.getValue());
				}
				
				break;
			}
		}
		
		//Drop the caller's clientip param, the config adds its own below
		if (hasClientIp) {
			params.remove(ipIndex);
		}
		
		//Add other params
		params.addAll(oauth.buildRequestParams());	
		
		String queryString = ParamUtil.toQueryString(params);
		
		return this.signer.post(url, queryString);
	}

	@Override
	public final void release() {
		this.signer.release();	
	}
}
