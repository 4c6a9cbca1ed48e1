package com.s.core.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform framework's notification center: what is posted under a key goes to
 * every listener added for that key, in the order they were added.
 */
public class SNotificationCenter {
    private static SNotificationCenter instance;
    private final Map<String, List<SNotificationListener>> listeners = new HashMap<>();

    public static SNotificationCenter getInstance() {
        if (instance == null) {
            instance = new SNotificationCenter();
        }
        return instance;
    }

    public void add(String key, SNotificationListener listener) {
        if (!listeners.containsKey(key)) {
            listeners.put(key, new ArrayList<SNotificationListener>());
        }
        listeners.get(key).add(listener);
    }

    public void post(String key, Object userObject) {
        if (listeners.containsKey(key)) {
            for (SNotificationListener listener : listeners.get(key)) {
                listener.onNotificationReceived(new SNotification(key, userObject));
            }
        }
    }
}
