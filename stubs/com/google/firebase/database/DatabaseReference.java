// Stand-in for Firebase Realtime Database (not served here): a path in the in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;
    private ValueEventListener listener;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Firebase throws a DatabaseException for a name holding ".", "#", "$", "[" or "]"; this stub
     * accepts any name.
     */
    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        DatabaseReference watch = new DatabaseReference(database, path);
        watch.listener = listener;
        synchronized (database) {
            // The server's rules cancel a listener whose read they deny
            if (database.denied.stream().anyMatch(denied -> (path + "/").startsWith(denied + "/"))) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onCancelled(new DatabaseError()));
                return listener;
            }
            database.watched.add(watch);
        }
        watch.deliver();
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.watched.removeIf(watch -> watch.path.equals(path) && watch.listener == listener);
        }
    }

    /** Replaces this node with a JSONObject or a String, as the server's writers do. */
    public void setValue(Object value) {
        // The value is stored as given, while Firebase turns a plain Java object into child
        // fields; Firebase's setValue also returns a Task, where this one returns nothing.
        String[] keys = path.split("/");
        synchronized (database) {
            try {
                JSONObject node = database.tree;
                for (int i = 0; i < keys.length - 1; i++) {
                    if (!(node.opt(keys[i]) instanceof JSONObject)) node.put(keys[i], new JSONObject());
                    node = node.getJSONObject(keys[i]);
                }
                node.put(keys[keys.length - 1], value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            for (DatabaseReference watch : database.watched) {
                if ((watch.path + "/").startsWith(path + "/") || (path + "/").startsWith(watch.path + "/")) watch.deliver();
            }
        }
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(read())));
    }

    private Object read() {
        synchronized (database) {
            Object node = database.tree;
            for (String key : path.split("/")) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
            return node;
        }
    }
}
