/*
 * Sends signed XML requests for the purchase SDK over HTTP POST and turns the server's numeric
 * return codes into PayCode status codes. sendSignedRequest is the shared path: it signs with the
 * phone or pad certificate library chosen by SdkConfig.isPhone, stores the SignView in the
 * SignInfo, builds the XML body, posts it and lets the BaseResponse parse the reply. The
 * LicenseSource methods differ only in URL and in how they read resp afterwards, so resp must be
 * the response type that matches the request. The SMS path skips signing and reports failures as
 * text in resp's return code instead of through PayCode.
 */
package mm.purchasesdk.network;

import android.content.Context;

import com.ccit.mmwlan.MMClientSDK_ForPad;
import com.ccit.mmwlan.phone.MMClientSDK_ForPhone;
import com.ccit.mmwlan.vo.SignView;

import java.io.UnsupportedEncodingException;

import mm.purchasesdk.PayCode;
import mm.purchasesdk.PayException;
import mm.purchasesdk.util.Logger;
import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.MessageVerifier;
import mm.purchasesdk.util.NetworkUtil;
import mm.purchasesdk.util.SdkConfig;
import mm.purchasesdk.xmlmsg.BaseResponse;
import mm.purchasesdk.xmlmsg.OrderQueryRequest;
import mm.purchasesdk.xmlmsg.OrderQueryResponse;
import mm.purchasesdk.xmlmsg.ReturnCodeParser;
import mm.purchasesdk.xmlmsg.SignInfo;
import mm.purchasesdk.xmlmsg.SmsRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * Holds no instance state; outcomes are reported through the static PayCode.setStatusCode and
 * SdkConfig setters rather than through fields here.
 */
public class SignedHttpClient implements LicenseSource {
	private static final String TAG = SignedHttpClient.class.getSimpleName();
	
	/**
	 * Returns the raw response XML only when the server answered 200 and resp.parse accepted it.
	 * Signing, XML-building and encoding failures and a rejected parse return null, while a
	 * missing client, a non-200 status or an exception during the exchange throws PayException, so
	 * callers must handle both null and the thrown exception.
	 */
	public static String sendSignedRequest(SignInfo signInfo, String url,BaseResponse resp) {
		Logger2.error(TAG,"doRequest");
        Logger2.debug(TAG,"url="+url);
		
		HttpClient httpClient = NetworkUtil.getHttpClient(SdkConfig.getContext());
		// No client means no network; status 110 is recorded and the same code is thrown.
		if (httpClient == null) {
			
            PayCode.setStatusCode(110);
			// sneakyThrow never returns; the leading throw only satisfies the compiler, and the
			// PayException escapes without a throws clause.
			throw sneakyThrow(new PayException(110));
		}

		// ^^^ if we get here, the client is made at least
		HttpPost post = new HttpPost(url);
		HttpResponse response = null;
		
		// Runs exactly once; a non-200 status or a caught exception leaves the loop and falls
		// through to the 115 throw below.
		for (int i = 0; i < 1; i++) {
			
			// 生成签名
	        if (SdkConfig.isPhone()) {//phone
				try
				{
					// Signs SdkConfig.getSignContent(); a nonzero result code means signing
					// failed.
					SignView sv_phone = MMClientSDK_ForPhone.SIDSign(SdkConfig.getSignContent(),null);
					if(sv_phone.getResult() != 0) 
					{
		                // On failure the secure certificate is destroyed before status 118 is
		                // reported.
		                MMClientSDK_ForPhone.DestorySecCert(null);
		                Logger2.error(TAG, "mobile failed to make sidSignature.code=" + sv_phone.getResult());
		            	PayCode.setStatusCode(118);
						return null;
					}
					signInfo.setSignView(sv_phone);
				}catch(Exception e)
				{
					Logger2.error(TAG, "mobile failed to make sidSignature.code=118");
	            	PayCode.setStatusCode(118);
					return null;
				}
	        }
	        else
	        {//pad
	        	// Unlike the phone branch, an exception from sidSign_PAD is not caught here and
	        	// propagates to the caller.
	        	SignView sv_pad = MMClientSDK_ForPad.sidSign_PAD(SdkConfig.getSignContent(),null,null,null);
				if(sv_pad.getResult() != 0) {
	                try {
	                    MMClientSDK_ForPad.DestorySecCert(null);
	                } catch(Exception e) {
	                    e.printStackTrace();
	                }
	            	Logger2.error(TAG, "pad failed to make sidSignature.code=" + sv_pad.getResult());
	            	PayCode.setStatusCode(118);
					return null;
				}
	        	signInfo.setSignView(sv_pad);
	        }

			String code;
			try {
				// 生成请求的xml，字符串形式。
				code = signInfo.buildXml();
				// A null body returns null without setting any PayCode status, so whatever status
				// was set before stays.
				if (code == null) {
					Logger2.error(TAG, "failed to make query request.code=");
					return null;
				}

			} catch (Exception e) {
				Logger2.errorWithException(TAG, "failed to make query request.exception.code=", e);
				return null;
			}

			StringEntity se = null;
			try {
				se = new StringEntity(code);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}

			Logger2.debug(TAG, "request : code = " + code);
			post.setEntity(se);

			try {
				long t1 = System.currentTimeMillis();

				// send请求
				response = httpClient.execute(post);
				
				long t2 = System.currentTimeMillis();
				Logger2.debug(TAG, "Req/Resp Time: " + (t2 - t1));
				// Only HTTP 200 is read; any other status skips to the 115 throw after the loop
				// without setting a PayCode status here.
				if (response.getStatusLine().getStatusCode() == 200) {
					// 响应成功
					String temp = EntityUtils.toString(response.getEntity(), "utf-8");
					Logger2.debug(TAG, "响应长度:"+temp.length());
					Logger2.debug(TAG, temp);
					
					// 解析响应xml
					if (resp.parse(temp)) {
						// 成功返回
						return temp;
					}
					// A 200 reply that resp cannot parse gives status 119 and null rather than an
					// exception.
					PayCode.setStatusCode(119);
					return null;
				}
			} catch (Exception e) {
				Logger2.errorWithException(TAG, "network parse failed", e);
			}
			
		}
		// 超时
		Logger2.error(TAG, "http response network timeout");
		// Reached on a non-200 status or on any exception during execute, reading or parsing, all
		// reported as 115.
		throw sneakyThrow(new PayException(115));
	}

