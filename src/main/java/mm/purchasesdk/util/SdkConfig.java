/*
 * Holds the purchase SDK's settings and per-request session values in static fields, shared by
 * every caller in the process. setContext must come before the calls that read the Context:
 * getSubscriberId2, createTransactionId, getOperatorCode, initScreenLayout, and
 * getSimSerialNumber2 unless a serial was set. tryLock and unlock let one request hold a lock and
 * record its type. unlock also runs resetState, which clears the Context and restores session
 * fields. initScreenLayout reads the display size and orientation and writes scaled sizes into
 * PageStyle, while signRequest and createTransactionId build values from appId, appKey and device
 * identifiers through IdentifyApp.
 */
package mm.purchasesdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.channel.ChannelReader;
import mm.purchasesdk.fingerprint.IdentifyApp;
import mm.purchasesdk.ui.PageStyle;

public class SdkConfig {
	private static String actionName;
	private static String accountId;
	private static String appKey;
	private static String appVersion;
	private static String appId;
	private static String callbackUrl;
	private static String channelId;
	private static String contentCode;
	private static String contentKind;
	private static String contentType;
	private static String country;
	private static String deviceId;
	private static String extraParam;
	private static Boolean hasSubscribed;
	private static Boolean initialized;
	private static Boolean isCmcc;
	/**
	 * Set by tryLock and cleared by unlock; while it is true, tryLock refuses every further
	 * request.
	 */
	private static boolean locked;
	/**
	 * Set by setContext. resetState puts it back to null, so any code that reads it after unlock
	 * needs setContext to be called again.
	 */
	private static Context mContext;
	/**
	 * Created on the first getPendingList call while it is null, or replaced whole by
	 * setPendingList.
	 */
	private static List pendingList;
	/**
	 * Stays null until setResultList is called, and getResultList returns it as it is.
	 */
	private static List resultList;
	/**
	 * Filled by initScreenLayout from DisplayMetrics, together with screenHeight and screenWidth.
	 */
	public static float screenDensity;
	public static int screenHeight;
	public static int screenWidth;
	private static String languageCode;
	private static String merchantId;
	private static String networkStatus;
	private static String subscribeType;

	private static String payMode;
	private static String payType;
	private static String protocolVersion;
	private static String queryMode;
	private static String queryType;
	private static String serverHost;
	private static String serverPort;
	private static String signKey;

	private static boolean cacheEnabled;
	private static String productName;
	private static String serviceCode;
	private static String serviceType;
	private static String userId;
	private static String programId;
	private static String orderId;
	private static String leftDay;
	private static String tradeId;
	private static String pageCount;
	private static String userToken;
	private static String mProductId;
	private static int requestMode;
	/**
	 * Request code held under the lock, or -1 when none is held; requestName turns it into a
	 * label.
	 */
	public static int requestType;
	private static boolean paySupported;
	/**
	 * Overwritten on each getSubscriberId2 call, so a value from setImsi lasts only until the next
	 * lookup.
	 */
	private static String subscriberId;
	/**
	 * When non-empty, getSimSerialNumber2 returns this instead of querying the telephony service.
	 */
	private static String simSerialNumber;
	private static Boolean testMode;

