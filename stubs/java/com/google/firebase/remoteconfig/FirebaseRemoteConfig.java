// Stand-in for Firebase Remote Config: the Remote Config server can't be had, so the parameter
// values are fetched as JSON ({"entries":{"key":"value",...}}) from
// https://firebaseremoteconfig.example/v1/projects/<project_id>/namespaces/firebase:fetch, which
// the content server in stubs/ answers. A failed fetch keeps the values there were.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String FETCH_URL = "https://firebaseremoteconfig.example/v1/projects/%s/namespaces/firebase:fetch";
    private static FirebaseRemoteConfig instance;

    private final String projectId;
    private Map<String, String> activated = new HashMap<>();

    private FirebaseRemoteConfig(String projectId) {
        this.projectId = projectId;
    }

    /** The instance of the default FirebaseApp, whose options name the project. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getOptions().getProjectId());
        }
        return instance;
    }

    /** Completes with true once the fetched values are active; fails, keeping the old ones, when the fetch fails. */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> result = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                // Fetches on every call, whereas the Firebase SDK throttles fetches by a minimum
                // fetch interval and can serve cached values instead.
                Map<String, String> values = fetchValues();
                synchronized (this) {
                    activated = values;
                }
                // Always true here, where the Firebase SDK completes with false when the fetched
                // values were already the active ones.
                result.setResult(true);
            } catch (Exception e) {
                result.setException(e);
            }
        }).start();
        return result.getTask();
    }

    private Map<String, String> fetchValues() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(String.format(FETCH_URL, projectId)).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("Remote Config fetch failed: HTTP " + connection.getResponseCode());
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONObject entries = new JSONObject(body).optJSONObject("entries");
            Map<String, String> values = new HashMap<>();
            if (entries != null) {
                for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, entries.getString(key));
                }
            }
            return values;
        } finally {
            connection.disconnect();
        }
    }

    /** The activated value of the key, or "" when it has none. */
    public synchronized String getString(String key) {
        String value = activated.get(key);
        return value == null ? "" : value;
    }
}
