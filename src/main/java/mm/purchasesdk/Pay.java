/*
 * Public entry point of the purchase SDK: a lazily created singleton that owns a task thread for
 * requests and a HandlerThread whose looper runs ResponseHandler. Each request method checks its
 * context, listener and required arguments, and all but init confirm a China Mobile SIM. It then
 * takes the SdkConfig request lock with a number per request kind, copies its parameters into
 * SdkConfig, and runs PurchaseInternal.initSdk. On success it posts a message with what 0 to the
 * request handler, carrying a new InnerPurchaseListener. On failure it reports the code through
 * that listener at once. While one request holds the lock, any other request method throws.
 */
package mm.purchasesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import mm.purchasesdk.network.LicenseProvider;
import mm.purchasesdk.network.ResourceReader;
import mm.purchasesdk.ui.DialogManager;
import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.NetworkUtil;
import mm.purchasesdk.util.SdkConfig;

/**
 * 对外接口类 说明：
 * 外部使用通过Pay.getInstance()获得对象
 * 异常则抛出Exception
 */
@SuppressLint("HandlerLeak")
public class Pay {
	/**
	 * Created by the first getInstance call and returned by every later one.
	 */
	private static Pay instance;																	// 本类对象
	public static final String TAG = Pay.class.getSimpleName();										// 本类日志名
	private HandlerThread responseThread;					// 请求结果回调线程
	/**
	 * Started and initialised in the constructor. Its request handler receives every request
	 * message the methods below post.
	 */
	private TaskThread purchaseTask = new TaskThread("purchase-task");								// 请求处理线程
	/**
	 * Package-private because ResponseHandler reads both handlers from this object and passes them
	 * on to PurchaseInternal.
	 */
	Handler responseHandler;						// 回调响应线程对象
	Handler requestHandler;							// 请求处理线程对象
	/**
	 * Stored in SdkConfig as the program id by goodUrlquery, order and query.
	 */
	private static String defaultKey = "12345678";
	/**
	 * 构造函数，执行初始化工作
	 */
	private Pay() {
		// The task thread is started and initialised before its request handler is read. It is
		// also given the response handler before any request can be posted to it.
		purchaseTask.start();
		purchaseTask.init();
		
		responseThread = new HandlerThread("Response-thread");
		// start() must come before getLooper(), which returns null for a HandlerThread that is not
		// yet alive. ResponseHandler then handles every response on this thread, apart from both
		// the caller's thread and the task thread.
		responseThread.start();
		
		responseHandler = new ResponseHandler(this, responseThread.getLooper());
		purchaseTask.setRespHandler(responseHandler);
		requestHandler = purchaseTask.getReqHandler();
	}

	public static String getDescription(int resultCode) {
		return PayCode.getDescription(resultCode);
	}
	
	/**
	 * 获取本类对象实例
	 * 
	 * @return Pay 本类对象
	 */
	public static Pay getInstance() {
		// The first call builds both threads; later calls return the same object.
		if (instance == null) {
			instance = new Pay();
		}
		return instance;
	}
	
	public static String getReason(int resultCode) {
		return PayCode.getReason(resultCode);
	}
	/**
	 * 清除鉴权缓存
	 */
	public void clearCache(Context context) throws Exception {
		// A null context, or any Context that is not an Activity, is rejected before the license
		// cache is reset.
		if (context == null || !(context instanceof Activity)) {
			throw new Exception("Context Object is null or Context Object is not instance of Activity");
		}
		LicenseProvider provider = new LicenseProvider();
		provider.resetAuth(context);
	}

	/**
	 * 鉴权时是否允许存在缓存
	 * 
	 * @param enable
	 *            true-启用，false-不启用
	 */
	public void enableCache(boolean enable) {
		SdkConfig.enableCache(enable);
	}



	/**
	 * 获取SDK版本号
	 * 
	 * @param context
	 *            应用上下文
	 * @return String 返回版本信息，当无法获取时，返回unknown
	 */
	public String getSDKVersion(Context context) throws Exception {
		if (context == null || !(context instanceof Activity)) {
			throw new Exception("Context Object is null or Context Object is not instance of Activity");
		}
		String version = ResourceReader.readVersion(context);
		// A missing version becomes "unknown"; a found one has leading and trailing whitespace
		// trimmed.
		if (version == null) {
			version = "unknown";
		} else {
			version = version.trim();
		}
		return version;
	}
	
