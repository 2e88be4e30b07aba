package com.dalretra.mdm.weibo.utils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends the signed request of OAuthRequestSigner: the query string is POSTed as a form to the API
 * URL (https through TlsSocketFactory) and the answer body returned.
 * @ClassName: SignatureCalculator
 */
public final class SignatureCalculator {
	private static final int TIMEOUT = 20000;

	private ClientConnectionManager connectionManager;
	private HttpClient httpClient;

	public SignatureCalculator() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", new TlsSocketFactory(), 443));
		connectionManager = new ThreadSafeClientConnManager(registry);
		httpClient = new DefaultHttpClient(connectionManager, params);
	}

	/**
	 * POSTs queryString to url; returns the answer body, or null when the request fails or the
	 * server does not answer 200.
	 */
	public final String post(String url, String queryString) {
		HttpPost post = new HttpPost(url);
		try {
			post.setEntity(new StringEntity(queryString,
					ContentType.create("application/x-www-form-urlencoded", "UTF-8")));
			HttpResponse response = httpClient.execute(post);
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ? body : null;
		} catch (Exception e) {
			post.abort();
			return null;
		}
	}

	public final void release() {
		connectionManager.shutdown();
	}
}