	/**
	 * getCachedContent, checkAuth, getPendingOrder and getLicenseKey use the alternate capability URL.
	 * getValidOrderId, getRetryInfo and the SMS request use the primary one.
	 */
	@Override
	public String getCachedContent(SignInfo signInfo, BaseResponse resp) {
		String altUrl = SdkConfig.getCapabilityUrlAlt(SdkConfig.getContext());
		return sendSignedRequest(signInfo,altUrl,resp);
	}

	/**
	 * Ignores any caller SignInfo and builds its own OrderQueryRequest; resp must be an
	 * OrderQueryResponse or the cast below throws ClassCastException. Returns the order id, or
	 * null when the request fails or a 0/100 reply fails verification.
	 */
	@Override
	public String getValidOrderId(BaseResponse resp) {
		String orderId = null;
		OrderQueryRequest req = new OrderQueryRequest();
		OrderQueryResponse orderQueryResp = (OrderQueryResponse)resp;
		
		String altUrl = SdkConfig.getCapabilityUrl(SdkConfig.getContext());
		String respXml = sendSignedRequest(req,altUrl,orderQueryResp);
		//如果代码不等于0或者100那么不需要进行回执验证,直接返回结果
		if(respXml!=null)
		{
			Logger2.debug(TAG, "queryOrderId retcode="+orderQueryResp.getReturnCode());
			// Integer.valueOf throws NumberFormatException if the parsed return code is null or
			// not numeric.
			int code = Integer.valueOf(orderQueryResp.getReturnCode());
			// Only codes 0 and 100 are checked with MessageVerifier; a failed check sets 121 and
			// skips both the code mapping and the SdkConfig updates.
			if ((code == 0 || code == 100) && MessageVerifier.verifyResponse(respXml)==false) {
				PayCode.setStatusCode(121);
			} else {
				// Each server code maps to one PayCode status, for example 0 to 101 and 5 to 502;
				// unlisted codes set 0.
				switch (code) {
					case 0:
						PayCode.setStatusCode(101);
						break;
					case 1:
						PayCode.setStatusCode(500);
						break;
					case 2:
						PayCode.setStatusCode(501);
						break;
					case 5:
						PayCode.setStatusCode(502);
						break;
					case 11:
						PayCode.setStatusCode(503);
						break;
					case 12:
						PayCode.setStatusCode(504);
						break;
					case 13:
						PayCode.setStatusCode(505);
						break;
					case 14:
						// Code 14 destroys the local certificate for the current device type
						// before reporting 506; a failure here is only printed.
						try {
				            if (SdkConfig.isPhone()) {
				                MMClientSDK_ForPhone.DestorySecCert(null);
				            } else {
				                MMClientSDK_ForPad.DestorySecCert(null);
				            }
				        } catch(Exception e) {
				            e.printStackTrace();
				        }
						PayCode.setStatusCode(506);
						break;
					case 15:
						PayCode.setStatusCode(507);
						break;
					case 16:
						PayCode.setStatusCode(508);
						break;
					case 17:
						PayCode.setStatusCode(509);
						break;
					case 18:
						PayCode.setStatusCode(511);
						break;
					case 19:
						PayCode.setStatusCode(512);
						break;
					case 100:
						PayCode.setStatusCode(261);
						break;
					default:
						PayCode.setStatusCode(0);
						break;
				}
				// Runs for every code that reaches the switch, error codes included, so SdkConfig
				// takes whatever order id, valid date and trade id the reply carried.
				SdkConfig.setOrderId(orderQueryResp.getOrderId());
				SdkConfig.setLeftDay(orderQueryResp.getOrderValidDate());
				SdkConfig.setTradeId(orderQueryResp.getTradeId());
				orderId = orderQueryResp.getOrderId();
			}
		}else
		{
			Logger2.error(TAG,"get getOrderId failed: "+orderQueryResp.getReturnCode());
		}
		return orderId;
	}

