/*
 * Gson target for the ad-switch reply, holding a status code, a message and a nested Config whose
 * isOpenAD flag getAppSwitchConfig hands to its caller.
 */
package com.sm.guardparent.api;

public class AppSwitchConfigInfo {
  private int code;
  /**
   * Gson matches the JSON key by field name, so the reply must use "Msg" with a capital M.
   */
  private String Msg;
  private Config data;

  public void setCode(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  public void setMsg(String Msg) {
    this.Msg = Msg;
  }

  public String getMsg() {
    return Msg;
  }

  public void setData(Config data) {
    this.data = data;
  }

  public Config getData() {
    return data;
  }

  @Override
  public String toString() {
    return "AppSwitchConfigInfo{" +
        "code=" + code +
        ", Msg='" + Msg + '\'' +
        ", data=" + data +
        '}';
  }

  public class Config {

    private boolean isOpenAD;

    public void setIsOpenAD(boolean isOpenAD) {
      this.isOpenAD = isOpenAD;
    }

    public boolean getIsOpenAD() {
      return isOpenAD;
    }

    @Override
    public String toString() {
      return "Config{" +
          "isOpenAD=" + isOpenAD +
          '}';
    }
  }
}
