/*
 * Models a push request that the fragments turn into JSON with Gson: app key, timestamp, send
 * type, device tokens, production flag, description, plus a payload and a policy. Payload, Body
 * and Policy are inner, non-static classes, so callers build them through an existing instance
 * (info.new Body(...)) and then attach payload and policy with the setters. Gson names keys after
 * fields, so the underscored names become the JSON keys as written.
 */
package com.sm.guardparent.bean;

public class UmSendMessageInfo {

    private String appkey;
    private String timestamp;
    private String type;
    private String device_tokens;
    private String production_mode;
    private Payload payload;
    private Policy policy;
    private String description;

    /**
     * Leaves every field null; with a plain new Gson() null fields are left out of the JSON.
     */
    public UmSendMessageInfo() {

    }

    /**
     * Parameter order differs from field order: production_mode comes before device_tokens, so in
     * the fragments "false" is the production flag and the stored token is the device token.
     * Payload and policy stay null until set.
     */
    public UmSendMessageInfo(String appkey, String timestamp, String type, String production_mode, String
            device_tokens, String description) {
        this.appkey = appkey;
        this.timestamp = timestamp;
        this.type = type;
        this.production_mode = production_mode;
        this.device_tokens = device_tokens;
        this.description = description;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setProduction_mode(String production_mode) {
        this.production_mode = production_mode;
    }

    public String getProduction_mode() {
        return production_mode;
    }

    public void setDevice_tokens(String device_tokens) {
        this.device_tokens = device_tokens;
    }

    public String getDevice_tokens() {
        return device_tokens;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPolicy(Policy policy) {
        this.policy = policy;
    }

    public Policy getPolicy() {
        return policy;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public class Payload {

        /**
         * The fragments pass "message" as the display type.
         */
        public Payload(String display_type, Body body) {
            this.display_type = display_type;
            this.body = body;
        }

        private 	String	display_type;

        private	Body body;

        public void setDisplay_type(String display_type) {
            this.display_type = display_type;
        }

        public String getDisplay_type() {
            return display_type;
        }

        public void setBody(Body body) {
            this.body = body;
        }

        public Body getBody() {
            return body;
        }
    }

    /**
     * Holds the single custom string, which the fragments fill with a type code from AppConstants
     * plus an optional argument.
     */
    public class Body {
         private String custom;

        public Body(String custom) {
            this.custom = custom;
        }

        public void setCustom(String custom) {
            this.custom = custom;
        }

        public String getCustom() {
            return custom;
        }
    }

    /**
     * Holds only the expiry time, which the fragments set ten minutes after the send time.
     */
    public class Policy {

        private String expire_time;

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public Policy(String expire_time) {
            this.expire_time = expire_time;
        }
    }
}
