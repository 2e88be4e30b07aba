package com.dalretra.mdm.weibo.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 请求参数工具
 * @ClassName: ParamUtil
 */
public final class ParamUtil {

	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}

	/**
	 * Builds n1=v1&n2=v2 from NameValuePairs, names and values URL-encoded in UTF-8. A pair whose
	 * value is null (e.g. openid before authorization) is left out.
	 */
	public static String toQueryString(List params) {
		StringBuilder query = new StringBuilder();
		for (Object param : params) {
			NameValuePair pair = (NameValuePair) param;
			if (pair.getValue() == null) {
				continue;
			}
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
		}
		return query.toString();
	}

	private static String encode(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
