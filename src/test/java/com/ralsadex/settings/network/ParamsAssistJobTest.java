/*
 * Checks the request parameter maps that ParamsAssist builds. Feedback parameters carry country,
 * contact, timestamp, a compression flag taken from the two boolean arguments, and a sign that is
 * an MD5 over the text, then the contact or country, then the timestamp and the package.
 * getFeedbackSign computes the same sign directly from its inputs. Update parameters hold exactly
 * four entries: channel, package name, version code and the compression flag.
 */
package com.ralsadex.settings.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.ralsadex.settings.LauncherSetting;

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
        // With an empty contact, the sign takes the country in the contact's place, while the
        // contact key is still present and holds an empty string.
        HashMap<String, String> params = ParamsAssist.getFeedbackParam(context, true, true, "hi", "", 1700000000L, "bug");
        // md5 of "hi&US&1700000000&com.ralsadex.mibc.launcherpro&YOUR_FEEDBACK_SIGN_SALT"
        assertEquals("be7c0a91e0bf76622bb5262597e1efa1", params.get("sign"));
        assertEquals("US", params.get("country"));
        assertEquals("", params.get("contact"));
        assertEquals("1", params.get("expect_server_compress"));
        assertEquals("1700000000", params.get("timestamp"));
        // md5 of "hi&a@b.c&1&com.ralsadex.mibc.launcherpro&YOUR_FEEDBACK_SIGN_SALT"
        assertEquals("cd0c533533bce3f49d369c2b44095e5f", ParamsAssist.getFeedbackSign(context, "hi", "a@b.c", null, 1L));

        // A null contact with both flags false leaves the contact key out entirely, unlike the
        // empty contact above, which is kept.
        assertFalse(ParamsAssist.getFeedbackParam(context, false, false, "hi", null, 1L, "bug").containsKey("contact"));
    }

    @Test
    public void updateParamsCarryChannelPackageAndVersion() {
        LauncherSetting.init(context);
        HashMap<String, String> params = ParamsAssist.getUpdateParam(context, false, false);
        assertEquals("official", params.get("channel"));
        assertEquals(context.getPackageName(), params.get("inner_package_name"));
        assertEquals(String.valueOf(ParamsAssist.getVersionCode(context)), params.get("inner_version_code"));
        // Both flags are false here, so the compression flag reads 0; with both true in the
        // feedback test it reads 1.
        assertEquals("0", params.get("expect_server_compress"));
        // The size check makes these four keys the whole map, so update requests carry no country,
        // timestamp or sign.
        assertEquals(4, params.size());
    }
}
