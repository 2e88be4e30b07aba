/*
 * Checks a response XML against its RespMd5 value. The text from <MsgType> up to <RespMd5>, the
 * RespMd5 contents and SdkConfig's app key are passed to IdentifyApp.checkResponse, and a nonzero
 * result means false.
 */
package mm.purchasesdk.util;

import mm.purchasesdk.fingerprint.IdentifyApp;

public class MessageVerifier {
	private static String TAG = "CommUtil";
	
	public static Boolean verifyResponse(String xml) {
		int endTagLen = "</RespMd5>".length();
		
		int respMd5Start = xml.indexOf("<RespMd5>");
		int respMd5End = xml.indexOf("</RespMd5>");
		
		int msgTypeStart = xml.indexOf("<MsgType>");
		
		// If any of the three tags is missing, the method returns true without checking.
		if (respMd5Start == -1 || respMd5End == -1 || msgTypeStart == -1) {
			return true;
		}
		
		String originTxt = xml.substring(msgTypeStart, respMd5Start); 
		// The length of "</RespMd5>" minus one is 9, which is the length of "<RespMd5>", so the
		// value starts right after the opening tag.
		String md5String = xml.substring(respMd5Start + endTagLen - 1, respMd5End);

		if(md5String==null || md5String.length()<16)
		{
			Logger2.debug(TAG, "相应消息的RespMd5 值太少！不校验");
			return true; 
		}
		int resultFlag = IdentifyApp.checkResponse(originTxt.getBytes(), md5String.getBytes(), SdkConfig.getAppKey().getBytes());
		if (resultFlag != 0) {
			return false;
		}
		else
		{
			return true;
		}
		
	}
}