	/**
	 * 下载地址查询
	 * 
	 * @param context
	 *            应用上下文
	 * @param listener
	 *            请求结果回调接口
	 */
	public void goodUrlquery(Context context, String userToken, String appId,
			String appKey, String contentCode, String contentType,
			String country, String languageCode, String contentKind,
			String appVersion, String productId, String actionName,
			String subscribeType, String pageNum,
			OnCartoonPayListener listener) throws Exception {
	
		// Every check throws before SdkConfig is touched, so a rejected call leaves no state
		// behind. In this method contentType, subscribeType and pageNum are optional.
		if (context == null || !(context instanceof Activity)) {
			throw new Exception("Context Object is null or Constext Objext is not instanse of Activity");
		}
		if (listener == null) {
			throw new Exception("OnPurchaseListener Object is null!");
		}
		if (appId == null || "".equals(appId.trim())) {
			throw new Exception("AppID param no value,please set value");
		}
		
		if (appKey == null || "".equals(appKey.trim())) {
			throw new Exception("AppKey param no value,please set value");
		}
		
		if (contentCode == null || "".equals(contentCode.trim())) {
			throw new Exception("contentCode param no value,please set value");
		}
		
		if (country == null || "".equals(country.trim())) {
			throw new Exception("country param no value,please set value");
		}
		
		if (languageCode == null || "".equals(languageCode.trim())) {
			throw new Exception("AppKey param no value,please set value");
		}
		if (contentKind == null || "".equals(contentKind.trim())) {
			throw new Exception("seriesType param no value,please set value");
		}
		if (actionName == null || "".equals(actionName.trim())) {
			throw new Exception("way param no value,please set value");
		}
		if (appVersion == null || "".equals(appVersion.trim())) {
			throw new Exception("definition param no value,please set value");
		}
		if (productId == null || "".equals(productId.trim())) {
			throw new Exception("productId param no value,please set value");
		}
		if (actionName == null || "".equals(actionName.trim())) {
			throw new Exception("way param no value,please set value");
		}
		
		// The SIM result is stored in SdkConfig before it is tested, so it is recorded even when
		// the call then throws.
		SdkConfig.setCmcc(NetworkUtil.isCmccSim(context));
		if(!SdkConfig.isCmcc()){
			throw new Exception("not china mobile phone number");
		}
		// The lock is taken only after every check that can throw, so a rejected call never leaves
		// it held. It is released by one of InnerPurchaseListener's finish callbacks, each of
		// which calls SdkConfig.unlock(). The number differs per request kind: 0 init, 1 query, 2
		// order, 3 unsubscribe, 7 history query, 8 URL query.
		if (!SdkConfig.tryLock(8)) {
			throw new Exception("Another request is processing");
		}
		
		// SdkConfig is shared static state used by every request type; the request lock above is
		// what keeps two requests from running on it at once.
		SdkConfig.setContext(context);
		
		SdkConfig.setUserToken(userToken);
		SdkConfig.setAppId(appId);
		SdkConfig.setAppKey(appKey);
		SdkConfig.setProgramId(defaultKey);
		SdkConfig.setContentCode(contentCode);
		SdkConfig.setContentType(contentType);
		SdkConfig.setCountry(country);
		SdkConfig.setLanguageCode(languageCode);
		SdkConfig.setContentKind(contentKind);
		SdkConfig.setAppVersion(appVersion);
		SdkConfig.setProductId(productId);
		SdkConfig.setActionName(actionName);
		// A null subscribeType or pageNum skips its setter, so SdkConfig keeps whatever an earlier
		// request stored.
		if(subscribeType!=null)SdkConfig.setSubscribeType(subscribeType);
		if(pageNum!=null)SdkConfig.setPageCount(pageNum);
		
		/* 初始化交易时的Context 对象 */
		SdkConfig.setContext(context);
		
		if (country == null
				|| country.trim().length() == 0) {
			SdkConfig.setAccountId("");
			SdkConfig.setInitialized(false);
		} else {
			SdkConfig.setCountry(country);
		}
		
		// A new wrapper is built for each call and ties the caller's listener to both handlers for
		// this request only.
		InnerPurchaseListener listenerInner = new InnerPurchaseListener(listener, requestHandler, responseHandler);
		SdkConfig.initScreenLayout();
		
		// A non-zero result is shown as a dialog with no extras. Zero hands the wrapper to the
		// task thread.
		int code = PurchaseInternal.initSdk(context);
		
		if (code != 0) {
			listenerInner.showDialog(code, null);
		} else {
			// what is 0 for every request kind, so the message does not name the request. Only the
			// wrapper and the parameters stored in SdkConfig differ between kinds.
			Message req = requestHandler.obtainMessage();
			req.what = 0;
			req.obj = listenerInner;
			req.sendToTarget();
		}
	}
	
