package com.sm.guardparent.api;

public class AppSwitchConfigInfo {
  private int code;
  private String Msg;
  private Conofig data;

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

  public void setData(Conofig data) {
    this.data = data;
  }

  public Conofig getData() {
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

  public class Conofig {

    private boolean isOpenAD;

    public void setIsOpenAD(boolean isOpenAD) {
      this.isOpenAD = isOpenAD;
    }

    public boolean getIsOpenAD() {
      return isOpenAD;
    }

    @Override
    public String toString() {
      return "Conofig{" +
          "isOpenAD=" + isOpenAD +
          '}';
    }
  }
}
