/*
 * Checks a downloaded license before the SDK relies on it. The Base64 text is decoded and then
 * decrypted with a key built from the app id and subscriber id. The result is wrapped in one
 * authorization root element and parsed. The parsed pay code, app id and IMSI are compared with
 * SdkConfig, the signature is checked against a certificate, and the end time is checked against
 * the clock. A license that passes every check returns 104, and it is saved through
 * LicenseProvider only when caching is on and its span is longer than ten seconds.
 */
package mm.purchasesdk.auth;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import mm.purchasesdk.fingerprint.CertVerifier;
import mm.purchasesdk.fingerprint.FingerprintException;
import mm.purchasesdk.fingerprint.IdentifyApp;
import mm.purchasesdk.fingerprint.MarkManager;
import mm.purchasesdk.network.LicenseProvider;
import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.SdkConfig;

public class AuthVerifier {
	private static final String TAG = AuthVerifier.class.getSimpleName();

	/**
	 * Decrypts the license and checks it against the current app, pay code and IMSI.
	 * 
	 * @return 104 if the license is valid, otherwise 241 or 242
	 */
	public static int verifyLicense(String licenseContent, String response, String answer) {
		LicenseProvider provider = new LicenseProvider();
		String tail = SdkConfig.getSubscriberId2();
		// The key joins the app id and the second subscriber id with '&', and that same subscriber
		// id is later compared with the license's imsi field.
		String originalKey = SdkConfig.getAppId() + "&" + tail;
		Logger2.debug(TAG, "KEY--〉 length " + originalKey.length());
	    byte[] temp;
		try {
			temp = MarkManager.base64decode(licenseContent);
		} catch (Exception e) {
			Logger2.error(TAG, "base64 decrypt license file failure");
			return 241;
		}
		byte[] decryptBytes = IdentifyApp.decrypt(temp, new String(originalKey));
		String xmlData = null;
		// When decryption gives null, the raw license text goes to the parser unchanged, so
		// parsing and the later checks decide the result rather than an early return.
		if (decryptBytes == null) {
			xmlData = licenseContent;
			Logger2.error(TAG, "Base64 decrypt license file failure,auth file is null,code=241");
			
		} else {
			// The decrypted bytes are only a fragment, so they are wrapped in a single root
			// element to make one document for AuthChecker.
			xmlData = "<MM_User_Authorization>" + new String(decryptBytes) + "</MM_User_Authorization>";
			Logger2.debug(TAG, "after ndk decode: " + xmlData);
		}

		AuthInfo myAuth = null;
		try {
			Logger2.debug(TAG, xmlData);
			myAuth = AuthChecker.parseAuth(xmlData.getBytes(), "utf-8");
			// A null AuthInfo returns 242 and keeps the stored license, while a parse exception
			// deletes it and returns 241.
			if (myAuth == null) {
				return 242;
			}
		} catch (Exception e) {
			Logger2.error(TAG, "parsed auth xml file failed!", e);
			provider.deleteAuth(SdkConfig.getAppId(), SdkConfig.getMerchantId(), SdkConfig.getSubscriberId2());
			return 241;
		}

		// All three values must equal the current configuration, and any mismatch deletes the
		// stored license and returns 242.
		boolean behaveOK = SdkConfig.getMerchantId().equals(myAuth.payCode)
				&& SdkConfig.getAppId().equals(myAuth.appId)
				&& SdkConfig.getSubscriberId2().equals(myAuth.imsi);
		if (!behaveOK) {
			// Delete error AUTH file
			provider.deleteAuth(SdkConfig.getAppId(), SdkConfig.getMerchantId(), SdkConfig.getSubscriberId2());
			Logger2.error(TAG, "Auth validate failed! paycode or appid or imsi error,code=242");
			return 242;
		}
		// Verify the license signature with the certificate
		boolean verify = verifySignature(xmlData, response);
		// verifySignature receives the whole wrapped XML as its content and this method's response
		// argument as the certificate.
		if (!verify) {
			// Delete error AUTH file
			provider.deleteAuth(SdkConfig.getAppId(), SdkConfig.getMerchantId(), SdkConfig.getSubscriberId2());
			Logger2.error(TAG, "Auth validate failed! verify auth failed,code=242");
			return 242;
		}

		// Perform time verification
		long authEndTime = myAuth.endTime;
		long cacheTime = Calendar.getInstance().getTimeInMillis();

		logTimestamp(authEndTime);
		logTimestamp(cacheTime);

		// Both values are epoch milliseconds and only a strictly later clock counts as expired: an
		// end of 5000 with a current time of 5000 still passes, while 5001 fails.
		boolean authExpired = cacheTime > authEndTime;
		if (authExpired) {
			// erase auth data
			provider.deleteAuth(SdkConfig.getAppId(),SdkConfig.getMerchantId(), SdkConfig.getSubscriberId2());
			Logger2.error(TAG, "Auth validate failed! auth expired,code=242");
			return 242;
		}
		// only a license whose validity span exceeds ten seconds is stored
		boolean deemedValid = (myAuth.endTime - myAuth.startTime) > 1000 * 10;

		logTimestamp(myAuth.endTime);
		logTimestamp(myAuth.startTime);
		// The stored copy is the original encoded licenseContent, not the decrypted XML. For
		// example, a start of 0 and an end of exactly 10000 is not longer than ten seconds, so
		// nothing is saved, yet the method still returns 104.
		if (SdkConfig.isCacheEnabled() && deemedValid) {
			// verify success and save auth file
			provider.saveAuth(SdkConfig.getAppId(),
					SdkConfig.getMerchantId(), licenseContent, myAuth.getStartTime(), myAuth.getEndTime(), answer,
					SdkConfig.getSubscriberId2());
		}
		return 104;
	}

