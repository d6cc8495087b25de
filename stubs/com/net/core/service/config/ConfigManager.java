/*
 * Stand-in for the maker's network core library (com.net.core), which can't be had: remote config.
 * Defaults come from the app's res/xml file named to loadDefaults; fetch() asks the config server
 * for its values and keeps them in SharedPreferences, where they win over the defaults. The
 * server's address is the system property com.net.core.config.url (no fixed address: without it
 * a fetch fails and the kept values stay). The server answers a form post of the common params
 * with a JSON object of string values.
 */
package com.net.core.service.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import com.net.core.service.connect.ConnectManager;
import com.net.core.service.connect.ResponseCallback;
import com.net.core.unit.CommonParamsUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

public class ConfigManager {

    public static final String SERVER_URL_PROPERTY = "com.net.core.config.url";

    private static ConfigManager instance;

    private final Context context;
    private final SharedPreferences fetched;
    private final Map<String, String> defaults = new HashMap<>();

    private ConfigManager(Context context) {
        this.context = context;
        this.fetched = context.getSharedPreferences("com.net.core.config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ConfigManager(app);
        }
        return instance;
    }

    /**
     * Reads {@code <entry key="...">value</entry>} elements from res/xml/&lt;fileName without
     * ".xml"&gt;.
     */
    public void loadDefaults(String fileName) throws XmlPullParserException, IOException {
        String name = fileName.endsWith(".xml") ? fileName.substring(0, fileName.length() - 4) : fileName;
        int id = context.getResources().getIdentifier(name, "xml", context.getPackageName());
        if (id == 0) {
            throw new FileNotFoundException("res/xml/" + name + ".xml");
        }
        Map<String, String> values = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(id);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "entry".equals(parser.getName())) {
                    String key = parser.getAttributeValue(null, "key");
                    values.put(key, parser.nextText());
                }
            }
        } finally {
            parser.close();
        }
        synchronized (defaults) {
            defaults.putAll(values);
        }
    }

    /** The fetched value, else the default, else null. */
    public String getValue(String key) {
        String value = fetched.getString(key, null);
        if (value != null) {
            return value;
        }
        synchronized (defaults) {
            return defaults.get(key);
        }
    }

    public void fetch() {
        fetch(null);
    }

    public void fetch(final ConfigCallback callback) {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            if (callback != null) {
                callback.onFailure(null, new IOException("no config server: " + SERVER_URL_PROPERTY + " is not set"));
            }
            return;
        }
        ConnectManager.with(context).request(new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, String response) throws IOException {
                Map<String, String> values = new HashMap<>();
                try {
                    JSONObject json = new JSONObject(response);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        values.put(key, json.getString(key));
                    }
                } catch (JSONException e) {
                    onFailure(call, new IOException("bad config answer", e));
                    return;
                }
                SharedPreferences.Editor editor = fetched.edit();
                for (Map.Entry<String, String> value : values.entrySet()) {
                    editor.putString(value.getKey(), value.getValue());
                }
                editor.apply();
                if (callback != null) {
                    callback.onSuccess(call, values);
                }
            }
        }, url, CommonParamsUtil.getCommonParams(context));
    }
}