	/**
	 * 应用初始化 SDK自身初始化工作
	 * 
	 * @param context
	 *            应用上下文
	 * @param listener
	 *            请求结果回调接口
	 */
	public void init(Context context, OnCartoonPayListener listener) throws Exception {
		// init needs only an Activity and a listener. It skips the SIM check and stores no app
		// parameters.
		if (context == null || !(context instanceof Activity)) {
			throw new Exception("Context Object is null or Context Object is not instance of Activity");
		}
		if (listener == null) {
			throw new Exception("OnPurchaseListener Object is null");
		}
		// 判断是否能获得锁，如果不能获得直接返回
		if (!SdkConfig.tryLock(0)) {
			throw new Exception("Another request is processing");
		}
		/* 初始化交易时的Context 对象 */
		SdkConfig.setContext(context);

		/* 处理用户回调接口 */
		InnerPurchaseListener listenerInner = new InnerPurchaseListener(listener, requestHandler, responseHandler);
		/* 初始化屏幕布局 */
		SdkConfig.initScreenLayout();
		/* 处理初始化工作 */
		int result = PurchaseInternal.initSdk(context);
		/* 不能初始化,直接结束 */
		if (result != 0) {
			// Unlike the other requests, an init failure goes to onInitFinish instead of a dialog,
			// and that callback also releases the lock.
			listenerInner.onInitFinish(result);
		}
		/* 查看是否计费、且获得初始化参数是否成功 */
		else if (!SdkConfig.isPaySupported()) {
			// Example: initSdk returns 0 but isPaySupported() is false, so the caller gets
			// onInitFinish(100) and the lock is released without any request being posted.
			listenerInner.onInitFinish(100);
		} else {
			// init reaches the task thread only when initSdk returns 0 and payment is supported.
			Message req = requestHandler.obtainMessage();
			req.what = 0;
			req.obj = listenerInner;
			req.sendToTarget();
		}
	}

	/**
	 * 执行订单请求 向服务器提交支付请求
	 * 
	 * @param context
	 *            应用上下文
	 * @param appId
	 *            应用id
	 * @param appKey
	 *            应用key
	 * @param listener
	 *            请求结果回调接口
	 */


