/*
 * Static helpers that carry the SDK's one-time setup and turn numeric result codes into listener
 * callbacks or dialogs. initSdk runs the payability check, channel read, MarkManager.init and the
 * CA library setup in that order, stopping at the first nonzero code, and records what it finds in
 * SdkConfig. The dispatch and send methods read SdkConfig.requestType and values that TaskThread
 * stored in SdkConfig. From these they choose to re-post a message to the request Handler, open
 * PurchaseDialog, or call an InnerPurchaseListener method with a map of order fields. Two static
 * flags make initSdk and initCaSdk return 0 at once after they have fully succeeded.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ccit.mmwlan.MMClientSDK_ForPad;
import com.ccit.mmwlan.phone.MMClientSDK_ForPhone;

import java.util.HashMap;

import mm.purchasesdk.billing.PayResult;
import mm.purchasesdk.channel.ChannelReader;
import mm.purchasesdk.fingerprint.MarkManager;
import mm.purchasesdk.network.ResourceReader;
import mm.purchasesdk.ui.DialogManager;
import mm.purchasesdk.ui2.PurchaseDialog;
import mm.purchasesdk.util.FileLogger;
import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.NetworkUtil;
import mm.purchasesdk.util.PayChecker;
import mm.purchasesdk.util.SdkConfig;

public class PurchaseInternal {

    public static final String TAG = PurchaseInternal.class.getSimpleName();
    /**
     * Set only after every initSdk step succeeds, so a failed channel read or CA setup runs again
     * on the next call.
     */
    private static boolean initialized = false;
    /**
     * Set by initCaSdk only when the CA library returns a code other than 1 through 4 and the
     * device identifiers have been copied into SdkConfig.
     */
    private static boolean caInitialized = false;

    /**
     * 初始化 1.判断是否可支持计费 2.读取渠道信息 3.初始化指纹 4.初始化CA
     */
    public static int initSdk(Context context) {
        // Later calls return 0 without re-reading anything; on a first call the steps below run
        // only until one fails.
        if (initialized)
            return 0;
        FileLogger.setPackageName(context.getPackageName());
        // The payability result and the isCmcc flag are stored before any early return, so they
        // are set even when the channel read then fails.
        boolean canPay = PayChecker.check();
        SdkConfig.setPaySupported(canPay);
        boolean netSwitch = NetworkUtil.isCmccNetwork(context);
        SdkConfig.setCmcc(Boolean.valueOf(netSwitch));

        String userToken = ChannelReader.readChannel(context);
        // A null channel value aborts with 200 before MarkManager and CA setup run, and
        // initialized stays false.
        if (userToken == null) {
            return 200;
        }
        SdkConfig.setUserToken(userToken);

        MarkManager.init();

        // Any of the codes 210 to 214 from initCaSdk is passed straight back to the caller.
        int caResult = initCaSdk(context);
        if (0 != caResult)
            return caResult;
        initialized = true;

        return 0;
    }

    /**
     * 实现回调
     */
    public static void dispatchCallback(Handler reqHandler, Handler respHandler,
            InnerPurchaseListener listener, int respCode) {
        // The branch is chosen by SdkConfig.requestType, not by the message. For each type, a
        // respCode of 100 re-posts the same listener to the request Handler with what equal to
        // that type. For types 1, 2, 7 and 8, a respCode of 6 opens PurchaseDialog instead.
        switch (SdkConfig.requestType) {
            case 0:
                // For request type 0, when isCmcc is false and paying is supported, the listener
                // gets 111 whatever respCode came back; otherwise respCode is passed on unchanged.
                if (SdkConfig.isCmcc() == false && SdkConfig.isPaySupported()) {
                    listener.onInitFinish(111);
                } else
                    listener.onInitFinish(respCode);
                break;
            case 1:
                if (100 == respCode) {
                    Message reqMsg = reqHandler.obtainMessage();
                    reqMsg.what = 1;
                    reqMsg.obj = listener;
                    reqMsg.sendToTarget();
                } else if (6 == respCode) {
                    showPaymentDialog(listener, reqHandler, respHandler);
                } else {
                    listener.notifyQueryFinish(respCode, null, null);
                }
                break;
            case 2:
                if (100 == respCode) {
                    Message reqMsg = reqHandler.obtainMessage();
                    reqMsg.what = 2;
                    reqMsg.obj = listener;
                    // arg1 = 0 sends RequestHandler down the doCheckAuth branch for what 2; e.g.
                    // type 2 with respCode 100 leads to checkAuth running on the worker thread.
                    reqMsg.arg1 = 0;
                    reqMsg.sendToTarget();
                } else if (6 == respCode) {
                    showPaymentDialog(listener, reqHandler, respHandler);
                } else {
                    listener.showDialog(respCode, null);
                }
                break;
            case 3:
                if (100 == respCode) {
                    Message reqMsg = reqHandler.obtainMessage();
                    reqMsg.what = 3;
                    reqMsg.obj = listener;
                    reqMsg.sendToTarget();
                } else {
                    // For type 3, every code other than 100 ends in notifyUnsubscribe, with no
                    // dialog.
                    listener.notifyUnsubscribe();
                }
                break;
            case 7:
                if (100 == respCode) {
                    Message reqMsg = reqHandler.obtainMessage();
                    reqMsg.what = 7;
                    reqMsg.obj = listener;
                    // RequestHandler reads arg1 only for what 2, so for types 7 and 8 this value
                    // does not change the branch; 7 runs queryHisOrder and 8 runs queryUrl.
                    reqMsg.arg1 = 0;
                    reqMsg.sendToTarget();
                } else if (6 == respCode) {
                    showPaymentDialog(listener, reqHandler, respHandler);
                } else {
                    listener.showDialog(respCode, null);
                }
                break;
            case 8:
                if (100 == respCode) {
                    Message reqMsg = reqHandler.obtainMessage();
                    reqMsg.what = 8;
                    reqMsg.obj = listener;
                    reqMsg.arg1 = 0;
                    reqMsg.sendToTarget();
                } else if (6 == respCode) {
                    showPaymentDialog(listener, reqHandler, respHandler);
                } else {
                    listener.showDialog(respCode, null);
                }
                break;
            default:
                // Any other request type, including 4, is only logged and the listener gets no
                // callback.
                Logger2.error(TAG, "case中没有找到请求！");
                break;
        }
    }

    /**
     * 回调查询结果<br />
     * 查询成功（101）时附带订单信息和列表，否则只回调结果码
     */
    public static void sendOrderResult(InnerPurchaseListener listener, int respCode) {
        // Only 101 builds the extras map; e.g. with an OrderId of "A1" and a blank LeftDay, the
        // map holds Paycode and OrderId but no LeftDay key.
        if (respCode == 101) {
            HashMap<String, String> extras = new HashMap<String, String>();

            String orderId = SdkConfig.getOrderId();
            // Paycode is put in even when the merchant id is null, while the optional fields below
            // are skipped when null or whitespace-only.
            extras.put("Paycode", SdkConfig.getMerchantId());
            if (orderId != null && orderId.trim().length() != 0) {
                extras.put("OrderId", orderId);
            }

            String leftDay = SdkConfig.getLeftDay();
            if (leftDay != null && leftDay.trim().length() != 0) {
                extras.put("LeftDay", leftDay);
            }

            String tradeId = SdkConfig.getTradeId();
            if (tradeId != null && tradeId.trim().length() != 0) {
                extras.put("TradeID", tradeId);
            }

            listener.notifyQueryFinish(respCode, extras, SdkConfig.getPendingList());
        } else
            listener.notifyQueryFinish(respCode, null, null);
    }

    /**
     * Builds the dialog on the context held in SdkConfig rather than one passed in, so SdkConfig's
     * context has to be set before a respCode of 6 is dispatched.
     */
    private static void showPaymentDialog(InnerPurchaseListener listener, Handler reqHandler, Handler respHandler) {
        PurchaseDialog dialog = new PurchaseDialog(SdkConfig.getContext(), listener, reqHandler, respHandler);
        dialog.show();
    }

    /**
     * CA初始化，初始化ca能力
     */
    private static int initCaSdk(Context context) {
        // Returns 0 at once after an earlier successful call, so the CA library is set up at most
        // once while the static flag stays set.
        if (caInitialized)
            return 0;
        int initResult;
        try {
            // The isCmcc flag chooses between the phone and pad CA libraries, and the same choice
            // is made again below when reading the IMSI and device id.
            if (SdkConfig.isCmcc()) {
                initResult = MMClientSDK_ForPhone.initialMMSDK(context, NetworkUtil.getPhoneSdkParam());
            } else {
                initResult = MMClientSDK_ForPad.initialMMSDK(context, NetworkUtil.getPadSdkParam());
            }
        } catch (Exception e) {
            Logger2.logException(TAG, "InitCASDK Exception ", e);
            return 214;
        }
        Logger2.error(TAG, " InitCASDK initialMMSDK return " + initResult);
        // Library codes 1 to 4 map one-to-one onto 210 to 213; e.g. a return of 3 gives 212.
        if (initResult == 1) {
            Logger2.error(TAG, "InitCASDK CA错误码描述: APPLYCERT_IMEI_ERR");
            return 210;
        } else if (initResult == 2) {
            Logger2.error(TAG, "InitCASDK CA错误码描述: APPLYCERT_APP_ERR");
            return 211;
        } else if (initResult == 3) {
            Logger2.error(TAG, "InitCASDK CA错误码描述: APPLYCERT_CONFIG_ERR");
            return 212;
        } else if (initResult == 4) {
            Logger2.error(TAG, "InitCASDK CA错误码描述: APPLYCERT_VALUE_ERR");
            return 213;
        } else {
            // Every other return value, including 0 and negatives, counts as success: the IMSI and
            // device id are copied into SdkConfig and the flag is set.
            Logger2.error(TAG, "没有描述");
            if (SdkConfig.isCmcc()) {
                SdkConfig.setImsi(MMClientSDK_ForPhone.getIMSI());
                // The device id is stored in SdkConfig's sim serial number field.
                SdkConfig.setSimSerialNumber(MMClientSDK_ForPhone.getDeviceID());
            } else {
                SdkConfig.setImsi(MMClientSDK_ForPad.getIMSI_PAD());
                SdkConfig.setSimSerialNumber(MMClientSDK_ForPad.getDeviceID_PAD());
            }
            caInitialized = true;
        }
        return 0;
    }

    /**
     * Passes the PayResult held statically by TaskThread to DialogManager.clearAuth; that object
     * is null until checkAuth or checkLogin has run once.
     */
    public static void clearAuthManager() {
        PayResult authMgr = TaskThread.getAuthManager();
        DialogManager.getInstance().clearAuth(authMgr);
    }

    /**
     * Routes a billing code to the listener. 101, 102 and 104 carry a map of order fields, 240
     * opens the auth dialog with TaskThread's PayResult, and 422 opens an error dialog for the
     * service code. Any other code goes to showDialog.
     */
    public static void handleOrderFail(Handler reqHandler, Handler respHandler, InnerPurchaseListener listener,
            int orderCode) {
        // Only these three codes build extras; unlike sendOrderResult, OrderType is also added
        // when present.
        if ((102 == orderCode) || (104 == orderCode) || (101 == orderCode)) {
            HashMap<String, String> extras = new HashMap<String, String>();
            String leftDay = null;
            String tradeId = null;
            extras.put("Paycode", SdkConfig.getMerchantId());
            String orderId = SdkConfig.getOrderId();
            if (orderId != null && orderId.trim().length() != 0) {
                extras.put("OrderId", orderId);
            }

            leftDay = SdkConfig.getLeftDay();
            if (leftDay != null && leftDay.trim().length() != 0) {
                extras.put("LeftDay", leftDay);
            }

            tradeId = SdkConfig.getTradeId();
            if (tradeId != null && tradeId.trim().length() != 0) {
                extras.put("TradeID", tradeId);
            }

            String orderType = SdkConfig.getServiceType();
            if (orderType != null && orderType.trim().length() != 0) {
                extras.put("OrderType", orderType);
            }

            // 101 and 102 go to showDialog, while 104 stores the code and extras on the listener
            // and finishes billing with the pending list.
            if (orderCode == 102 || 101 == orderCode) {
                listener.showDialog(orderCode, extras);
            } else if (orderCode == 104) {
                listener.setCode(104);
                listener.setExtras(extras);
                listener.notifyBillingFinish(SdkConfig.getPendingList());
            }
        } else if (orderCode == 240) {
            PayResult notAuth = TaskThread.getAuthManager();
            DialogManager.getInstance().showAuthDialog(reqHandler, respHandler, listener, notAuth);
        } else if (orderCode == 422) {
            DialogManager.getInstance().showErrorDialog(orderCode, SdkConfig.getServiceCode(), listener, reqHandler,
                    respHandler, null);
        } else {
            HashMap<String, String> extras = null;
            // While RequestHandler has marked an order in progress (what 2 with arg1 other than 0
            // or 2), showDialog gets an empty map instead of null.
            boolean orderInProgress = TaskThread.isOrderInProgress();
            if (orderInProgress) {
                extras = new HashMap<String, String>();
            }
            Logger2.error("PurchaseInternal", " order fail =" + orderCode);
            listener.showDialog(orderCode, extras);
        }
    }

    /**
     * Only 107, the code queryHisOrder sets on success, attaches SdkConfig's result list; any
     * other code passes null.
     */
    public static void sendSubsHisQuery(InnerPurchaseListener listener, int orderCode) {
        if (orderCode == 107)
            listener.onSubsHisQueryFinish(orderCode, SdkConfig.getResultList());
        else
            listener.onSubsHisQueryFinish(orderCode, null);
    }

    /**
     * 初始化，检查参数
     * 
     * @param context
     * @return 返回0,成功 返回112,appid或者appkey未输入或输入非法 返回110,NetworkUtil检查未通过
     */
    public static int checkParams(Context context) {
        String appId = SdkConfig.getAppId();
        String appKey = SdkConfig.getAppKey();

        // A null or whitespace-only appId or appKey returns 112 before the version read or network
        // check runs.
        if (appId == null || appId.trim().length() == 0) {
            Logger2.error("PurchaseInternal", "appid is null");
            return 112;
        }

        if (appKey == null || appKey.trim().length() == 0) {
            Logger2.error("PurchaseInternal", "appkey is null");
            return 112;
        }

        String version = ResourceReader.readVersion(context);
        // The credentials and trimmed version are stored only when a version is found; a missing
        // version also returns 112.
        if (version != null) {
            SdkConfig.setExtraParam(version.trim());
            SdkConfig.setAppCredentials(appId, appKey);
        } else {
            return 112;
        }

        // The network check comes after the credentials are stored, so a 110 result still leaves
        // them in SdkConfig.
        boolean networkReachable = NetworkUtil.isNetworkAvailable(context);
        if (!networkReachable) {
            return 110;
        }

        // The isCmcc flag is refreshed here, overwriting the value initSdk stored.
        SdkConfig.setCmcc(Boolean.valueOf(NetworkUtil.isCmccNetwork(context)));
        return 0;
    }

    /**
     * 请求失败
     */
    public static void handleBadRequest(Handler reqHandler, Handler respHandler, InnerPurchaseListener listener,
            int statusCode) {
        // 103 and 104 both set the listener code to 103 and every other status sets 301; both
        // paths end in notifyUnsubscribe, and the two Handlers are not used.
        if (103 == statusCode || 104 == statusCode) {
            listener.setCode(103);
            listener.notifyUnsubscribe();
        } else {
            listener.setCode(301);
            listener.notifyUnsubscribe();
        }
    }

    /**
     * Only 108, the code queryUrl sets on success, attaches SdkConfig's pending list; other codes
     * pass null.
     */
    public static void sendUrlQuery(InnerPurchaseListener listener, int respCode) {
        if (respCode == 108)
            listener.notifyGoodUrlQueryFinish(respCode, SdkConfig.getPendingList());
        else
            listener.notifyGoodUrlQueryFinish(respCode, null);
    }

}
