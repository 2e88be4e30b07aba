/*
 * Verifies an RSA signature over some content using a Base64 public key. Only algorithm 259
 * (SHA1withRSA) is accepted. Any other algorithm, and any decoding or crypto failure, throws
 * FingerprintException, so a return of 1 means the inputs were well formed but the signature did
 * not match.
 */
package mm.purchasesdk.fingerprint;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 用证书公钥校验签名
 */
public class CertVerifier {

	/** 算法：SHA1withRSA */
	public static final int ALG_SHA1_RSA = 259;

	/**
	 * @param algorithm 算法编号，支持 259（SHA1withRSA）
	 * @param cert Base64 编码的公钥（X.509 SubjectPublicKeyInfo）
	 * @param content 被签名的内容
	 * @param signature Base64 编码的签名值
	 * @return 0 校验通过，1 签名不符
	 */
	public static int verifyWithCert(int algorithm, byte[] cert, byte[] content, byte[] signature)
			throws FingerprintException {
		if (algorithm != ALG_SHA1_RSA) {
			throw new FingerprintException("unsupported algorithm " + algorithm);
		}
		try {
			// Both the key and the signature arrive Base64-encoded and are decoded here before
			// use.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(cert, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(content);
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT)) ? 0 : 1;
		} catch (Exception e) {
			// Only the cause's message is kept; the original exception is not attached.
			throw new FingerprintException("bad certificate or signature: " + e.getMessage());
		}
	}
}
