package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' ad request (see MobileAds); a blank ad needs nothing from it. */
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
