/*
 * Events are only logged here, as type=n then name=value pairs in setter order, not sent to
 * Kochava.
 */
package com.kochava.base;

import android.content.Context;
import android.util.Log;

/** Stand-in for Kochava's attribution tracker (an analytics service, not rebuilt): it logs what it was given. */
public class Tracker {
    public static void configure(Configuration configuration) {
        Log.i("Tracker", "configure: appGuid=" + configuration.appGuid);
    }

    public static void sendEvent(Event event) {
        Log.i("Tracker", "sendEvent: " + event.fields);
    }

    public static class Configuration {
        private String appGuid;

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }
    }

    public static class Event {
        private final StringBuilder fields;

        public Event(int eventType) {
            fields = new StringBuilder("type=" + eventType);
        }

        private Event put(String name, String value) {
            fields.append(", ").append(name).append('=').append(value);
            return this;
        }

        public Event setAdNetworkName(String value) {
            return put("adNetworkName", value);
        }

        public Event setAdType(String value) {
            return put("adType", value);
        }

        public Event setAdSize(String value) {
            return put("adSize", value);
        }

        public Event setAdPlacement(String value) {
            return put("adPlacement", value);
        }
    }
}
