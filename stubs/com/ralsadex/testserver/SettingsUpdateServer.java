/*
 * Stand-in for the settings-side update server (POST /api/upgrade), which can't be had: when the
 * client's inner_package_name is its APK's and inner_version_code is older, it answers
 * {"status":"1","data":<DataBody JSON, encrypted with the network core's cipher (AES/ECB/PKCS5,
 * CryptoUtil.KEY) and Base64-encoded>,"compress":0}; else the same without data.
 */
package com.ralsadex.testserver;

import com.net.core.unit.CryptoUtil;

import org.json.JSONObject;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SettingsUpdateServer extends ApkServer {

    private final String description;

    public SettingsUpdateServer(File apk, String pkg, int vcode, String vname, String description) {
        super(apk, pkg, vcode, vname);
        this.description = description;
    }

    @Override
    protected String checkPath() {
        return "/api/upgrade";
    }

    @Override
    protected String answer(Map<String, String> params) throws Exception {
        JSONObject answer = new JSONObject().put("status", "1").put("msg", "ok").put("compress", 0);
        String clientVcode = params.get("inner_version_code");
        if (!pkg.equals(params.get("inner_package_name")) || clientVcode == null
                || Integer.parseInt(clientVcode) >= vcode) {
            return answer.toString();
        }
        byte[] apkBytes = Files.readAllBytes(apk.toPath());
        JSONObject body = new JSONObject().put("apkName", apk.getName()).put("size", apkBytes.length)
                .put("forceUpdate", 0).put("versionCode", vcode).put("versionName", vname)
                .put("downloadUrl", apkUrl()).put("publishTime", apk.lastModified())
                .put("description", description)
                .put("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apkBytes))));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CryptoUtil.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] secret = cipher.doFinal(body.toString().getBytes(StandardCharsets.UTF_8));
        return answer.put("data", Base64.getEncoder().encodeToString(secret)).toString();
    }
}