	/**
	 * Returns true only for server code 0 whose reply passes verification; every other code
	 * returns false with a PayCode status set, while a null or empty reply returns false and sets
	 * no status here.
	 */
	@Override
	public boolean checkAuth(SignInfo signInfo, BaseResponse resp)
	{
		Logger2.error(TAG,"in network checkAuth method");
		String altUrl = SdkConfig.getCapabilityUrlAlt(SdkConfig.getContext());
		String retXml = sendSignedRequest(signInfo,altUrl,resp);
		// Starts true, but the empty-reply branch and every nonzero code overwrite it, so only
		// case 0 leaves it true.
		boolean verified = true;
		if(null != retXml && retXml.length() >0 )
		{
			//根据同约码返回结果来进行处理
			int code = Integer.valueOf(resp.getReturnCode());
			Logger2.debug(TAG, "checkAuth return code =" + code);
			// Codes 0, 2, 6 and 100 require signature verification; a failure yields 121 even
			// where the code would map to a different status.
			if ((code == 0 || code == 2 || code == 6 || code == 100) && MessageVerifier.verifyResponse(retXml)==false) {
				PayCode.setStatusCode(121);
				verified = false;
			} else{
				// Example: code 4 gives status 269 and false; an unlisted code such as 7 gives 262
				// and is logged.
				switch (code) {
					case 0:
						verified = true;
						break;
					case 2:
						PayCode.setStatusCode(244);
						verified = false;
						break;
					case 1:
						PayCode.setStatusCode(246);
						verified = false;
						break;
					case 4:
						PayCode.setStatusCode(269);
						verified = false;
						break;
					case 3:
						PayCode.setStatusCode(245);
						verified = false;
						break;
					case 5:
						PayCode.setStatusCode(247);
						verified = false;
						break;
					case 6:
						PayCode.setStatusCode(265);
						verified = false;
						break;
					case 37:
						PayCode.setStatusCode(266);
						verified = false;
						break;
					case 11:
						PayCode.setStatusCode(248);
						verified = false;
						break;
					case 12:
						PayCode.setStatusCode(249);
						verified = false;
						break;
					case 13:
						PayCode.setStatusCode(250);
						verified = false;
						break;
					case 14:
						// As in getValidOrderId, code 14 destroys the certificate, here reporting
						// 254.
						try {
				            if (SdkConfig.isPhone()) {
				                MMClientSDK_ForPhone.DestorySecCert(null);
				            } else {
				                MMClientSDK_ForPad.DestorySecCert(null);
				            }
				        } catch(Exception e) {
				            e.printStackTrace();
				        }
						PayCode.setStatusCode(254);
						verified = false;
						break;
					case 15:
						PayCode.setStatusCode(255);
						verified = false;
						break;
					case 16:
						PayCode.setStatusCode(256);
						verified = false;
						break;
					case 17:
						PayCode.setStatusCode(257);
						verified = false;
						break;
					case 18:
						PayCode.setStatusCode(259);
						verified = false;
						break;
					case 19:
						PayCode.setStatusCode(260);
						verified = false;
						break;
					case 100:
						PayCode.setStatusCode(261);
						verified = false;
						break;
					case 101:
						PayCode.setStatusCode(264);
						verified = false;
						break;
					case 99:
						PayCode.setStatusCode(268);
						verified = false;
						break;
					case 39:
						PayCode.setStatusCode(251);
						verified = false;
						break;
					case 40:
						PayCode.setStatusCode(252);
						verified = false;
						break;
					case 41:
						PayCode.setStatusCode(253);
						verified = false;
						break;
					case 201:
						PayCode.setStatusCode(270);
						verified = false;
						break;
					case 202:
						PayCode.setStatusCode(274);
						verified = false;
						break;
					case 401:
						PayCode.setStatusCode(272);
						verified = false;
						break;
					case 2008:
						PayCode.setStatusCode(271);
						verified = false;
						break;
					default:
						PayCode.setStatusCode(262);
						Logger2.error(TAG, "unknown error.code=" + code);
						verified = false;
						break;
					}
			}
		}else
		{
			//如果检测失败,则直接失败。
			Logger2.error(TAG,"网络请求没有东西返回");
			verified = false;
		}
		return verified;
	}

