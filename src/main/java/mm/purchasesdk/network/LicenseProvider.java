/*
 * Stores and checks purchase licenses in the auth table. saveAuth keeps one row per app id, pay
 * code and IMSI by deleting before it inserts. queryAuthColumn finds the unexpired row for the
 * app, merchant id and subscriber taken from SdkConfig. checkAuth and getValidOrderId pass that
 * row's content to AuthVerifier together with DataHolder's public key. Each public operation opens
 * a fresh helper and closes it before it returns.
 */
package mm.purchasesdk.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import mm.purchasesdk.PayCode;
import mm.purchasesdk.auth.AuthVerifier;
import mm.purchasesdk.model.DataHolder;
import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.SdkConfig;
import mm.purchasesdk.xmlmsg.BaseResponse;
import mm.purchasesdk.xmlmsg.SignInfo;

/**
 * 数据库读取方式
 * 
 */
public class LicenseProvider implements LicenseSource {

    private final static String TAG = LicenseProvider.class.getSimpleName();

    protected DatabaseHelper helper;
    protected SQLiteDatabase database;

    /**
     * Returns one column of the matching row, or null when there is none. The merchant id is one
     * of the filter values, so DataHolder.createInstance must already have put it in SdkConfig.
     */
    public String queryAuthColumn(String column) {
        open();
        String content = null;
        // notAfter is compared with the current time in milliseconds, so callers of saveAuth must
        // store it in that unit. A row whose notAfter equals the current time already counts as
        // expired.
        String current = String.valueOf(Calendar.getInstance().getTimeInMillis());

        Cursor cursor = this.database.query("auth", new String[] { column },
                "appid=? and " + "paycode=? and " + "imsi=? and " + "notAfter>?", new String[] {
                        SdkConfig.getAppId(), SdkConfig.getMerchantId(),
                        SdkConfig.getSubscriberId2(), current

                }, null, null, null);
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            cursor.close();
            close();
            return null;
        }

        content = cursor.getString(cursor.getColumnIndex(column));

        cursor.close();
        close();
        return content;
    }

    @Override
    public String getCachedContent(SignInfo info, BaseResponse response) {
        return null;
    }

    @Override
    public String getValidOrderId(BaseResponse response) {
        // content and orderId come from two separate queries, and each query opens and closes the
        // database. Only a verifyLicense result of 104 returns the order id; any other result, or
        // no stored row, returns null.
        String content = queryAuthColumn("content");
        String orderId = queryAuthColumn("orderId");
        Logger2.debug(TAG, "content =" + content + " orderID=" + orderId);
        if (content != null) {
            int result = AuthVerifier.verifyLicense(content,
                    DataHolder.getInstance().orderDetail.publicKey, orderId);
            if (result == 104) {
                return orderId;
            }
        }
        return null;
    }

    /**
     * 初始化数据库
     * 
     * @param context
     */
    protected void initDatabase(Context context) {
        this.helper = new DatabaseHelper(context);
        this.database = this.helper.getWritableDatabase();
    }

    /**
     * 删除授权信息
     * 
     * @param appId
     *            应用编号
     * @param payCode
     *            计费点编号
     * @param imsi
     *            sim卡序列号
     */
    public void deleteAuth(String appId, String payCode, String imsi) {
        open();
        this.database.delete("auth", "appID = ? and paycode = ? and imsi = ?", new String[] { appId,
                payCode, imsi });
        close();
    }

    /**
     * 保存授权信息
     * 
     * @param appId
     *            应用编号
     * @param payCode
     *            计费点编号
     * @param content
     *            授权内容
     * @param notBefore
     *            授权内容有效期起始时间
     * @param notAfter
     *            授权内容有效期截止时间
     * @param orderId
     *            计费流水号
     * @param imsi
     *            sim卡序列号
     */
    public void saveAuth(String appId, String payCode, String content, long notBefore,
            long notAfter, String orderId, String imsi) {
        ContentValues values = new ContentValues();
        values.put("imsi", imsi);
        values.put("appid", appId);
        values.put("paycode", payCode);
        values.put("notBefore", notBefore);
        values.put("notAfter", notAfter);
        values.put("orderId", orderId);
        values.put("content", content);

        open();
        // Deleting the old row first leaves a single license per app, pay code and IMSI. SQLite
        // ignores the case of column names, so "appID" matches appid.
        this.database.delete("auth", "appID = ? and paycode = ? and imsi = ?", new String[] { appId,
                payCode, imsi });
        this.database.insert("auth", null, values);
        close();
    }

    @Override
    public boolean checkAuth(SignInfo info, BaseResponse response) {
        Logger2.debug(TAG, "in DBProvider checkAuth method");
        boolean isAuth = false;
        String content = queryAuthColumn("content");
        String orderId = queryAuthColumn("orderId");
        if (content != null) {
            int result = AuthVerifier.verifyLicense(content,
                    DataHolder.getInstance().orderDetail.publicKey, orderId);
            // The verifier's result is recorded in PayCode even when it is not 104. Only 104 marks
            // the purchase as done and copies the order id into the response.
            PayCode.setStatusCode(result);
            if (result == 104) {
                isAuth = true;
                response.setOrderId(orderId);
            }
        }
        return isAuth;
    }

    @Override
    public String getPendingOrder(SignInfo info, BaseResponse response) {
        return null;
    }

    public void resetAuth(Context context) {
        // Opens the database with the given Context rather than the one in SdkConfig. It then
        // removes every auth row, for all apps and subscribers.
        initDatabase(context);
        this.database.execSQL("delete from auth");
        close();
    }

    @Override
    public String getLicenseKey(SignInfo info, BaseResponse response) {
        return null;
    }

    protected void close() {
        this.helper.close();
    }

    @Override
    public String getRetryInfo(SignInfo info, BaseResponse response) {
        return null;
    }

    /**
     * Replaces helper and database with new objects on each call, and close() closes whichever
     * helper was opened last.
     */
    protected void open() {
        this.helper = new DatabaseHelper(SdkConfig.getContext());
        this.database = this.helper.getWritableDatabase();
    }

}
