/*
 * Describes one reported user action: device id, app version, package name and click name from the
 * constructor, plus optional timing and outcome strings set afterwards. ApiUtils.report builds
 * one, stamps currentTime and logs its Gson JSON.
 */
package com.sm.guardparent.api;

import java.io.Serializable;

/*
* 上报参数
* */
public class ReportRequest implements Serializable {

  /**
   * Fixing the serialVersionUID keeps serialised instances readable after compatible changes to
   * the class, since the runtime would otherwise compute an id from the class shape.
   */
  private static final long serialVersionUID = -4039110496995829847L;

  private String deviceId; /* 设备id*/
  private String appVersion; /* app版本号*/
  private String pkgName; /* 包名*/
  private String clickName; /* 业务行为*/

  /**
   * All six extra values are Strings and stay null until set; Gson leaves null fields out of its
   * JSON by default, so unset ones do not appear in the logged request. StayTime keeps its capital
   * S as its JSON key. report() sets currentTime, for instance, to the decimal digits of
   * System.currentTimeMillis().
   */
  private String StayTime;
  private String currentTime;
  private String intoTime;
  private String fromTime;
  private String pageIsShow;
  private String eventSuccess;

  public ReportRequest(String deviceId, String appVersion, String pkgName, String clickName) {
    this.deviceId = deviceId;
    this.appVersion = appVersion;
    this.pkgName = pkgName;
    this.clickName = clickName;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public String getPkgName() {
    return pkgName;
  }

  public void setPkgName(String pkgName) {
    this.pkgName = pkgName;
  }

  public String getClickName() {
    return clickName;
  }

  public void setClickName(String clickName) {
    this.clickName = clickName;
  }

  public String getStayTime() {
    return StayTime;
  }

  public void setStayTime(String stayTime) {
    StayTime = stayTime;
  }

  public String getCurrentTime() {
    return currentTime;
  }

  public void setCurrentTime(String currentTime) {
    this.currentTime = currentTime;
  }

  public String getIntoTime() {
    return intoTime;
  }

  public void setIntoTime(String intoTime) {
    this.intoTime = intoTime;
  }

  public String getFromTime() {
    return fromTime;
  }

  public void setFromTime(String fromTime) {
    this.fromTime = fromTime;
  }

  public String getPageIsShow() {
    return pageIsShow;
  }

  public void setPageIsShow(String pageIsShow) {
    this.pageIsShow = pageIsShow;
  }

  public String getEventSuccess() {
    return eventSuccess;
  }

  public void setEventSuccess(String eventSuccess) {
    this.eventSuccess = eventSuccess;
  }

  @Override
  public String toString() {
    return "ReportRequest{" +
        "deviceId='" + deviceId + '\'' +
        ", appVersion='" + appVersion + '\'' +
        ", pkgName='" + pkgName + '\'' +
        ", clickName='" + clickName + '\'' +
        ", StayTime='" + StayTime + '\'' +
        ", currentTime='" + currentTime + '\'' +
        ", intoTime='" + intoTime + '\'' +
        ", fromTime='" + fromTime + '\'' +
        ", pageIsShow='" + pageIsShow + '\'' +
        ", eventSuccess='" + eventSuccess + '\'' +
        '}';
  }


}
