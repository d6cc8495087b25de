package com.ralsadex.settings.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.net.core.unit.DeviceInfo;
import com.ralsadex.settings.LauncherSetting;
import com.ralsadex.settings.md5.DigestUtils;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParamsAssistJobTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void feedbackParamsCarryTheSignOfTheirFields() throws Exception {
        HashMap<String, String> params = ParamsAssist.getFeedbackParam(context, true, true, "hi", "", 1700000000L, "bug");
        String pkg = context.getPackageName();
        String country = DeviceInfo.getInstance(context).getCountry();
        assertEquals(DigestUtils.md5HexString("hi&" + country + "&1700000000&" + pkg + "&YOUR_FEEDBACK_SIGN_SALT"), params.get("sign"));
        assertEquals(country, params.get("country"));
        assertEquals("", params.get("contact"));
        assertEquals("1", params.get("expect_server_compress"));
        assertEquals("1700000000", params.get("timestamp"));
        assertEquals(DigestUtils.md5HexString("hi&a@b.c&1&" + pkg + "&YOUR_FEEDBACK_SIGN_SALT"),
                ParamsAssist.getFeedbackSign(context, "hi", "a@b.c", null, 1L));

        assertFalse(ParamsAssist.getFeedbackParam(context, false, false, "hi", null, 1L, "bug").containsKey("contact"));
    }

    @Test
    public void updateParamsCarryChannelPackageAndVersion() {
        LauncherSetting.init(context);
        HashMap<String, String> params = ParamsAssist.getUpdateParam(context, false, false);
        assertEquals("official", params.get("channel"));
        assertEquals(context.getPackageName(), params.get("inner_package_name"));
        assertEquals(String.valueOf(ParamsAssist.getVersionCode(context)), params.get("inner_version_code"));
        assertEquals("0", params.get("expect_server_compress"));
        assertEquals(4, params.size());
    }
}
