/*
 * Wraps static IdentifyApp calls for the purchase SDK, handing them the app context, app id, app
 * key and the ABI whose native libraries the installed APK holds. That ABI comes from
 * findSupportedAbi, which reads CPU properties by reflection and scans the APK's entries. Each
 * wrapper except base64decode overwrites the shared static status with IdentifyApp.getLastError()
 * once its call completes, so getStatus reports only the latest call.
 */
package mm.purchasesdk.fingerprint;

import android.content.ContextWrapper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import mm.purchasesdk.util.SdkConfig;
import mm.purchasesdk.util.Logger2;

public class MarkManager {
	public static Boolean enabled = true;
	
	private static int status = 0;
	private static String TAG = "MarkManager";

	/**
	 * Does the same work as init(); an IOException is printed and status keeps its previous value.
	 */
	public MarkManager()
	{
		try {
			IdentifyApp.init(SdkConfig.getContext(), findSupportedAbi());
			status = IdentifyApp.getLastError();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls android.os.SystemProperties.get(key, default) through reflection; any reflective
	 * failure is printed and gives null, not defaultValue.
	 */
	private static String getSystemProperty(String key, String defaultValue)
    {
        String value = null;
        
        try {  
        	Class<?> clazz = Class.forName("android.os.SystemProperties");  
        	Method method = clazz.getMethod("get", String.class, String.class);  
        	value = (String)(method.invoke(null, key, defaultValue));   
        } catch (SecurityException sE) {   
        	sE.printStackTrace();
        } catch (NoSuchMethodException nsmE) {   
        	nsmE.printStackTrace();
        } catch (ClassNotFoundException cnfE) {   
        	cnfE.printStackTrace();
        } catch (IllegalArgumentException illegalArgumentException) {
        	illegalArgumentException.printStackTrace();
        } catch (IllegalAccessException illegalAccessException) {
        	illegalAccessException.printStackTrace();
        } catch (InvocationTargetException invocationTargetException) {
        	invocationTargetException.printStackTrace();
        }

        return value;
    }

	
	public static void init()
	{
		try {
			IdentifyApp.init(SdkConfig.getContext(), findSupportedAbi());
			status = IdentifyApp.getLastError();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null without opening the APK when the primary ABI property is unset. Otherwise the
	 * first entry under lib/<primary>/ returns primary at once; failing that, secondary is
	 * returned only if some entry lay under lib/<secondary>/. Example: with primary arm64-v8a and
	 * secondary armeabi-v7a, an APK holding only lib/armeabi-v7a/ gives armeabi-v7a, and one
	 * holding neither gives null.
	 */
	private static String findSupportedAbi() throws IOException 
	{
		String primary = getSystemProperty("ro.product.cpu.abi", null);
		String secondary = getSystemProperty("ro.product.cpu.abi2", null);

		long start_time = System.currentTimeMillis();
		if (primary != null) {
			ZipFile apk = new ZipFile(((ContextWrapper)SdkConfig.getContext()).getPackageCodePath());
			boolean foundSecondary = false;
			for (Enumeration<? extends ZipEntry> e = apk.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();

				// Shortcut if we have a match against the primary abi
				if (entry.getName().startsWith("lib/" + primary + "/")) {
					long end_time = System.currentTimeMillis();
					apk.close();
					return primary;
				}

				if (entry.getName().startsWith("lib/" + secondary + "/")) {
					foundSecondary = true;
				}
			}
			apk.close();
			return foundSecondary ? secondary : null;
		}
		return null;
	}
	
	public static void gatherAppSignature(String apkPathName, String toHashCode)
	{
		IdentifyApp.gatherAppSignature(apkPathName, SdkConfig.getAppId(), toHashCode);
		status = IdentifyApp.getLastError();
	}
	
	/**
	 * If findSupportedAbi throws IOException, the trace is printed, status is left as it was and
	 * null is returned; otherwise the native bytes are decoded with the default charset.
	 */
	public static String getStaticMark(String toHashCode)
	{
		String str = null;
		try {
			Logger2.debug(TAG, "getStaticMark start jni getAppTrustInfo------------------------------");
			str = new String(IdentifyApp.getAppTrustInfo(
					SdkConfig.getAppId(),
					findSupportedAbi(), 
					SdkConfig.getAppKey(),
					toHashCode));
			Logger2.debug(TAG, "getStaticMark end jni getAppTrustInfo--------------------------------");
			status = IdentifyApp.getLastError();
		} catch (IOException e) {
			e.printStackTrace();	
		}
		return str;
	}
	
	public static String getAppSignature() 
	{
		String result = IdentifyApp.getAppSignature();
		status = IdentifyApp.getLastError();
		return result;
	}
	
	/**
	 * Turns a null decode into a checked Exception, so callers never get null back.
	 */
	public static byte[] base64decode(String tradeKey) throws Exception {
		byte[] decData = IdentifyApp.base64decode(tradeKey);
		if (decData == null) {
			throw new Exception("base64 decrypt data failed!");
		}
		return decData;
	}

	public static int getStatus() {
		return status;
	}
}
