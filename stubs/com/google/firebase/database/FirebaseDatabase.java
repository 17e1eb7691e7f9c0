// Stand-in for Firebase Realtime Database (not served here): one in-memory JSON tree per process.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    private static Application process;

    /** The tree stands under the key "" so that the root is a node like any other. */
    final JSONObject tree = new JSONObject(Collections.singletonMap("", new JSONObject()));
    final List<DatabaseReference> watched = new ArrayList<>();
    final Set<String> denied = new HashSet<>();

    /**
     * Needs no initialized FirebaseApp here, unlike Firebase, which throws without one.
     */
    public static synchronized FirebaseDatabase getInstance() {
        // A new application is a new process, which starts with an empty tree
        if (instance == null || process != ActivityThread.currentApplication()) {
            instance = new FirebaseDatabase();
            process = ActivityThread.currentApplication();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Makes the server's rules deny reads at this path and below, as a test sets them. */
    public synchronized void denyRead(String path) {
        denied.add("/" + path);
    }
}