	static {
		// Start-up values. resetState later sets isCmcc to true and initialized to false, where
		// these lines set false and true.
		SdkConfig.locked = false;
		SdkConfig.paySupported = true;
		SdkConfig.requestType = -1;
		SdkConfig.appId = "";
		SdkConfig.appKey = "";
		SdkConfig.requestMode = 1;
		SdkConfig.signKey = "";
		SdkConfig.userId = "";
		SdkConfig.accountId = "";
		SdkConfig.extraParam = "";
		SdkConfig.hasSubscribed = Boolean.valueOf(false);
		SdkConfig.initialized = Boolean.valueOf(true);
		SdkConfig.isCmcc = Boolean.valueOf(false);
		SdkConfig.channelId = null;
		SdkConfig.payType = "1";
		SdkConfig.serviceCode = "";
		SdkConfig.serviceType = "0";
		SdkConfig.orderId = null;
		SdkConfig.callbackUrl = null;
		SdkConfig.country = "CN";
		SdkConfig.languageCode = "zh";
		SdkConfig.contentCode = "";
		SdkConfig.contentType = "";
		SdkConfig.payMode = "1";
		SdkConfig.productName = "";
		SdkConfig.contentKind = "COMIC";
		SdkConfig.actionName = "comicOnlinePlay";
		SdkConfig.mProductId = "";
		SdkConfig.appVersion = "";
		SdkConfig.deviceId = null;
		SdkConfig.protocolVersion = "1";
		SdkConfig.networkStatus = "0";
		SdkConfig.queryType = "1";
		SdkConfig.subscribeType = "1";
		SdkConfig.pageCount = "10";
		SdkConfig.serverHost = "";
		SdkConfig.serverPort = "";
		SdkConfig.queryMode = "1";
		SdkConfig.merchantId = "";
		SdkConfig.cacheEnabled = false;
		SdkConfig.userToken = "";
		SdkConfig.subscriberId = "";
		SdkConfig.simSerialNumber = "";
		SdkConfig.programId = "";
		SdkConfig.testMode = Boolean.valueOf(false);
	}

	public static String getNetworkStatus() {
		return networkStatus;
	}

	public static String getOrderId() {
		return orderId;
	}

	public static String getServiceType() {
		return serviceType;
	}

