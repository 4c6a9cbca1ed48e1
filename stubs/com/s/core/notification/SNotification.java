package com.s.core.notification;

/**
 * Stand-in for the platform framework's notification: a key and the object posted with it.
 */
public class SNotification {
    public final String key;
    public final Object userObject;

    public SNotification(String key, Object userObject) {
        this.key = key;
        this.userObject = userObject;
    }
}
