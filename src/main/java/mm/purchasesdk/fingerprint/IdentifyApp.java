/*
 * Static helpers for the app fingerprint and message crypto: MD5 digests, Base64, hex, AES with an
 * MD5-derived key, response checksums and transaction ids. State lives in static fields. init
 * records the APK path, and getAppTrustInfo computes the APK signature from that path on first
 * use. Failures set lastError instead of throwing; lastError is overwritten by each failing call
 * and cleared by init or by a successful signature, so it reflects only the latest event.
 */
package mm.purchasesdk.fingerprint;

import android.content.Context;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 应用指纹、摘要、编码与加解密
 */
public class IdentifyApp {

	/**
	 * Uppercase digits, so every toHex result is uppercase; for example byte 0x3a becomes "3A".
	 */
	private static final String HEX = "0123456789ABCDEF";
	/**
	 * One shared generator serves all transaction ids.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Values set below: 1 means the signature failed, 2 Base64 decoding, 3 a digest, 4 decryption,
	 * 5 encryption.
	 */
	private static int lastError = 0;
	private static String apkPath;
	private static String appSignature;

	/**
	 * @param context 应用上下文，取APK路径
	 * @param supportedAbi APK中本地库所用的ABI，可为null（可信信息按 getAppTrustInfo 给出的ABI计算）
	 */
	public static void init(Context context, String supportedAbi) {
		// Only the path is stored here; the signature is computed later, when first needed.
		apkPath = context.getPackageCodePath();
		lastError = 0;
	}

	public static int getLastError() {
		return lastError;
	}

	/**
	 * 计算APK文件的应用签名：MD5(APK内容 + appId + toHashCode)，十六进制大写
	 */
	public static void gatherAppSignature(String apkPathName, String appId, String toHashCode) {
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(apkPathName);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				md.update(buf, 0, n);
			}
			// appId and toHashCode are hashed after the file content, so the same APK yields a
			// different signature for each app id.
			md.update((appId + toHashCode).getBytes("UTF-8"));
			appSignature = toHex(md.digest());
			lastError = 0;
		} catch (Exception e) {
			// On failure the signature is reset to null, which makes getAppTrustInfo retry on its
			// next call.
			appSignature = null;
			lastError = 1;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static String getAppSignature() {
		return appSignature;
	}

	/**
	 * 应用可信信息：Base64(MD5(appId&abi&appKey&hash&应用签名))
	 */
	public static byte[] getAppTrustInfo(String appId, String supportedAbi, String appKey, String toHashCode) {
		// The signature is computed once and then reused. If init was never called, apkPath is
		// null and string concatenation inserts "null" in place of the signature.
		if (appSignature == null && apkPath != null) {
			gatherAppSignature(apkPath, appId, toHashCode);
		}
		byte[] digest = md5(appId + "&" + supportedAbi + "&" + appKey + "&" + toHashCode + "&" + appSignature);
		return base64encode(digest).getBytes();
	}

	public static byte[] base64decode(String data) {
		try {
			// Base64.decode throws IllegalArgumentException on malformed input. That is caught
			// here, so the result is null and lastError is 2.
			return Base64.decode(data, Base64.DEFAULT);
		} catch (Exception e) {
			lastError = 2;
			return null;
		}
	}

	public static String base64encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] md5(String text) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		} catch (Exception e) {
			lastError = 3;
			return null;
		}
	}

	public static byte[] digest(String text) {
		// Same result as md5, including null and lastError 3 on failure.
		return md5(text);
	}

	public static byte[] a(String text) {
		// Returns md5(text) unchanged.
		return md5(text);
	}

	/**
	 * AES 解密，密钥为 MD5(key)
	 * 
	 * @return 解密失败返回null
	 */
	public static byte[] decrypt(byte[] data, String key) {
		try {
			// The key is the 16-byte MD5 of the key string, giving AES-128 in ECB mode with PKCS5
			// padding. A wrong key usually fails the padding check, which returns null and sets
			// lastError 4.
			return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
		} catch (Exception e) {
			lastError = 4;
			return null;
		}
	}

	/**
	 * 用会话ID加密付款密码：Base64(AES(password))，密钥为 MD5(sessionId)；无密码时返回空串
	 */
	public static String encryptPassword(String password, String sessionId) {
		// A null or empty password returns "" and leaves lastError untouched.
		if (password == null || password.length() == 0) {
			return "";
		}
		try {
			// A null session id is treated as an empty string, so a key can still be derived.
			return base64encode(cipher(Cipher.ENCRYPT_MODE, sessionId == null ? "" : sessionId)
					.doFinal(password.getBytes("UTF-8")));
		} catch (Exception e) {
			lastError = 5;
			return "";
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// MD5 always yields 16 bytes, a valid AES key length whatever the input string is.
		cipher.init(mode, new SecretKeySpec(md5(key), "AES"));
		return cipher;
	}

	/**
	 * 校验响应消息：md5 须为 MD5(text + appKey) 的十六进制（不分大小写）
	 * 
	 * @return 0 通过，1 不符
	 */
	public static int checkResponse(byte[] text, byte[] md5, byte[] appKey) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(text);
			md.update(appKey);
			// Hashes text and then appKey with no separator. The received value is trimmed and
			// compared ignoring case, so a lowercase checksum with a trailing newline still
			// matches the uppercase hex.
			return toHex(md.digest()).equalsIgnoreCase(new String(md5, "UTF-8").trim()) ? 0 : 1;
		} catch (Exception e) {
			lastError = 3;
			return 1;
		}
	}

	/**
	 * 交易流水号：MD5(appId、计费点、SIM序列号、IMSI、时间、随机数) 的十六进制大写
	 */
	public static String generateTransactionID(String appId, String payCode, String serial, String imsi) {
		// The current time and a random long make repeated calls with the same inputs differ. The
		// result is always 32 uppercase hex characters.
		return toHex(md5(appId + payCode + serial + imsi + System.currentTimeMillis() + RANDOM.nextLong()));
	}

	private static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// Writes the high nibble, then the low one. The & 0xF mask removes sign bits after the
			// shift, so -1 gives "FF".
			sb.append(HEX.charAt((b >> 4) & 0xF)).append(HEX.charAt(b & 0xF));
		}
		return sb.toString();
	}
}
