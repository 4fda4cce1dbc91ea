/*
 * Stand-in for Firebase Realtime Database (firebase-database is not served by the registries). It reads the
 * tree through the database's REST form, GET <firebase_database_url>/<path>.json, from the database URL of the
 * app's Firebase settings; stubs/server/ContentServer.java answers it here.
 */
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final String databaseUrl;
    /** One worker, so reads are answered in the order they were made. */
    final Executor executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "firebase-database");
        thread.setDaemon(true);
        return thread;
    });

    private FirebaseDatabase(String databaseUrl) {
        this.databaseUrl = databaseUrl.endsWith("/") ? databaseUrl.substring(0, databaseUrl.length() - 1) : databaseUrl;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase(FirebaseApp.getInstance().getOptions().getDatabaseUrl());
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
