package com.google.android.gms.ads.doubleclick;

/** Stand-in for Google Ad Manager's ad request (see MobileAds); a blank ad needs nothing from it. */
public class PublisherAdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