	public void order(Context context, String userToken, String appId, String appKey,
			 String contentCode, String contentType, String country,
			String languageCode, String contentKind,
			String appVersion, String productId, String actionName,
			String subscribeType, String pageNum,OnCartoonPayListener listener) throws Exception {
		
		// These are the same checks as query. Unlike goodUrlquery, contentType must be non-blank
		// here.
		if (context == null || !(context instanceof Activity)) {
			throw new Exception("Context Object is null or Context Object is not instance of Activity");
		}
		if (listener == null) {
			throw new Exception("OnPurchaseListener Object is null");
		}
		if (appId == null || "".equals(appId.trim())) {
			throw new Exception("AppID param no value,please set value");
		}
		if (appKey == null || "".equals(appKey.trim())) {
			throw new Exception("AppKey param no value,please set value");
		}
	
		if (contentCode == null || "".equals(contentCode.trim())) {
			throw new Exception("contentCode param no value,please set value");
		}
		if (contentType == null || "".equals(contentType.trim())) {
			throw new Exception("contentType param no value,please set value");
		}
		if (country == null || "".equals(country.trim())) {
			throw new Exception("country param no value,please set value");
		}
		if (languageCode == null || "".equals(languageCode.trim())) {
			throw new Exception("AppKey param no value,please set value");
		}
		if (contentKind == null || "".equals(contentKind.trim())) {
			throw new Exception("seriesType param no value,please set value");
		}
		if (appVersion == null || "".equals(appVersion.trim())) {
			throw new Exception("definition param no value,please set value");
		}
		if (productId == null || "".equals(productId.trim())) {
			throw new Exception("productId param no value,please set value");
		}
		if (actionName == null || "".equals(actionName.trim())) {
			throw new Exception("way param no value,please set value");
		}

		
		SdkConfig.setCmcc(NetworkUtil.isCmccSim(context));
		if(!SdkConfig.isCmcc()){
			throw new Exception("not china mobile phone number");
		}
		// 判断是否能获得锁，如果不能获得直接返回
		if (!SdkConfig.tryLock(2)) {
			throw new Exception("Another request is processing");
		}

		/* 初始化交易时的Context 对象 */
		SdkConfig.setContext(context);
		
		SdkConfig.setUserToken(userToken);
		SdkConfig.setAppId(appId);
		SdkConfig.setAppKey(appKey);
		SdkConfig.setProgramId(defaultKey);
		SdkConfig.setContentCode(contentCode);
		SdkConfig.setContentType(contentType);
		SdkConfig.setCountry(country);
		SdkConfig.setLanguageCode(languageCode);
		SdkConfig.setContentKind(contentKind);
		SdkConfig.setAppVersion(appVersion);
		SdkConfig.setProductId(productId);
		SdkConfig.setActionName(actionName);
		if(subscribeType!=null)SdkConfig.setSubscribeType(subscribeType);
		if(pageNum!=null)SdkConfig.setPageCount(pageNum);
		// The dialog manager is prepared only on the order path, and it happens before initSdk can
		// lead to a failure dialog.
		DialogManager.getInstance().prepare();

		/* 处理用户回调接口 */
		InnerPurchaseListener listenerInner = new InnerPurchaseListener(
				listener, requestHandler, responseHandler);
		/* 初始化屏幕布局 */
		SdkConfig.initScreenLayout();

		int result = PurchaseInternal.initSdk(context);

		/* 无法继续订购，终止交易流程 */
		if (result != 0) {
			// A non-zero initSdk result ends the order at a dialog, and no transaction id is
			// created.
			listenerInner.showDialog(result, null);
		} else {
			/* 设置交易流程阶段参数 */
			String randomId = SdkConfig.createTransactionId();
			// A new transaction id is generated for each order that passes initSdk. It is stored
			// as the account id before the request is posted, so it is in SdkConfig when the task
			// thread handles the message.
			SdkConfig.setAccountId(randomId);
			Logger2.info(TAG, "------------本次生成的交易id是: " + randomId
					+ "  -------------------");

			Message req = requestHandler.obtainMessage();
			req.what = 0;
			req.obj = listenerInner;
			req.sendToTarget();
		}
	}
	
