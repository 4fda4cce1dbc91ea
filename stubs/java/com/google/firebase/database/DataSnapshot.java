/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (see FirebaseDatabase): the JSON read at one path.
 * Values are filled into the given class by the served Gson library.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** The children in key order, as the service gives them; an array's children are keyed by index. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
            // This is plain string order, unlike Firebase, which puts integer-like keys first in
            // numeric order, so here "10" sorts before "2".
            children.sort(Comparator.comparing(DataSnapshot::getKey));
        } else if (value != null && value.isJsonArray()) {
            JsonArray array = value.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                if (!array.get(i).isJsonNull()) {
                    children.add(new DataSnapshot(String.valueOf(i), array.get(i)));
                }
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        // Gson fills fields by name, private ones too, unlike Firebase's mapper, which uses public
        // fields and setters and honours @PropertyName.
        return new Gson().fromJson(value, valueType);
    }
}