	/**
	 * Formats a millisecond time with SimpleDateFormat's default locale pattern and writes it to
	 * the debug log; it only traces values and changes nothing.
	 */
	public static void logTimestamp(long time) {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(time);
		SimpleDateFormat originFormatter = new SimpleDateFormat();
		Logger2.debug(TAG, "timer: " + originFormatter.format(gc.getTime()));
	}

	/**
	 * verify <Signature><!-- Sign(content)--><SignatureValue></SignatureValue>
	 * </Signature>
	 */
	public static boolean verifySignature(String response,String cert)
	{
		Logger2.debug(TAG, "verificationAuthSign certificate is: " + cert);
		// The signed content runs from the opening Signature_content tag to the end of the closing
		// one, so both tags are part of the bytes that are verified.
		int signContentPOs = response.indexOf("<Signature_content>");
		int signContentPOe = response.indexOf("</Signature_content>")
				+ "</Signature_content>".length();
		String signContent = "";
		if(signContentPOs >= 0)
		{
			signContent = response.substring(signContentPOs, signContentPOe);
			Logger2.debug(TAG, "verificationAuthSign signContent is: " + signContent);
		}
		else
		{
			return false;
		}
		int SignatValuePOs = response.indexOf("<SignatureValue>");
		String SignatureValue = "";
		if(SignatValuePOs >= 0)
		{
			int SignatValuePOe = response.indexOf("</SignatureValue>");
            // The signature value excludes its own tags and is passed on as text bytes.
            int startPos = SignatValuePOs + "<SignatureValue>".length();
            int endPos = SignatValuePOe;
            SignatureValue = response.substring(startPos, endPos);
            Logger2.debug(TAG, "verificationAuthSign signValue is: " + SignatureValue);
		}
		else
		{
			return false;
		}
		
		int verifyRet = 0;
		try {
			// Any exception from the certificate check makes the method return false instead of
			// propagating.
			verifyRet = CertVerifier.verifyWithCert(
					259,
					cert.getBytes(),
					signContent.getBytes(),
					SignatureValue.getBytes());
		} catch (FingerprintException e) {
			Logger2.error(TAG, "verify failed", e);
			return false;
		} catch (Exception e) {
			Logger2.error(TAG, "base64 decrypt license file failure");
			return false;
		}
		
		Logger2.debug(TAG, "verificationAuthSign verifyWithCert result is: " + verifyRet);
		// Only a result of 0 from verifyWithCert counts as a valid signature.
		boolean isVerifyOK = (verifyRet == 0 )? true : false; 
		return isVerifyOK;
	}
}
