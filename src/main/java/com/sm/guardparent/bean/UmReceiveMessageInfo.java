/*
 * Holds the push server's reply, which is read through getRet() and getData(). Callers should
 * check ret before reading data, because a success fills msg_id and a failure fills error_msg
 * instead. Data is a non-static inner class, and error_code has no getter, so it shows up only in
 * toString.
 */
package com.sm.guardparent.bean;

/**
 * The push server's answer: {"ret": "SUCCESS" | "FAIL", "data": {"msg_id" | "error_code", "error_msg"}}.
 */
public class UmReceiveMessageInfo {

    private String ret;
    private Data data;

    public String getRet() {
        return ret;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "UmReceiveMessageInfo{" +
                "ret='" + ret + '\'' +
                ", data=" + data +
                '}';
    }

    public class Data {

        private String msg_id;
        private String error_code;
        private String error_msg;

        public String getMsg_id() {
            return msg_id;
        }

        public String getError_msg() {
            return error_msg;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "msg_id='" + msg_id + '\'' +
                    ", error_code='" + error_code + '\'' +
                    ", error_msg='" + error_msg + '\'' +
                    '}';
        }
    }
}
