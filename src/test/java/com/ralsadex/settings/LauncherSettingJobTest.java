/*
 * Checks that LauncherSetting reports changes through observers registered on
 * ILauncherSettingsPolicy. Reading a key that was never set throws LauncherSettingException. Each
 * setValue that changes the stored value calls the observer with the key, the old value and the
 * new value. Writing the same value again produces no call, and a write made after removeObserve
 * is stored but not reported.
 */
package com.ralsadex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingJobTest {

    @Test
    public void aChangedSettingReachesTheObserversOnce() throws Exception {
        LauncherSetting.init(RuntimeEnvironment.getApplication());
        final List<String> seen = new ArrayList<>();
        ILauncherSettings.ISettingsDataChange observer = new ILauncherSettings.ISettingsDataChange() {
            @Override
            public void onSettingDataChange(String key, Object oldValue, Object newValue) {
                seen.add(key + ":" + oldValue + "->" + newValue);
            }

            @Override
            public void onSettingHideFolderClick(String key) {
            }
        };
        ILauncherSettingsPolicy.getInstance().addObserve(observer);
        LauncherSetting settings = LauncherSetting.getLauncherSetting();
        try {
            // The throw is the only signal that a key is unset, so callers catch it and fall back
            // to their own default.
            settings.getValue("key_show_searchbar");
            fail("an unset setting must throw, so callers keep their default");
        } catch (LauncherSettingException expected) {
        }
        settings.setValue("key_show_searchbar", "false");
        // The second false is a write with no change, so seen gains nothing here; the first write
        // reports null as its old value.
        settings.setValue("key_show_searchbar", "false");
        settings.setValue("key_show_searchbar", "true");
        // After removal the last write still changes the stored value, as the getValue check
        // shows, but seen keeps only its two entries.
        ILauncherSettingsPolicy.getInstance().removeObserve(observer);
        settings.setValue("key_show_searchbar", "false");

        assertEquals("false", settings.getValue("key_show_searchbar"));
        assertEquals(2, seen.size());
        assertEquals("key_show_searchbar:null->false", seen.get(0));
        assertEquals("key_show_searchbar:false->true", seen.get(1));
    }
}