	/**
	 * Returns the raw reply XML from the alternate URL or null, with resp holding the parsed
	 * fields; the exceptions of sendSignedRequest pass through.
	 */
	@Override
	public String getPendingOrder(SignInfo signInfo, BaseResponse resp)
	{
		String altUrl = SdkConfig.getCapabilityUrlAlt(SdkConfig.getContext());
		String pendingOrder = sendSignedRequest(signInfo,altUrl,resp);
		return pendingOrder;
	}
	
	@Override
	public String getLicenseKey(SignInfo signInfo, BaseResponse resp) {
		String altUrl = SdkConfig.getCapabilityUrlAlt(SdkConfig.getContext());
		return sendSignedRequest(signInfo,altUrl,resp);
	}

	/**
	 * Same null and exception behaviour as sendSignedRequest, but against the primary URL.
	 */
	@Override
	public String getRetryInfo(SignInfo signInfo, BaseResponse resp) {
		String url = SdkConfig.getCapabilityUrl(SdkConfig.getContext());
		return sendSignedRequest(signInfo,url,resp);
	}

	/**
	 * SMS短信接口
	 */
	public String requestSmsCode(SignInfo signInfo, BaseResponse resp) {
		// No signing happens here; signInfo must be an SmsRequest, whose toString output is posted
		// as the body. Failures return null and store a user-facing message in resp's return code
		// rather than a PayCode status.
		Context context = SdkConfig.getContext();
		HttpClient httpClient = NetworkUtil.getHttpClient(context);
		if (httpClient == null) {
			// The message is written into the return code field, so callers read text there
			// instead of a numeric code.
			resp.setReturnCode("短信验证码获取失败,请检查网络连接是否正常");
			return null;
		}
		String altUrl = SdkConfig.getCapabilityUrl(context);
		HttpPost post = new HttpPost(altUrl);

		String code;
		try {
			// 生成请求的xml，字符串形式。
			SmsRequest req = (SmsRequest) signInfo;
			// A wrong signInfo type throws ClassCastException, caught below as a request error.
			code = req.toString();
			Logger.log(0, SignedHttpClient.class.getSimpleName(),"Query request : code = " + code);

		} catch (Exception e) {
			  
			Logger.logWithException(2, SignedHttpClient.class.getSimpleName(),
					"failed to make query request", e);
			resp.setReturnCode("短信验证码获取失败,短信请求错误");
			return null;
		}

		StringEntity se = null;
		try {
			se = new StringEntity(code);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			resp.setReturnCode("短信验证码获取失败，系统出现错误");
			return null;
		}

		Logger.log(0, SignedHttpClient.class.getSimpleName(),code);

		HttpResponse response = null;
		post.setEntity(se);
		// Set only on a 200 reply; a non-200 status leaves it false without any exception.
		boolean isExcuted = false;
		String responseXml = null;
		// Single attempt, like sendSignedRequest; the break only ends it early on success.
		for (int i = 0; i < 1; i++) {
			try {
				long t1 = System.currentTimeMillis();
				response = httpClient.execute(post);
				long t2 = System.currentTimeMillis();
				Logger.log(0, SignedHttpClient.class.getSimpleName(),"SMSRequest Req/Resp Time: " + (t2 - t1));

				if (response.getStatusLine().getStatusCode() == 200) {
					isExcuted = true;
					responseXml = EntityUtils.toString(response.getEntity(), "utf-8");
					Logger.log(0, SignedHttpClient.class.getSimpleName(),"response:"+responseXml);
					break;
				} 
			} catch (Exception e) {
				// An exception leaves isExcuted false, so the check after the loop writes the same
				// message again and returns null.
				resp.setReturnCode("短信验证码获取失败,请检查网络连接是否正常");
				Logger.logWithException(2, SignedHttpClient.class.getSimpleName(),
						"sms network failed.code" + "="
								+ resp.getReturnCode(), e);
			}
		}
		if (!isExcuted) {
			resp.setReturnCode("短信验证码获取失败,请检查网络连接是否正常");
			Logger.log(1, SignedHttpClient.class.getSimpleName(),"SMS http response status code is " + resp.getReturnCode());
			return null;
		}
		// Sets a failure message but still returns null, the value responseXml holds.
		if (responseXml == null) {
			Logger.log(1, SignedHttpClient.class.getSimpleName(),"cannot read authorization response");
			resp.setReturnCode("短信验证码获取失败,请检查网络连接是否正常");
		}

		return responseXml;
	}