	public static String getServiceCode() {
		return serviceCode;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static String getMerchantId() {
		return merchantId;
	}

	public static String getProductName() {
		return productName;
	}

	public static String getContentKind() {
		return contentKind;
	}

	public static String getActionName() {
		return actionName;
	}

	public static void setOrderId(String orderId) {
		SdkConfig.orderId = orderId;
		return;
	}

	public static String getAppVersion() {
		return appVersion;
	}

	public static void setCallbackUrl(String callbackUrl) {
		SdkConfig.callbackUrl = callbackUrl;
		return;
	}

	public static String getDeviceId() {
		// A non-blank cached id is returned as is. Otherwise DeviceInfo is asked when a Context is
		// set, and if the result is still null or blank, Build.MODEL is used through
		// getDeviceModel. A blank result is not kept, so the next call tries again.
		if (SdkConfig.deviceId == null || SdkConfig.deviceId.trim().equals("")) {
			if (SdkConfig.mContext != null) {
				SdkConfig.deviceId = DeviceInfo.getDeviceId(SdkConfig.mContext);
			}
		}

		if (SdkConfig.deviceId == null || SdkConfig.deviceId.trim().equals("")) {
			SdkConfig.deviceId = SdkConfig.getDeviceModel();
		}

		return SdkConfig.deviceId;
	}

	public static void setServiceCode(String serviceCode) {
		SdkConfig.serviceCode = serviceCode;
		return;
	}

	public static String getQueryType() {
		return queryType;
	}

	public static void setAppId(String appId) {
		// Null is ignored and the previous value stays; setAppCredentials has no such check.
		if (appId != null) {
			SdkConfig.appId = appId;
		}

		return;
	}

	public static String getSubscribeType() {
		return subscribeType;
	}

	public static void setAppKey(String appKey) {
		if (appKey != null) {
			SdkConfig.appKey = appKey;
		}

		return;
	}

	public static String getPageCount() {
		return pageCount;
	}

	public static void setUserToken(String userToken) {
		SdkConfig.userToken = userToken;
		return;
	}

	public static String getServerHost() {
		return serverHost;
	}

	public static void setCountry(String country) {
		SdkConfig.country = country;
		return;
	}

	public static String getServerPort() {
		return serverPort;
	}

	public static void setLanguageCode(String languageCode) {
		SdkConfig.languageCode = languageCode;
		return;
	}

	public static String getQueryMode() {
		return queryMode;
	}

	public static void setProductName(String productName) {
		SdkConfig.productName = productName;
		return;
	}

	public static String getNetworkMode() {
		String mode;
		// If pay is supported, isCmcc gives "1" and no isCmcc gives "2". Without pay support the
		// result is "4" whatever isCmcc is.
		if (SdkConfig.paySupported) {
			if (SdkConfig.isCmcc.booleanValue()) {
				mode = "1";
			} else {
				mode = "2";
			}
		} else {
			mode = "4";
		}

		return mode;
	}

	public static void setContentKind(String contentKind) {
		SdkConfig.contentKind = contentKind;
		return;
	}

	public static String getChannelId() {
		return SdkConfig.channelId;
	}

	public static void setActionName(String actionName) {
		SdkConfig.actionName = actionName;
		return;
	}

	public static String getPayType() {
		return SdkConfig.payType;
	}

	public static void setAppVersion(String appVersion) {
		SdkConfig.appVersion = appVersion;
		return;
	}

	public static String getSubscriberId2() {
		// Queries TelephonyManager on every call, so mContext must be set. A null id becomes the
		// literal "10086", and the result is stored in subscriberId.
		subscriberId = ((TelephonyManager) mContext.getSystemService("phone"))
				.getSubscriberId();
		if (subscriberId == null) {
			subscriberId = "10086";
		}
		Logger2.log(0, "Global", "Imsi-->" + subscriberId);
		return subscriberId;
	}

	public static void setQueryType(String queryType) {
		SdkConfig.queryType = queryType;
		return;
	}

	public static String getSimSerialNumber2() {
		String simSerialNumber;
		// A non-empty serial from setSimSerialNumber wins. Otherwise the serial is read from
		// TelephonyManager on each call and not stored, with "10086" used when it is null.
		if (SdkConfig.simSerialNumber != null
				&& SdkConfig.simSerialNumber.length() > 0) {

			simSerialNumber = SdkConfig.simSerialNumber;
		} else {
			simSerialNumber = ((TelephonyManager) mContext
					.getSystemService("phone")).getSimSerialNumber();
			if (simSerialNumber == null) {
				simSerialNumber = "10086";
			}
			Logger2.log(0, "Global", "Imsi-->" + subscriberId);
		}
		return simSerialNumber;
	}

	public static void setSubscribeType(String subscribeType) {
		SdkConfig.subscribeType = subscribeType;
		return;
	}

	public static String getProgramId() {
		return SdkConfig.programId;
	}

	public static void setPageCount(String pageCount) {
		SdkConfig.pageCount = pageCount;
		return;
	}

	public static String getServerIp() {
		return ChannelReader.readValue("serverip");
	}

	public static void setServerHost(String serverHost) {
		SdkConfig.serverHost = serverHost;
		return;
	}

	public static String getServerPortSuffix() {
		// Prefixes a colon to the port, so getCapabilityUrl can append it straight after the host.
		return ":" + ChannelReader.readValue("serverport");
	}

	public static void setServerPort(String serverPort) {
		SdkConfig.serverPort = serverPort;
		return;
	}

	public static int getRequestMode() {
		return SdkConfig.requestMode;
	}

	public static String requestName(int request) {
		String name;
		// Labels a request code for logging. Codes 0 to 8 and -1 have fixed names, and any other
		// code gets the default string.
		switch (request) {
		case 0: {
			name = "INIT_REQUEST";
			break;
		}
		case 1: {
			name = "QUERY_REQUEST";
			break;
		}
		case 2: {
			name = "ORDER_REQUEST";
			break;
		}
		case 3: {
			name = "UNSUB_REQUEST";
			break;
		}
		case 4: {
			name = "REFRESH_CHECKCODE";
			break;
		}
		case 5: {
			name = "ORDER_FINISH";
			break;
		}
		case 6: {
			name = "PAD_CERT_DIALOG";
			break;
		}
		case 7: {
			name = "HIS_QUERY_REQUEST";
			break;
		}
		case 8: {
			name = "URL_QUERY_REQUEST";
			break;
		}
		case -1: {
			name = "NONE_REQUEST";
			break;
		}
		default: {
			name = "\u672a\u77e5";
			break;
		}
		}

		return name;
	}

	/**
	 * Creates the list lazily, so callers get a non-null list even before setPendingList. After
	 * setPendingList(null), the next call creates a fresh empty list.
	 */
	public static List getPendingList() {
		if (SdkConfig.pendingList == null) {
			SdkConfig.pendingList = new ArrayList();
		}

		return SdkConfig.pendingList;
	}

	/**
	 * Synchronized test-and-set. The first caller gets true and records its request type, and
	 * every later caller gets false until unlock runs.
	 */
	public static synchronized boolean tryLock(int request) {
		if (!SdkConfig.locked) {
			SdkConfig.locked = true;
			SdkConfig.requestType = request;
			return true;
		} else {
			return false;
		}
	}

	public static String createTransactionId() {
		// Arguments are gathered in this order: appId, merchantId, SIM serial, IMSI. The IMSI
		// lookup always needs mContext, and it also overwrites subscriberId.
		return IdentifyApp.generateTransactionID(SdkConfig.getAppId(),
				SdkConfig.getMerchantId(), SdkConfig.getSimSerialNumber2(),
				SdkConfig.getSubscriberId2());
	}

	public static void setChannelId(String channelId) {
		SdkConfig.channelId = channelId;
		return;
	}

	public static String getAccountId() {
		return accountId;
	}

	public static void setPayType(String payType) {
		SdkConfig.payType = payType;
		return;
	}

	public static String getUserId() {
		return userId;
	}

	public static void setPlaceholder(String value) {
		return;
	}

	public static String getOperatorCode() {
		String code;
		String imsi = SdkConfig.getSubscriberId2();
		// Takes the first five characters only when the trimmed IMSI is longer than 6. A 15-digit
		// IMSI yields its first five digits, while the 5-character "10086" fallback yields an
		// empty string.
		if (imsi == null || imsi.trim().length() <= 6) {
			code = "";
		} else {
			code = imsi.substring(0, 5);
		}

		return code;
	}

	public static void setSimSerialNumber(String serialNumber) {
		SdkConfig.simSerialNumber = serialNumber;
		return;
	}

	/**
	 * Returns Build.MODEL, or an empty string when it is null or blank, so the result is never
	 * null.
	 */
	public static String getDeviceModel() {
		String model = Build.MODEL;
		if (model == null || model.trim().length() <= 0) {
			model = "";
		}

		return model;
	}

	public static void setProgramId(String programId) {
		// A non-empty value always replaces the stored id. A null or empty value stores "" only
		// when the field is already null or empty. If an id is already held, it is kept and an
		// error is logged instead.
		if (programId != null && !programId.equals("")) {
			SdkConfig.programId = programId;
		} else if (SdkConfig.programId == null || SdkConfig.programId.length() <= 0) {
			programId = "";
			SdkConfig.programId = programId;
		} else {
			Logger2.error("Global", "mProgramId\u6709\u503c\uff0c\u7adf\u7136\u8bbe\u7f6e\u4e3a\u7a7a\u503c  mProgramId="
					+ SdkConfig.programId + " programId" + programId);
		}

		return;
	}

	public static String getOsVersion() {
		String release = Build.VERSION.RELEASE;
		if (release == null || release.trim().length() <= 0) {
			release = "";
		}

		return release;
	}

	public static void setAccountId(String accountId) {
		SdkConfig.accountId = accountId;
		return;
	}

	public static void setUserId(String userId) {
		SdkConfig.userId = userId;
		return;
	}

	public static void setExtraParam(String extraParam) {
		SdkConfig.extraParam = extraParam;
		return;
	}

	public static void setTestMode(String value) {
		// Only "0", after trimming, turns test mode off; any other text, including an empty
		// string, turns it on. A null value throws NullPointerException at trim.
		if (value.trim().equals("0")) {
			SdkConfig.testMode = Boolean.valueOf(false);
		} else {
			SdkConfig.testMode = Boolean.valueOf(true);
		}

		return;
	}

	public static String getSignKey() {
		return SdkConfig.signKey;
	}

	public static void setSignKey(String signKey) {
		SdkConfig.signKey = signKey;
		return;
	}

	/**
	 * Stores both values as given, null included, unlike setAppId and setAppKey.
	 */
	public static void setAppCredentials(String appId, String appKey) {
		SdkConfig.appId = appId;
		SdkConfig.appKey = appKey;
		return;
	}

	public static void setPendingList(List list) {
		SdkConfig.pendingList = list;
		return;
	}

	public static Boolean isTestMode() {
		return SdkConfig.testMode;
	}

	public static String getCapabilityUrl(Context context) {
		NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		String url;
		if (networkInfo == null) {
			Logger2.error("Global", "network not exists, pls check network");
			url = null;
		}

		else {
			networkInfo.getExtraInfo();
			url = "http://" + SdkConfig.getServerIp() + SdkConfig.getServerPortSuffix()
					+ "/capability";
		}

		return url;
	}

	public static List getResultList() {
		return SdkConfig.resultList;
	}

	/**
	 * Same steps and the same result as getCapabilityUrl.
	 */
	public static String getCapabilityUrlAlt(Context context) {
		NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		String url;
		if (networkInfo == null) {
			Logger2.error("Global", "network not exists, pls check network");
			url = null;
		}
		else {
			networkInfo.getExtraInfo();
			url = "http://" + SdkConfig.getServerIp() + SdkConfig.getServerPortSuffix()
					+ "/capability";
		}

		return url;
	}

	public static String signRequest(String text) {
		// The plain text is appId, then appKey, then text; the appended empty strings add nothing,
		// so "a", "k" and "t" give "akt".
		StringBuilder plain = new StringBuilder(SdkConfig.getAppId());
		plain.append("").append(SdkConfig.getAppKey()).append("").append(text);
		byte[] digest = IdentifyApp.md5(plain.toString());
		// If the digest is null, the method logs an error and returns null in place of a
		// signature.
		if (digest == null) {
			Logger2.error("Global", "create signature failed.");
			text = null;
		} else {
			StringBuffer hex = new StringBuffer("");
			int index;
			// Each byte becomes two hex digits. A byte of -1 is shifted to 255 and written "ff",
			// and a byte of 10 gets a leading zero as "0a". The string is uppercased before
			// base64encode, so "0aff" is encoded as "0AFF".
			for (index = 0; index < digest.length; ++index) {
				int value = digest[index];
				if (value < 0) {
					value += 256;
				}

				if (value < 16) {
					hex.append("0");
				}

				hex.append(Integer.toHexString(value));
			}

			Logger2.debug("Global", "md5\u540e16\u8fdb\u5236\uff1a" + hex);
			Logger2
					.debug("Global", "\u8ba1\u7b97 Signare c++base64encode start---------------------------------------------");
			text = IdentifyApp.base64encode(hex.toString().toUpperCase().getBytes());
			Logger2.debug("Global", "base64encode\uff1a" + text);
		}

		return text;
	}

	public static void setCmcc(Boolean cmcc) {
		// Logs the old and new values before storing. A null argument throws NullPointerException
		// at booleanValue.
		if (SdkConfig.isCmcc.booleanValue()) {
			Logger2.debug("Global", "old isCMCC value is  true");
		} else {
			Logger2.debug("Global", "old isCMCC value is  fale");
		}

		if (cmcc.booleanValue()) {
			Logger2.debug("Global", "setIsCMCC to true");
		} else {
			Logger2.debug("Global", "setIsCMCC to fale");
		}

		SdkConfig.isCmcc = cmcc;
		return;
	}

	public static boolean isPaySupported() {
		return SdkConfig.paySupported;
	}

	public static void setInitialized(Boolean initialized) {
		SdkConfig.initialized = initialized;
		return;
	}

	public static boolean isCacheEnabled() {
		return SdkConfig.cacheEnabled;
	}

	public static void enableCache(boolean enabled) {
		SdkConfig.cacheEnabled = enabled;
		return;
	}

	public static void setPaySupported(boolean supported) {
		SdkConfig.paySupported = supported;
		return;
	}

	public static Boolean isCmcc() {
		return SdkConfig.isCmcc;
	}

	public static String getContentCode() {
		return SdkConfig.contentCode;
	}

	public static String getContentType() {
		return SdkConfig.contentType;
	}

	public static Context getContext() {
		return SdkConfig.mContext;
	}

	public static String getCountry() {
		return SdkConfig.country;
	}

	public static String getLanguage() {
		return SdkConfig.languageCode;
	}

	public static String getProductId() {
		return SdkConfig.mProductId;
	}

	public static Boolean hasSubscribed() {
		return SdkConfig.hasSubscribed;
	}

	public static String getUserToken() {
		return SdkConfig.userToken;
	}

	/**
	 * Restores PageStyle paddings, spacings, scales and text sizes to fixed base values.
	 * initScreenLayout calls it first, so a repeated layout scales from these bases and not from
	 * values it has already scaled.
	 */
	private static void reset() {
		PageStyle.horizontalPadding = 10;
		PageStyle.verticalPadding = 10;
		PageStyle.itemSpacing = 10;
		PageStyle.sectionSpacing = 20;
		PageStyle.dialogHeightPercent = 1f;
		PageStyle.heightScale = 1f;
		PageStyle.defaultTextSize = 16f;
		PageStyle.smallTextSize = 15f;
		PageStyle.mediumTextSize = 16f;
		PageStyle.largeTextSize = 18f;
		return;
	}

	public static void setContentCode(String contentCode) {
		SdkConfig.contentCode = contentCode;
		return;
	}

	public static void setContentType(String contentType) {
		SdkConfig.contentType = contentType;
		return;
	}

	public static void setContext(Context context) {
		SdkConfig.mContext = context;
		return;
	}

	public static void setProductId(String productId) {
		SdkConfig.mProductId = productId;
		return;
	}

	/**
	 * Releases the lock, sets requestType back to -1 and runs resetState, so the Context and
	 * session fields are cleared after each request.
	 */
	public static synchronized void unlock() {
		SdkConfig.locked = false;
		SdkConfig.requestType = -1;
		SdkConfig.resetState();
	}

	/**
	 * Clears session fields and restores PageStyle through reset. appId, appKey, orderId,
	 * channelId and subscriberId are not touched here.
	 */
	public static void resetState() {
		SdkConfig.mContext = null;
		SdkConfig.accountId = "";
		SdkConfig.requestMode = 1;
		SdkConfig.userId = "";
		SdkConfig.signKey = "";
		SdkConfig.merchantId = "";
		SdkConfig.serviceType = "0";
		SdkConfig.hasSubscribed = Boolean.valueOf(false);
		SdkConfig.initialized = Boolean.valueOf(false);
		SdkConfig.isCmcc = Boolean.valueOf(true);
		SdkConfig.testMode = Boolean.valueOf(false);
		SdkConfig.reset();
		return;
	}

	public static void initScreenLayout() {
		SdkConfig.reset();
		PageStyle.initialize();
		// Reads the window service through getContext, so mContext must be set first.
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) SdkConfig.getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		SdkConfig.screenDensity = metrics.density;
		SdkConfig.screenHeight = metrics.heightPixels;
		SdkConfig.screenWidth = metrics.widthPixels;
		PageStyle.screenWidth = SdkConfig.screenWidth;
		// On low-density screens item spacing starts at 5 before any orientation scaling.
		if (SdkConfig.screenDensity < 1f) {
			PageStyle.itemSpacing = 5;
		}

		// Landscape measures against an 800-wide, 480-high base: scalePercent is width*100/800 in
		// integer arithmetic and heightScale is height/480. On an 800x480 screen these are 100 and
		// 1.0. dialogHeight is then (int)(480*39/100) = 187 and contentHeight is (int)(480*31/100)
		// = 148.
		if (SdkConfig.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			PageStyle.heightScale = SdkConfig.screenHeight / 480f;
			PageStyle.dialogHeightPercent = 39f;
			PageStyle.dialogHeight = (int) (SdkConfig.screenHeight
					* PageStyle.dialogHeightPercent / 100f);
			PageStyle.contentHeightPercent = 31f;
			PageStyle.contentHeight = (int) (SdkConfig.screenHeight
					* PageStyle.contentHeightPercent / 100f);
			PageStyle.scalePercent = SdkConfig.screenWidth * 100 / 800;
			// Each spacing is multiplied by scalePercent/100 and truncated; for example, a
			// sectionSpacing of 20 at scalePercent 160 becomes 32.
			PageStyle.horizontalPadding = (int) ((float) PageStyle.horizontalPadding * PageStyle.scalePercent / 100f);
			PageStyle.verticalPadding = (int) ((float) PageStyle.verticalPadding * PageStyle.scalePercent / 100f);
			PageStyle.itemSpacing = (int) ((float) PageStyle.itemSpacing * PageStyle.scalePercent / 100f);
			PageStyle.sectionSpacing = (int) ((float) PageStyle.sectionSpacing * PageStyle.scalePercent / 100f);
			PageStyle.landscape = true;
			// Text sizes are scaled only when density is exactly 1. Large and medium sizes follow
			// heightScale, and small follows scalePercent.
			if (SdkConfig.screenDensity == 1f) {
				PageStyle.largeTextSize *= PageStyle.heightScale;
				PageStyle.smallTextSize = PageStyle.smallTextSize * PageStyle.scalePercent / 100f;
				PageStyle.mediumTextSize *= PageStyle.heightScale;
			}
		} else {
			// Portrait uses an 800-high base for both factors. On a 720x1280 screen scalePercent
			// is 1280*100/800 = 160 and heightScale is 1.6. dialogHeight is (int)(1280*42/100) =
			// 537 and contentHeight is (int)(1280*35/100) = 448.
			PageStyle.heightScale = SdkConfig.screenHeight / 800f;
			PageStyle.dialogHeightPercent = 42f;
			PageStyle.dialogHeight = (int) (SdkConfig.screenHeight
					* PageStyle.dialogHeightPercent / 100f);
			PageStyle.contentHeightPercent = 35f;
			PageStyle.contentHeight = (int) (SdkConfig.screenHeight
					* PageStyle.contentHeightPercent / 100f);
			PageStyle.scalePercent = SdkConfig.screenHeight * 100 / 800;
			PageStyle.horizontalPadding = (int) ((float) PageStyle.horizontalPadding * PageStyle.scalePercent / 100f);
			PageStyle.verticalPadding = (int) ((float) PageStyle.verticalPadding * PageStyle.scalePercent / 100f);
			PageStyle.itemSpacing = (int) ((float) PageStyle.itemSpacing * PageStyle.scalePercent / 100f);
			PageStyle.sectionSpacing = (int) ((float) PageStyle.sectionSpacing * PageStyle.scalePercent / 100f);
			if (SdkConfig.screenDensity == 1f) {
				PageStyle.largeTextSize *= PageStyle.heightScale;
				PageStyle.smallTextSize = PageStyle.smallTextSize * PageStyle.scalePercent / 100f;
				PageStyle.mediumTextSize *= PageStyle.heightScale;
			}

			PageStyle.landscape = false;
		}
	}

