/*
 * Holds a push message as a display type, a message id and a body whose one custom string carries
 * the content, the same shape as the payload UmSendMessageInfo sends.
 */
package com.sm.guardparent.bean;

public class UmMessageInfo {

    private String display_type;
    private Body body;
    private String msg_id;

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public Body getBody() {
        return body;
    }

    public String getMsg_id() {
        return msg_id;
    }

    /**
     * Prints every field, with the body through its own toString.
     */
    @Override
    public String toString() {
        return "UmMessageInfo{" +
                "display_type='" + display_type + '\'' +
                ", body=" + body +
                ", msg_id='" + msg_id + '\'' +
                '}';
    }

    /**
     * Body is an inner, non-static class, so creating one needs an enclosing UmMessageInfo
     * instance.
     */
    public class Body {

        private String custom;

        public void setCustom(String custom) {
            this.custom = custom;
        }

        public String getCustom() {
            return custom;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "custom='" + custom + '\'' +
                    '}';
        }
    }
}
