// Stand-in for Firebase Realtime Database (not served here): the value of a path at one moment.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            JSONObject node = (JSONObject) value;
            TreeSet<String> keys = new TreeSet<>();
            node.keys().forEachRemaining(keys::add);
            for (String key : keys) children.add(new DataSnapshot(node.opt(key)));
        }
        return children;
    }

    /** Makes the object with its no-argument constructor and fills each field named by a child's key. */
    public <T> T getValue(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            JSONObject node = value instanceof JSONObject ? (JSONObject) value : new JSONObject();
            for (Field field : type.getDeclaredFields()) {
                if (!node.has(field.getName())) continue;
                Object child = node.get(field.getName());
                field.setAccessible(true);
                field.set(object, field.getType() == String.class ? String.valueOf(child) : child);
            }
            return object;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
