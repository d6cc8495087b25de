/*
 * Asks the configured server's "/apk/version/getUpgradeApk" endpoint, by POST, whether a newer APK
 * exists. getParams gathers the package name, version name and code, device identifiers, the CU
 * value and the screen size, then adds a "sign" value computed from them. run passes that map to
 * HttpsRequest and returns its response.
 */
package com.ralsadex.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralsadex.update.context.ConfigUrl;
import com.ralsadex.update.httpurlconnection.HttpUtil;
import com.ralsadex.update.httpurlconnection.HttpsRequest;
import com.ralsadex.update.httpurlconnection.HttpsResponse;
import com.ralsadex.update.middleman.PackageManagerUtil;
import com.ralsadex.update.utils.AndroidUtil;
import com.ralsadex.update.utils.ContextUtils;
import com.ralsadex.update.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

public class TipsCheckUpdateRequest {
	private String signKey = "YOUR_SIGN_KEY";
	private Context mContext;
	
	public TipsCheckUpdateRequest(Context context) {
		mContext = context;
	}
	
	public HttpsResponse run() {
		return HttpsRequest.httpRequestAddParams(mContext, ConfigUrl.configUrl(mContext)
				+ "/apk/version/getUpgradeApk", "POST", getParams());
	}
	
	
	public Map<String, String> getParams()
	{
		Map<String, String> mMap = new HashMap<String, String>();
		PackageManager mPackageManager = mContext.getPackageManager();
		PackageInfo mPackageInfo;
		try {
			mPackageInfo = mPackageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			mMap.put("pkg", mPackageInfo.packageName);
			mMap.put("vname", mPackageInfo.versionName);
			mMap.put("vcode", String.valueOf(mPackageInfo.versionCode));
			// In release builds imsi and model come from the device. In debug builds
			// HttpUtil.getTestParamsMap gets the map first, and only when it returns false are the
			// device values added.
			if (Config.isDebug() == false) {
				mMap.put("imsi", PackageManagerUtil.getSubscriberId(mContext));
				mMap.put("model", ContextUtils.getSystemModel());
			}
			else if (HttpUtil.getTestParamsMap(mMap) == false) {
				mMap.put("imsi", PackageManagerUtil.getSubscriberId(mContext));
				mMap.put("model", ContextUtils.getSystemModel());
			}
			mMap.put("imei", PackageManagerUtil.getDeviceId(mContext));
			mMap.put("CU", AndroidUtil.getCU());	
			// Height comes before width, e.g. 1920 and 1080 give "1920#1080".
			mMap.put("screen_size", AndroidUtil.getDisplayMetricsHeight(mContext) + "#" + AndroidUtil.getDisplayMetricsWidth(mContext));	
			// Computed last so it covers every value put above. "sign" itself is not among the
			// signed keys.
			mMap.put("sign", getSignValue(mMap));
		} catch (PackageManager.NameNotFoundException e) {

		} catch (Exception e) {

			e.printStackTrace();
		}
			
		// After an exception the map holds only the entries added before the failure, and no
		// "sign".
		return mMap;
	}
	
	// MD5 of the non-empty values joined with "&" in fixed key order, followed by the sign key
	private String getSignValue(Map<String, String> params) {
		String[] signKeys = { "pkg", "vname", "vcode", "imsi", "imei", "model", "CU", "screen_size" };
		String sign = "";
		for (String key : signKeys) {
			// Missing or empty values are skipped with no placeholder, e.g. only pkg "a", vname
			// "1.0" and vcode "3" give "a&1.0&3&" followed by the sign key.
			if (params.containsKey(key) && !TextUtils.isEmpty(params.get(key))) {
				sign = sign + params.get(key) + "&";
			}
		}
		sign = sign + signKey;
		
		return MD5Util.MD5Encode(sign, "UTF-8");
	}
	
}
