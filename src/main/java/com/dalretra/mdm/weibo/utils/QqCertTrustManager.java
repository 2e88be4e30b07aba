/*
 * Decides whether a TLS server certificate chain is accepted for open.t.qq.com connections.
 * checkServerTrusted first requires a certificate in the chain whose subject starts with
 * "CN=open.t.qq.com,". It then passes the whole chain to the platform's default X509 trust
 * manager, so a chain must pass both checks. TlsSocketFactory installs this class in its SSL
 * context.
 */
package com.dalretra.mdm.weibo.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 证书信任管理器（用于https请求）
 * 
 * @ClassName: QqCertTrustManager
 */
final class QqCertTrustManager implements X509TrustManager {
	final TlsSocketFactory socketFactory;
	QqCertTrustManager(TlsSocketFactory socketFactory){
		this.socketFactory = socketFactory;
	}
	@Override
	public final void checkClientTrusted(X509Certificate[] certificates,
			String authType) {
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] certificates,
			String authType) throws CertificateException {
		// A null chain fails immediately. An empty array falls through to the name check and fails
		// there.
		if (certificates == null) {
			throw new CertificateException(
					"Can not receive the certificates from server");
		}
		boolean isTrusted = false;
		for (X509Certificate certificate : certificates) {
			// The prefix includes the trailing comma, so a subject such as
			// "CN=open.t.qq.com.example,O=..." does not match. The CN must also be the first
			// attribute of the subject.
			if (certificate.getSubjectDN().toString()
							.startsWith("CN=open.t.qq.com,")) {
				isTrusted = true;
				break;
			}
		}
		if (!isTrusted) {
			throw new CertificateException(
					"The name on the security certificate is invalid or does not match  \"open.t.qq.com\".");
		}
		// The subject name alone can be forged, so the chain is also validated against the system CAs
		defaultTrustManager().checkServerTrusted(certificates, authType);
	}

	/**
	 * Initialises the default-algorithm factory with a null KeyStore, which selects the system CA
	 * store, and returns the first X509 manager it provides. This lookup runs again on every
	 * server check.
	 */
	private static X509TrustManager defaultTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// Wrapped so that callers see only CertificateException.
			throw new CertificateException(e);
		}
		throw new CertificateException("No default X509TrustManager available");
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