	/**
	 * 数据查询
	 * 
	 * @param context
	 *            应用上下文
	 * @param userToken
	 *            用户id号
	 * @param appId
	 *            应用id
	 * @param appKey
	 *            应用appkey
	 * @param contentCode
	 *            内容id
	 */
	public void query(Context context, String userToken,
			String appId, String appKey, String contentCode,
			String contentType, String country, String languageCode,
			String contentKind, String appVersion, String productId,
			String actionName, String subscribeType, String pageNum,
			OnCartoonPayListener listener) throws Exception {
		
		// Same required arguments as order. Only the lock number, the missing transaction id and
		// the missing dialog preparation differ.
		if (context == null || !(context instanceof Activity)) {
			throw new Exception("Context Object is null or Constext Objext is not instanse of Activity");
		}
		if (listener == null) {
			throw new Exception("OnPurchaseListener Object is null!");
		}
		if (appId == null || "".equals(appId.trim())) {
			throw new Exception("AppID param no value,please set value");
		}
		if (appKey == null || "".equals(appKey.trim())) {
			throw new Exception("AppKey param no value,please set value");
		}
		if (contentCode == null || "".equals(contentCode.trim())) {
			throw new Exception("contentCode param no value,please set value");
		}
		
		if (contentType == null || "".equals(contentType.trim())) {
			throw new Exception("contentType param no value,please set value");
		}
		if (country == null || "".equals(country.trim())) {
			throw new Exception("country param no value,please set value");
		}
		if (languageCode == null || "".equals(languageCode.trim())) {
			throw new Exception("AppKey param no value,please set value");
		}
		if (contentKind == null || "".equals(contentKind.trim())) {
			throw new Exception("seriesType param no value,please set value");
		}
		
		if (appVersion == null || "".equals(appVersion.trim())) {
			throw new Exception("definition param no value,please set value");
		}
		if (productId == null || "".equals(productId.trim())) {
			throw new Exception("productId param no value,please set value");
		}
		if (actionName == null || "".equals(actionName.trim())) {
			throw new Exception("way param no value,please set value");
		}
		
		
		SdkConfig.setCmcc(NetworkUtil.isCmccSim(context));
		if(!SdkConfig.isCmcc()){
			throw new Exception("not china mobile phone number");
		}
		if (!SdkConfig.tryLock(1)) {
			throw new Exception("Another request is processing");
		}
		
		/* 初始化交易时的Context 对象 */
		SdkConfig.setContext(context);
		
		SdkConfig.setUserToken(userToken);
		SdkConfig.setAppId(appId);
		SdkConfig.setAppKey(appKey);
		SdkConfig.setProgramId(defaultKey);
		SdkConfig.setContentCode(contentCode);
		SdkConfig.setContentType(contentType);
		SdkConfig.setCountry(country);
		SdkConfig.setLanguageCode(languageCode);
		SdkConfig.setContentKind(contentKind);
		SdkConfig.setAppVersion(appVersion);
		SdkConfig.setProductId(productId);
		SdkConfig.setActionName(actionName);
		if(subscribeType!=null)SdkConfig.setSubscribeType(subscribeType);
		if(pageNum!=null)SdkConfig.setPageCount(pageNum);
		
		SdkConfig.setContext(context);
		InnerPurchaseListener listenerInner = new InnerPurchaseListener(listener, requestHandler, responseHandler);
		SdkConfig.initScreenLayout();
		
		int code = PurchaseInternal.initSdk(context);
		if (code != 0) {
			listenerInner.showDialog(code, null);
		} else {
			Message req = requestHandler.obtainMessage();
			req.what = 0;
			req.obj = listenerInner;
			req.sendToTarget();
		}
	}

	/**
	 * 设置应用信息
	 */
	public void setAppInfo(String appId, String appKey) throws Exception {
		// Whitespace-only values are rejected too, and SdkConfig receives the trimmed strings.
		// Example: " abc " is stored as "abc".
		if (appId == null || appKey == null || appId.trim().length() == 0
				|| appKey.trim().length() == 0) {
			throw new Exception("invalid app parameter, pls check it");
		}
		SdkConfig.setAppCredentials(appId.trim(), appKey.trim());
	}

	/**
	 * 设置网络超时/超时尝试次数
	 */
	public void setTimeout(int timeout, int retry) {
		// Passed straight to NetworkUtil with no range check here.
		NetworkUtil.setTimeout(timeout, retry);
	}

