/*
 * Static helpers that build request strings: a paging query fragment for content lists, and a pay
 * URL made by prefixing PAY_URL.
 */
package com.evbevio.ring.utils;

import android.content.Context;

public class RequestDao {

	private static final String TAG = "RequestDao";
	private static RequestDao mInstance;
	private Context mContext;


	private RequestDao(Context context) {
		mContext = context;
	}

	public static String getPageInfo(String pageNo,String PageSize,String code,String lang)
	{
		StringBuilder sb=new StringBuilder();
		// Values are appended without encoding, and the leading "&" lets the result follow other
		// parameters; e.g. ("1","50","003007","TH") gives
		// "&pageNo=1&pageSize=50&categoryId=003007&language=TH".
		sb.append("&pageNo=").append(pageNo).append("&pageSize=").append(PageSize)
				.append("&categoryId=").append(code).append("&language=").append(lang);
		return	sb.toString();
	}
	public static RequestDao getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RequestDao(context);
		}
		return mInstance;
	}

	public static String  PinZhuangPayUrl(String url)
	{
		return UrlUtils.PAY_URL+url;

	}

}
