/*
 * Stand-in for the tips update server (POST /apk/version/getUpgradeApk), which can't be had: it
 * checks the request's sign with its key, and when the client's package is its APK's and the
 * client's vcode is older, offers the APK as {"code":1,"data":{id, pkg, vname, vcode, url, mode}};
 * else {"code":0}. Mode 1 downloads in the background, mode 2 asks first.
 */
package com.ralsadex.testserver;

import org.json.JSONObject;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

public class TipsUpdateServer extends ApkServer {

    private static final String[] SIGNED = {"pkg", "vname", "vcode", "imsi", "imei", "model", "CU", "screen_size"};

    private final int mode;
    private final String signKey;

    public TipsUpdateServer(File apk, String pkg, int vcode, String vname, int mode, String signKey) {
        super(apk, pkg, vcode, vname);
        this.mode = mode;
        this.signKey = signKey;
    }

    @Override
    protected String checkPath() {
        return "/apk/version/getUpgradeApk";
    }

    @Override
    protected String answer(Map<String, String> params) throws Exception {
        StringBuilder signed = new StringBuilder();
        for (String key : SIGNED) {
            String value = params.get(key);
            if (value != null && !value.isEmpty()) {
                signed.append(value).append('&');
            }
        }
        JSONObject answer = new JSONObject();
        byte[] md5 = MessageDigest.getInstance("MD5").digest((signed + signKey).getBytes("UTF-8"));
        if (!String.format("%032x", new BigInteger(1, md5)).equals(params.get("sign"))) {
            return answer.put("code", -1).put("msg", "sign mismatch").toString();
        }
        String clientVcode = params.get("vcode");
        if (!pkg.equals(params.get("pkg")) || clientVcode == null || Integer.parseInt(clientVcode) >= vcode) {
            return answer.put("code", 0).put("msg", "no newer version").toString();
        }
        JSONObject data = new JSONObject().put("id", vcode).put("pkg", pkg).put("vname", vname)
                .put("vcode", vcode).put("url", apkUrl()).put("mode", mode);
        return answer.put("code", 1).put("data", data).toString();
    }
}
