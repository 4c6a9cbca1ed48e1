package com.s.core.notification;

/**
 * Stand-in for the platform framework's notification listener.
 */
public interface SNotificationListener {
    void onNotificationReceived(SNotification gameNotification);
}
