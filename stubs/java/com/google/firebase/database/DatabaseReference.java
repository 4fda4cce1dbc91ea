/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase): a path in the tree.
 * A value listener, single-value or not, gets one snapshot, read over REST on a worker thread and delivered on
 * the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // The path is not checked, unlike Firebase, which throws DatabaseException for keys
        // holding '.', '#', '$', '[' or ']'.
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        database.executor.execute(() -> {
            try {
                DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1), read());
                mainThread.post(() -> listener.onDataChange(snapshot));
            } catch (IOException | RuntimeException e) {
                // Any failure, network or HTTP, cancels the listener in this stub, while Firebase
                // retries lost connections and cancels only when the read is denied.
                DatabaseError error = new DatabaseError(e.toString());
                mainThread.post(() -> listener.onCancelled(error));
            }
        });
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        addValueEventListener(listener);
    }

    private JsonElement read() throws IOException {
        StringBuilder url = new StringBuilder(database.databaseUrl).append('/');
        String separator = "";
        for (String key : path.split("/")) {
            url.append(separator).append(URLEncoder.encode(key, "UTF-8").replace("+", "%20"));
            separator = "/";
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.append(".json").toString()).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int count; (count = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, count);
                }
            }
            return new Gson().fromJson(body.toString("UTF-8"), JsonElement.class);
        } finally {
            connection.disconnect();
        }
    }
}
