package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' error when the services are missing.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
