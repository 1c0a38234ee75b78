/*
 * Minimal response holding a code and a message, both read only through getters; nothing here sets
 * them.
 */
package com.sm.guardparent.api;

public class CommonResponseBean {
  private int code;
  private String msg;

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  @Override
  public String toString() {
    return "CommonResponseBean{" +
        "code=" + code +
        ", msg='" + msg + '\'' +
        '}';
  }
}
