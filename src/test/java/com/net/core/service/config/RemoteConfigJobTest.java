/*
 * Checks that the remote config singleton serves bundled defaults, takes a new value from a test
 * server's fetch, and keeps that value when later fetches fail, whether the server is down or no
 * server URL is set. The server URL reaches ConfigManager through a system property, which is
 * cleared after each test.
 */
package com.net.core.service.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ralsadex.testserver.ConfigServer;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigJobTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearServer() {
        // Clearing after every test stops a URL left by one test from reaching the shared
        // ConfigManager in the next.
        System.clearProperty(ConfigManager.SERVER_URL_PROPERTY);
    }

    /** Fetches and waits; returns the error of a failed fetch, or null. */
    private IOException fetch(final Map<String, String>[] received) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final IOException[] error = new IOException[1];
        ConfigManager.getInstance(context).fetch(new ConfigCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error[0] = e;
                done.countDown();
            }

            @Override
            public void onSuccess(Call call, Map<String, String> params) {
                // Only a success writes here, so a caller that reuses the array keeps the last
                // successful map after a failed fetch.
                received[0] = params;
                done.countDown();
            }
        });
        done.await(10, TimeUnit.SECONDS);
        return error[0];
    }

    @Test
    @SuppressWarnings("unchecked")
    public void defaultsThenFetchChangesAValueThenFailedFetchKeepsIt() throws Exception {
        ConfigManager config = ConfigManager.getInstance(context);
        config.loadDefaults("default_value.xml");
        assertEquals("12345", config.getValue("search_order"));
        assertEquals("true", config.getValue("is_show_lock_screen"));
        assertNull(config.getValue("no_such_key"));

        ConfigServer server = new ConfigServer();
        server.put("search_order", "321");
        server.start();
        System.setProperty(ConfigManager.SERVER_URL_PROPERTY, server.url());
        // Creating a generic array is unchecked, hence the warning suppression on the test.
        Map<String, String>[] received = new Map[1];
        assertNull(fetch(received));
        assertEquals("321", received[0].get("search_order"));
        assertEquals("321", config.getValue("search_order"));
        assertEquals("true", config.getValue("is_show_lock_screen"));

        // With the server gone the fetch must fail, yet the value fetched earlier stays.
        server.stop();
        assertNotNull(fetch(received));
        assertEquals("321", config.getValue("search_order"));

        System.clearProperty(ConfigManager.SERVER_URL_PROPERTY);
        // With no URL at all the fetch also fails, and a fresh getInstance call still returns 321.
        assertNotNull(fetch(received));
        assertEquals("321", ConfigManager.getInstance(context).getValue("search_order"));
    }

    @Test(expected = java.io.FileNotFoundException.class)
    public void missingDefaultsFileFails() throws Exception {
        ConfigManager.getInstance(context).loadDefaults("no_such_defaults.xml");
    }
}
