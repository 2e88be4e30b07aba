/*
 * Checked exception that CertVerifier throws when the algorithm is unsupported or the key or
 * signature cannot be used.
 */
package mm.purchasesdk.fingerprint;

/**
 * 证书或签名数据无法使用
 */
public class FingerprintException extends Exception {

	private static final long serialVersionUID = 1L;

	public FingerprintException(String message) {
		super(message);
	}
}
