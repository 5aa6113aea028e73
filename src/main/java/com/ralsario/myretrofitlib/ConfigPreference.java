/*
 * Holds the settings that HttpMethod reads when it builds each request: app version, IMEI, signing
 * key and version, client source, host and login values. A Builder gathers the values through
 * chained setters, and build() passes itself to the constructor, which copies all ten fields.
 * Later setter calls on the Builder therefore do not change an instance already built. Any field
 * never set stays null.
 */
package com.ralsario.myretrofitlib;

/**
 * Read-only after construction; the class has getters but no setters, so replacing a value means
 * building a new instance.
 */
public class ConfigPreference {

    /**
     * Sent by HttpMethod's interceptor as the "version" header.
     */
    private String appVersion;
    /**
     * Sent as the "i" header.
     */
    private String md5Version;
    /**
     * Sent as the "imei" header; setPreference also reads it once when the configuration is
     * installed.
     */
    private String appImei;
    /**
     * Sent as the "from" header.
     */
    private String fromClient;
    private String paramMd5Encrypt;
    /**
     * Passed with the request's parameter map to Md5Util.encryptMapURL, whose result becomes the
     * "c" header.
     */
    private String md5Key;
    /**
     * Used as Retrofit's base URL, so it must be a valid http or https URL; Retrofit rejects a
     * null value and a base whose path does not end in '/'.
     */
    private String webHost;
    /**
     * Sent as the "sellerState" header.
     */
    private String sellerState;
    /**
     * Sent as the "logintype" header.
     */
    private String logintype;
    private String cookie;

    /**
     * Takes every value straight from the Builder fields; build() is the usual way in, but the
     * constructor is public and accepts any Builder.
     */
    public ConfigPreference(Builder builder){
        this.appVersion = builder.appVersion;
        this.md5Version = builder.md5Version;
        this.appImei = builder.appImei;
        this.fromClient = builder.fromClient;
        this.paramMd5Encrypt = builder.paramMd5Encrypt;
        this.md5Key = builder.md5Key;
        this.webHost = builder.webHost;
        this.sellerState = builder.sellerState;
        this.logintype = builder.logintype;
        this.cookie = builder.cookie;
    }

    public String getAppImei() {
        return appImei;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCookie() {
        return cookie;
    }

    public String getFromClient() {
        return fromClient;
    }

    public String getLogintype() {
        return logintype;
    }

    public String getMd5Key() {
        return md5Key;
    }

    public String getMd5Version() {
        return md5Version;
    }

    public String getParamMd5Encrypt() {
        return paramMd5Encrypt;
    }

    public String getSellerState() {
        return sellerState;
    }

    public String getWebHost() {
        return webHost;
    }

    /**
     * Mutable collector for the ten settings; each setter stores its value and returns this same
     * Builder so calls can be chained. Build can be called more than once to produce separate
     * instances from the current values.
     */
    public static class Builder{
        private String appVersion;
        private String md5Version;
        private String appImei;
        private String fromClient;
        private String paramMd5Encrypt;
        private String md5Key;
        private String webHost;
        private String sellerState;
        private String logintype;
        private String cookie;

        public Builder(){
        }

        /**
         * Each call yields a new ConfigPreference holding the values the Builder has at that
         * moment.
         */
        public ConfigPreference build(){
            return new ConfigPreference(this);
        }

        /**
         * The Builder's getters let a caller inspect values before calling build.
         */
        public String getAppImei() {
            return appImei;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getCookie() {
            return cookie;
        }

        public String getFromClient() {
            return fromClient;
        }

        public String getLogintype() {
            return logintype;
        }

        public String getMd5Key() {
            return md5Key;
        }

        public String getMd5Version() {
            return md5Version;
        }

        public String getParamMd5Encrypt() {
            return paramMd5Encrypt;
        }

        public String getSellerState() {
            return sellerState;
        }

        public String getWebHost() {
            return webHost;
        }

        /**
         * Setters accept null without checks; a null here that later reaches a header makes OkHttp
         * throw when the request is built.
         */
        public Builder setAppImei(String appImei) {
            this.appImei = appImei;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setCookie(String cookie) {
            this.cookie = cookie;
            return this;
        }

        public Builder setFromClient(String fromClient) {
            this.fromClient = fromClient;
            return this;
        }

        public Builder setLogintype(String logintype) {
            this.logintype = logintype;
            return this;
        }

        public Builder setMd5Key(String md5Key) {
            this.md5Key = md5Key;
            return this;
        }

        public Builder setMd5Version(String md5Version) {
            this.md5Version = md5Version;
            return this;
        }

        public Builder setParamMd5Encrypt(String paramMd5Encrypt) {
            this.paramMd5Encrypt = paramMd5Encrypt;
            return this;
        }

        public Builder setSellerState(String sellerState) {
            this.sellerState = sellerState;
            return this;
        }

        /**
         * Set this before build; HttpMethod reads it as the base URL for every Retrofit it
         * creates.
         */
        public Builder setWebHost(String webHost) {
            this.webHost = webHost;
            return this;
        }
    }
}