	/**
	 * Returns a user-facing message for server codes 0, 1, 11, 12 and 13, the raw return code
	 * string for any other code, and null when the request or the parse fails.
	 */
	public String parseSmsResult(SignInfo signInfo, BaseResponse resp) {
		String ret = null;
		String smsResponseXml = requestSmsCode(signInfo, resp);
		if (smsResponseXml != null) {
			try {
				// 解析响应xml
				resp = ((ReturnCodeParser) resp).parseResponse(smsResponseXml.getBytes(),"utf-8");
				Logger.log(0, SignedHttpClient.class.getSimpleName(),"SMS response: code = " + smsResponseXml);
			} catch (Exception e) {
				Logger.logWithException(2, SignedHttpClient.class.getSimpleName(), "parse failed", e);
				// On a parse exception the assignment never happened, so the message lands in the
				// caller's resp.
				resp.setReturnCode("短信验证码获取失败,响应解析错误");
				return ret;
			}
			// Example: a reply with code 12 returns its busy-service message, while code 3 returns
			// the string "3" unchanged.
			ret = resp.getReturnCode();
			if ("0".equals(ret)) {
				ret = "短信正在下发,请稍后。。。";
			} else if("1".equals(ret)){
				ret = "请确认设备是否为pad，或者您是否已经启用了密码";
			} else if ("11".equals(ret)) {
				ret = "本次申请无效，请重新申请";
			}else if ("12".equals(ret)) {
				ret = "后台服务繁忙，请稍后再试";
			}else if ("13".equals(ret)) {
				ret = "未知错误，请稍后重新申请";
			}
		} else {
			ret = null;
		}

		return ret;
	}

	// Throws the given exception unchecked, so no throws clause is needed.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the compiler treats the throw as unchecked while the runtime
		// throws the original object; the declared RuntimeException return is never produced.
		throw (T) thrown;
	}

}
