// Stand-in for Google Play services Analytics (com.google.android.gms.analytics; its classes live in
// play-services-analytics-impl, which no registry serves): the builders of hits (maps of
// hit parameters). Members are named as the project calls them as well as by their plain names:
// on EventBuilder a(String) = category, b(String) = action, c(String) = label, a() = build.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder() {
            params.put("t", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("ec", category);
            return this;
        }

        public EventBuilder a(String category) {
            return setCategory(category);
        }

        public EventBuilder setAction(String action) {
            params.put("ea", action);
            return this;
        }

        public EventBuilder b(String action) {
            return setAction(action);
        }

        public EventBuilder c(String label) {
            params.put("el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            params.put("ev", Long.toString(value));
            return this;
        }

        public EventBuilder a(long value) {
            return setValue(value);
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }

        public Map<String, String> a() {
            return build();
        }
    }

    public static class ScreenViewBuilder {
        private final Map<String, String> params = new HashMap<>();

        public ScreenViewBuilder() {
            params.put("t", "screenview");
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
