/*
 * Wraps the purchase SDK's Pay object in a singleton that is created on the first getInstance
 * call. init stores the context and app credentials, sets the SDK timeout and app info, and starts
 * the SDK, reporting the outcome as a status code. order, query, unsubs, urlquery and hisquery
 * pass their arguments to the matching SDK call, adding the stored context, credentials and fixed
 * country and language, and rethrow any exception. init must run first, because the other methods
 * read the static purchase field and the stored context, which stay null until then.
 */
package ability.billing.server;

import android.content.Context;

import mm.purchasesdk.OnCartoonPayListener;
import mm.purchasesdk.Pay;

public class PayServer {
	
	/**
	 * Status codes returned by init: 100 when both setAppInfo and init succeed, 101 when
	 * setAppInfo throws, 102 when SDK init throws.
	 */
	private static final int APPINFO_ERR = 101;
	private static final int INIT_ERR = 102;

	private static final int INIT_OK = 100;

	private static PayServer uniqueInstance = null;
	/**
	 * Static and public, so every caller shares the one Pay object that init assigns.
	 */
	public static Pay purchase;
	private String appId;
	private String appKey;
	/**
	 * Defaults sent with every order, query and history call; no setter in this class changes
	 * them.
	 */
	private String country = "CN";
	private String language = "zh";
	/**
	 * Passed only to subsHisquery, always as an empty string.
	 */
	private String isFreeSub = "";

	private Context context;

	private PayServer() {
	}

	public static PayServer getInstance() {
		if (uniqueInstance == null)
			uniqueInstance = new PayServer();
		return uniqueInstance;
	}

	public int init(Context context, String appId, String appKey, int timeOut,
			OnCartoonPayListener payListener) {
		this.appId = appId;
		this.appKey = appKey;
		this.context = context;
		purchase = Pay.getInstance();
		int result;
		purchase.setTimeout(timeOut, 10000);

		try {
			purchase.setAppInfo(appId, appKey);
		} catch (Exception e) {
			e.printStackTrace();
			// Returning here skips purchase.init, though purchase has already been assigned and
			// its timeout set.
			return APPINFO_ERR;
		}
		
		try {
			purchase.init(context, payListener);
			result = INIT_OK;
			
		} catch (Exception e) {
			e.printStackTrace();
			result = INIT_ERR;
		}
		return result;
	}

	public void order(String channelId, String contentcode, String contenttype,
			String seriesType, String definition,
			String productID,
			String flag, String index, String count,
			OnCartoonPayListener listener) throws Exception {
		// The catch rethrows the same exception, so the caller sees the SDK failure unchanged.
		try {
			purchase.order(context, channelId, appId, appKey, contentcode,
					contenttype, country, language, seriesType, definition,
					productID, flag, index, count, listener);
		} catch (Exception exception) {
			throw exception;
		}
	}

	public void query(String channelId, String contentcode,
			String contenttype, String seriesType, String definition,
			String productID,
			String flag, String index, String count,
			OnCartoonPayListener listener) throws Exception {
		try {
			purchase.query(context, channelId, appId, appKey, contentcode,
					contenttype, country, language, seriesType, definition,
					productID, flag, index, count, listener);
		} catch (Exception e) {
			throw e;
		}
	}

	public void unsubs(String channelId, String productID,
			OnCartoonPayListener listener) throws Exception {
		try {
			// Unlike order and query, the SDK unsubscribe call takes appId but not appKey, country
			// or language.
			purchase.unsubscribe(context, channelId, appId, productID, listener);
		} catch (Exception e) {
			throw e;
		}
	}

	public void urlquery(String channelId, String contentcode,
			String contenttype, String seriesType, String definition,
			String productID,
			String flag, String index, String count,
			OnCartoonPayListener listener) throws Exception {
		try {
			purchase.goodUrlquery(context, channelId, appId, appKey, contentcode,
					contenttype, country, language, seriesType, definition,
					productID, flag, index, count, listener);
		} catch (Exception e) {
			throw e;
		}
	}

	public void hisquery(String channelId, String actionType,
			String queryType,
			String index, String count,
			OnCartoonPayListener listener) throws Exception {
		try {
			// The history query passes appId without appKey, and adds the isFreeSub field.
			purchase.subsHisquery(context, channelId, appId, country, language,
					actionType, queryType, index,
					count, isFreeSub, listener);
		} catch (Exception e) {
			throw e;
		}
	}
}