	public static void setServiceType(String serviceType) {
		SdkConfig.serviceType = serviceType;
		return;
	}

	public static String getPayMode() {
		return SdkConfig.payMode;
	}

	/**
	 * Returns the isCmcc flag, the same flag getNetworkMode checks.
	 */
	public static boolean isPhone() {
		return SdkConfig.isCmcc.booleanValue();
	}

	/**
	 * 安全签名的内容：应用编号
	 */
	public static String getSignContent() {
		return SdkConfig.appId;
	}

	public static String getUserType() {
		// Gives the same value as getNetworkMode.
		return SdkConfig.getNetworkMode();
	}

	public static String getOsId() {
		// Prefixes "android" to the release string. Release 9 gives "android9", and a blank
		// release gives just "android".
		return "android" + SdkConfig.getOsVersion();
	}

	public static String getLeftDay() {
		return SdkConfig.leftDay;
	}

	public static void setLeftDay(String leftDay) {
		SdkConfig.leftDay = leftDay;
	}

	public static String getTradeId() {
		return SdkConfig.tradeId;
	}

	public static void setTradeId(String tradeId) {
		SdkConfig.tradeId = tradeId;
	}

	public static void setImsi(String imsi) {
		SdkConfig.subscriberId = imsi;
	}

	public static void setMerchantId(String merchantId) {
		SdkConfig.merchantId = merchantId;
	}

	public static void setResultList(List list) {
		SdkConfig.resultList = list;
	}
}
