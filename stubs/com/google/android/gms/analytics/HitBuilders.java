// Stand-in for Google Analytics (a tracking service): builds hits as maps of measurement parameters.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Hit builders. Each puts its values under the measurement protocol keys ("&t" hit type, "&ec"
 * category ...) and build() returns them for Tracker.send.
 */
public class HitBuilders {

    private static final String[][] CAMPAIGN_KEYS = {
            {"utm_source", "&cs"}, {"utm_medium", "&cm"}, {"utm_campaign", "&cn"},
            {"utm_term", "&ck"}, {"utm_content", "&cc"}, {"utm_id", "&ci"}, {"gclid", "&gclid"}};

    /**
     * Common base: the parameters of one hit.
     */
    protected static class HitBuilder {

        protected final Map<String, String> mParams = new HashMap<String, String>();

        public Map<String, String> build() {
            return new HashMap<String, String>(mParams);
        }
    }

    public static class EventBuilder extends HitBuilder {

        public EventBuilder() {
            mParams.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            mParams.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mParams.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mParams.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            mParams.put("&ev", Long.toString(value));
            return this;
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {

        public ScreenViewBuilder() {
            mParams.put("&t", "screenview");
        }

        /**
         * Takes the utm_* and gclid parameters from the url's query, or from the whole text when it
         * has no '?'. Other parameters are left out.
         */
        public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
            String query = url.contains("?") ? url.substring(url.indexOf('?') + 1) : url;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String name = pair.substring(0, eq);
                for (String[] key : CAMPAIGN_KEYS) {
                    if (key[0].equals(name)) {
                        mParams.put(key[1], pair.substring(eq + 1));
                    }
                }
            }
            return this;
        }
    }

    /**
     * The older name of a screen view hit.
     */
    public static class AppViewBuilder extends HitBuilder {

        public AppViewBuilder() {
            mParams.put("&t", "screenview");
        }
    }
}
