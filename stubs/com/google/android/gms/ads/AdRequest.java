package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request; with no ad server, the test devices it names are not
 * used.
 */
public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
