// Stand-in for the Firebase Remote Config SDK (no registry here serves it, and its config server
// can't be had). fetchAndActivate fetches the values from a server that stands in for the config
// server, found by the system property stubs.remoteconfig.endpoint (GET <endpoint>/remote_config
// answers {"entries": {key: value}}), and activates them over the in-app defaults; without the
// property there is no server and nothing new is activated. Values are read the way the SDK reads
// them (missing keys give "", 0 and false).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Executor FETCHER = Executors.newSingleThreadExecutor();
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** Fetches the server's values and makes them the active ones; true when they changed. */
    public Task<Boolean> fetchAndActivate() {
        String endpoint = System.getProperty("stubs.remoteconfig.endpoint");
        if (endpoint == null) {
            return Tasks.forResult(false);
        }
        return Tasks.call(FETCHER, () -> activate(fetch(endpoint)));
    }

    private static Map<String, String> fetch(String endpoint) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint + "/remote_config").openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("Remote Config fetch: " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            }
            JSONObject entries = new JSONObject(body.toString(StandardCharsets.UTF_8.name())).getJSONObject("entries");
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, entries.getString(key));
            }
            return values;
        } finally {
            connection.disconnect();
        }
    }

    private synchronized boolean activate(Map<String, String> fetched) {
        if (fetched.equals(active)) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        return true;
    }

    public synchronized String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value != null ? value : "";
    }

    public boolean getBoolean(String key) {
        return TRUE.matcher(getString(key)).matches();
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