	/**
	 * 用户订购历史查询
	 * 
	 * @param context
	 *            应用上下文
	 * @param listener
	 *            请求结果回调接口
	 */
	public void subsHisquery(Context context, String userToken, String appId,  String country,
			String languageCode, String queryType, String extraParam, String subscribeType,
			String pageNum, String serverPort, OnCartoonPayListener listener) throws Exception {
	
		// This request needs appId, country, languageCode, subscribeType and pageNum, and takes no
		// appKey. userToken, queryType, extraParam and serverPort are stored even when null.
		if (context == null || !(context instanceof Activity)) {
			throw new Exception("Context Object is null or Constext Objext is not instanse of Activity");
		}
		if (listener == null) {
			throw new Exception("OnPurchaseListener Object is null!");
		}
		if (appId == null || "".equals(appId.trim())) {
			throw new Exception("AppID param no value,please set value");
		}
		
	
	
		if (country == null || "".equals(country.trim())) {
			throw new Exception("country param no value,please set value");
		}
		
		if (languageCode == null || "".equals(languageCode.trim())) {
			throw new Exception("AppKey param no value,please set value");
		}
		if (subscribeType == null || "".equals(subscribeType.trim())) {
			throw new Exception("pageNum param no value,please set value");
		}
		if (pageNum == null || "".equals(pageNum.trim())) {
			throw new Exception("AppKey param no value,please set value");
		}
		SdkConfig.setCmcc(NetworkUtil.isCmccSim(context));
		if(!SdkConfig.isCmcc()){
			throw new Exception("not china mobile phone number");
		}
		if (!SdkConfig.tryLock(7)) {
			throw new Exception("Another request is processing");
		}
		SdkConfig.setContext(context);
		
		/* 初始化交易时的Context 对象 */
		SdkConfig.setContext(context);
		
		SdkConfig.setUserToken(userToken);
		SdkConfig.setAppId(appId);
		SdkConfig.setCountry(country);
		SdkConfig.setLanguageCode(languageCode);
		SdkConfig.setQueryType(queryType);
		SdkConfig.setExtraParam(extraParam);
		SdkConfig.setSubscribeType(subscribeType);
		SdkConfig.setPageCount(pageNum);
		SdkConfig.setServerPort(serverPort);
		
		if (country == null
				|| country.trim().length() == 0) {
			SdkConfig.setAccountId("");
			SdkConfig.setInitialized(false);
		} else {
			SdkConfig.setCountry(country);
		}
		
		InnerPurchaseListener listenerInner = new InnerPurchaseListener(listener, requestHandler, responseHandler);
		SdkConfig.initScreenLayout();
		
		int code = PurchaseInternal.initSdk(context);
		
		if (code != 0) {
			listenerInner.showDialog(code, null);
		} else {
			Message req = requestHandler.obtainMessage();
			req.what = 0;
			req.obj = listenerInner;
			req.sendToTarget();
		}
	}

	/**
	 * 退订产品
	 * 
	 * @param context
	 *            应用上下文
	 * @param productId
	 *            退订productid
	 * @param listener
	 *            请求结果回调接口
	 */
	public void unsubscribe(Context context, String userToken,
			String appId, String productId, OnCartoonPayListener listener)
			throws Exception {
	
		// Only appId and productId are checked here; userToken is stored as given.
		if (context == null || !(context instanceof Activity)) {
			throw new Exception("Context Object is null or Context Object is not instance of Activity");
		}
		if (listener == null) {
			throw new Exception("OnPurchaseListener Object is null");
		}
		if (appId == null || "".equals(appId.trim())) {
			throw new Exception("AppID param no value,please set value");
		}
		if (productId == null || "".equals(productId.trim())) {
			throw new Exception("productId param no value,please set value");
		}
		
		SdkConfig.setCmcc(NetworkUtil.isCmccSim(context));
		if(!SdkConfig.isCmcc()){
			throw new Exception("not china mobile phone number");
		}
		// 判断是否能获得锁，如果不能获得直接返回
		if (!SdkConfig.tryLock(3)) {
			throw new Exception("Another request is processing");
		}
		/* 初始化交易时的Context 对象 */
		SdkConfig.setContext(context);
		
		SdkConfig.setUserToken(userToken);
		SdkConfig.setAppId(appId);
		SdkConfig.setProductId(productId);
		
		// The wrapper is created after the lock is held, so the lock stays held until one of its
		// callbacks unlocks it.
		InnerPurchaseListener listenerInner = new InnerPurchaseListener(
				listener, requestHandler, responseHandler);
		SdkConfig.initScreenLayout();
		int code = PurchaseInternal.initSdk(context);

		if (code != 0) {
			listenerInner.showDialog(code, null);
		} else {
			Message req = requestHandler.obtainMessage();
			req.what = 0;
			req.obj = listenerInner;
			req.sendToTarget();
		}

	}

}
