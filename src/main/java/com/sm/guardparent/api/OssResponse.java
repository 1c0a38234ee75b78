/*
 * Gson target for both key-value store replies: Code 200 marks success, Msg carries the server
 * message and Detail the value read back by ossGet.
 */
package com.sm.guardparent.api;

public class OssResponse {

  /**
   * These capitalised names are the JSON keys Gson matches.
   */
  private int Code;
  private String Msg;
  private String Detail;

  public void setCode(int Code) {
    this.Code = Code;
  }

  public int getCode() {
    return Code;
  }

  public void setMsg(String Msg) {
    this.Msg = Msg;
  }

  public String getMsg() {
    return Msg;
  }

  public void setDetail(String Detail) {
    this.Detail = Detail;
  }

  public String getDetail() {
    return Detail;
  }

  @Override
  public String toString() {
    return "OssResponse{" +
        "Code=" + Code +
        ", Msg='" + Msg + '\'' +
        ", Detail='" + Detail + '\'' +
        '}';
  }
}
