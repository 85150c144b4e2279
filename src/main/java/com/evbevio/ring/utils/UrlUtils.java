/*
 * Builds the signed query strings sent to the content service and a fragment of device details.
 * PinjieUrl is the core: it formats app key, method, timestamp and app version, signs that text
 * with MD5 plus a fixed extra flag, then appends sign, secret and an optional caller fragment such
 * as RequestDao.getPageInfo. The result begins with "?" and is appended to CONTENT_URL.
 * getVersionCode supplies the version field, and addUser gathers TelephonyManager values into
 * another "&"-led fragment.
 */
package com.evbevio.ring.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;

public class UrlUtils {
	public static final String CONTENT_URL = "http://content.ringtone.example/in";
	/**
	 * Read once at class load; addUser sends it as the OS version.
	 */
	public static  String RELEASE_VERSION = Build.VERSION.RELEASE;
	public static final String GET_CONTENT_LIST = "content.audio.list";
	public static final String PAY_URL ="http://pay.ringtone.example/in";
	public static final String ADD_USER = "add.user.info";
	public static String APP_KEY = "YOUR_APP_KEY";
	public static final String SECRET = "YOUR_SECRET";
	public static final int VALUE_FLAGS = PackageManager.GET_META_DATA;
	public static final int VERSION_CODE_FLAGS = 0;

	//拼接参数
	public static final String PIN_PARAMS = "appId=%s&method=%s&ts=%s&f=json&v=%s";

	public static String PinjieUrl(String func,String core,Context mContext)
	{
		StringBuilder sb_url=new StringBuilder();
		sb_url.append("?");

		String pinjie_url = String.format(PIN_PARAMS,APP_KEY,func,String.valueOf(System.currentTimeMillis()), getVersionCode(mContext));

		// The flag is signed but not sent, and the sign covers only the formatted params, not
		// core, secret or callback.
		String md5_Src = pinjie_url+"&pdfjpgimggif=true";

		String sign = UrlUtils.MD5(md5_Src);

		sb_url.append(pinjie_url);
		sb_url.append("&s=");
		sb_url.append(sign);
		sb_url.append("&secret=");
		sb_url.append(SECRET);
		// core is appended as is, so it must begin with "&" to form a separate parameter, as
		// getPageInfo's output does.
		if(!TextUtils.isEmpty(core))
		{
			sb_url.append(core);
		}
		sb_url.append("&callback=?");
		return sb_url.toString();
	}

	/**
	 * 获取MD5
	 * @param src
	 * @return
	 */
	private static String MD5(String src) {
		final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9','A', 'B', 'C', 'D', 'E', 'F' };
		try {
			byte[] btInput = src.getBytes("UTF-8");
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(btInput);
			byte[] md = mdInst.digest();

			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// Shifting a byte promotes it to a sign-extended int, so masking with 0xf keeps
				// only the high nibble; e.g. byte 0xA3 yields 'A' then '3', and 16 digest bytes
				// give 32 uppercase hex characters.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	public static String getMetaDataValue(String name, final Context context) {
		Object value = null;
		final PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			// A failed package lookup and a missing key both end in the same RuntimeException, so
			// callers cannot tell them apart.
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), VALUE_FLAGS);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data.");
		}
		if (applicationInfo != null && applicationInfo.metaData != null) {
			value = applicationInfo.metaData.get(name);
		}
		if (null == value)
			throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data.");

		return value.toString();
	}

	public static String getVersionCode(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), VERSION_CODE_FLAGS);
		} catch (Exception e) {
			e.printStackTrace();
			// Falls back to "1" when the package lookup fails, so the URL always carries a
			// version.
			return "1";
		}
		return String.valueOf(packageInfo.versionCode);

	}

	public static String addUser(Context context){
		StringBuffer sb=new StringBuffer();
		// Values are joined without encoding; phoneNumber and phoneCPU are always "0", and the
		// leading "&" lets the fragment follow other parameters.
		sb.append("&deviceId=").append(getDeviceId(context))
				.append("&imsi=").append(getImsi(context))
				.append("&areaCode=").append(getSimCountryIso(context))
				.append("&phoneNetwork=").append(getNetworkType(context))
				.append("&phoneNumber=").append("0")
				.append("&phoneOS=").append(RELEASE_VERSION)
				.append("&phoneType=").append(Build.MODEL)
				.append("&telecomOperator=").append(getSimOperator(context))
				.append("&phoneCPU=").append("0");
		return sb.toString();
	}

	public static String getSimOperator(Context mContext) {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperator();
	}
	public static String getDeviceId (Context mContext) {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId() ;
	}
	public static String getImsi (Context mContext)
	{
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String im = tm.getSubscriberId();
		// A null or empty subscriber id becomes "0", so the imsi parameter is never empty.
		if(im == null || im.equals("0") ||TextUtils.isEmpty(im))
		{
			im = "0";
		}
		return im;
	}

	public static String getSimCountryIso( Context mContext){
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimCountryIso();
	}
	public static int getNetworkType (Context mContext) {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns TelephonyManager's network type constant as an int, which addUser appends as a
		// number.
		return tm.getNetworkType();
	}
}
