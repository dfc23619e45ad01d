/*
 * Holds the settings that decide which SDK instance is built: host, venue, four credential strings
 * and mock location mode. A Builder edits one SDKConfig in place and build() returns that same
 * object; empty or null strings are skipped, so text fields never hold null and equals can compare
 * them directly.
 */
package com.galvetro.sdk;

import android.text.TextUtils;

public class SDKConfig {
    public static class Builder {
        /**
         * build() returns this same object, so builder calls made after build() still change the
         * returned config.
         */
        private SDKConfig config;

        public Builder() {
            config = new SDKConfig();
        }

        public SDKConfig build() {
            return config;
        }

        /**
         * A null or empty URL is ignored and the previous value, "" by default, is kept.
         */
        public Builder withBaseHostUrl(String baseHostUrl) {
            if (!TextUtils.isEmpty(baseHostUrl))
                config.baseHostUrl = baseHostUrl;
            return this;
        }

        /**
         * Each credential is checked on its own, so passing "" for one keeps its earlier value
         * while the others are replaced.
         */
        public Builder withCredentials(String username, String password, String clientId, String clientSecret) {
            if (!TextUtils.isEmpty(username))
                config.username = username;
            if (!TextUtils.isEmpty(password))
                config.password = password;
            if (!TextUtils.isEmpty(clientId))
                config.clientId = clientId;
            if (!TextUtils.isEmpty(clientSecret))
                config.clientSecret = clientSecret;
            return this;
        }
        public Builder withMockLocationMode(MockLocationMode mockLocationMode) {
            // Accepts any value, null included, with no check.
            config.mockLocationMode = mockLocationMode;
            return this;
        }
        public Builder withVenueCode(String venueCode) {
            if (!TextUtils.isEmpty(venueCode)){
                config.venueCode = venueCode;
            }
            return this;
        }
    }

    public enum MockLocationMode {
        Disabled,
        Random,
        Manual
    }

    /**
     * getServerCredential builds a new one from the four string fields on each call.
     */
    public static class ServerCredential {
        public final String username;
        public final String password;
        public final String clientId;
        public final String clientSecret;

        public ServerCredential(String username, String password, String clientId, String clientSecret) {
            this.username = username;
            this.password = password;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
        }
    }

    /**
     * Defaults of "" keep the fields non-null, which the equals comparisons rely on.
     */
    private String baseHostUrl = "";
    private String venueCode = "";
    private String username = "";
    private String password = "";
    private String clientId = "";
    private String clientSecret = "";
    private MockLocationMode mockLocationMode = MockLocationMode.Disabled;

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof SDKConfig)) {
            return false;
        }

        SDKConfig other = (SDKConfig) obj;
        // All seven settings must match; the enum mode is compared by identity.
        return (this.baseHostUrl.equals(other.baseHostUrl)
                && this.venueCode.equals(other.venueCode)
                && this.username.equals(other.username)
                && this.password.equals(other.password)
                && this.clientId.equals(other.clientId)
                && this.clientSecret.equals(other.clientSecret)
                && this.mockLocationMode == other.mockLocationMode
        );
    }

    public String getBaseHostUrl() {
        return baseHostUrl;
    }
    public MockLocationMode getMockLocationMode() {
        return mockLocationMode;
    }
    public ServerCredential getServerCredential() {
        return new ServerCredential(username, password, clientId, clientSecret);
    }
    public String getVenueCode() {
        return venueCode;
    }

    /**
     * Private, so instances are only made through Builder.
     */
    private SDKConfig() {};
}
