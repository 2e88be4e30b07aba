/*
 * Loads text files bundled on the class path, such as mmiap.xml and VERSION, through the class
 * loader of the given Context's class. Its LicenseSource methods do nothing: each returns null,
 * and checkAuth returns false.
 */
package mm.purchasesdk.network;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import mm.purchasesdk.util.Logger2;
import mm.purchasesdk.util.SdkConfig;
import mm.purchasesdk.xmlmsg.BaseResponse;
import mm.purchasesdk.xmlmsg.SignInfo;

/**
 * 类路径资源读取方式
 * 
 */
public class ResourceReader implements LicenseSource {
    private static final String TAG = ResourceReader.class.getSimpleName();

    public static String readResource(String filename, Context context) {
        // A resource that is not found gives a null stream. That case is logged and returned as
        // null, not thrown as an exception.
        InputStream stream = context.getClass().getClassLoader().getResourceAsStream(filename);
        if (stream == null) {
            Logger2.error(TAG, "failed to find resource file(" + filename + "}");
            return null;
        }

        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        try {
            // Lines are joined with no separator because readLine drops line endings, so "a\nb"
            // becomes "ab". The bytes are decoded with the platform default charset, and any
            // IOException returns null.
            while (reader.ready()) {
                builder.append(reader.readLine());
            }

            reader.close();
        } catch (IOException e) {
            Logger2.error(TAG, "failed to read resource file(" + filename + ")");
            return null;
        }
        Logger2.debug(TAG, "file content->" + builder.toString());
        return builder.toString();
    }

    public static String readVersion(Context context) {
        return readResource("VERSION", context);
    }

    /**
     * 获取渠道号的xml文件
     */
    public static String readChannelXml() {
        // Uses the Context held by SdkConfig, so SdkConfig must hold one before ChannelReader or
        // DataHolder read settings.
        return readResource("mmiap.xml", SdkConfig.getContext());
    }

    @Override
    public String getCachedContent(SignInfo payInfo, BaseResponse baseResponse) {
        return null;
    }

    @Override
    public String getValidOrderId(BaseResponse baseResponse) {
        return null;
    }

    @Override
    public boolean checkAuth(SignInfo payInfo, BaseResponse baseResponse) {
        return false;
    }

    @Override
    public String getPendingOrder(SignInfo payInfo, BaseResponse baseResponse) {
        return null;
    }

    @Override
    public String getLicenseKey(SignInfo payInfo, BaseResponse baseResponse) {
        return null;
    }

    @Override
    public String getRetryInfo(SignInfo payInfo, BaseResponse baseResponse) {
        return null;
    }

}
