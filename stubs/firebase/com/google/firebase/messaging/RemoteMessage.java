/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: a push's data map, kept in the order the
 * sender gave it (the app logs the map through its toString() and reads the fields from the map).
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new LinkedHashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
