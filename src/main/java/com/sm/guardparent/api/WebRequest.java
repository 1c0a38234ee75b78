/*
 * Request parameters for the switch service, put together with the nested Builder. The fields have
 * no getters; toString prints all six of them, and any field that was never set prints as null.
 */
package com.sm.guardparent.api;

/*
* 开关接口参数
* */
public class WebRequest {

  private String appName;
  private String appVersion;
  private String channel;
  private String deviceId;
  private String packageName;
  private String switchType;

  @Override
  public String toString() {
    return "WebRequest{" +
        "appName='" + appName + '\'' +
        ", appVersion='" + appVersion + '\'' +
        ", channel='" + channel + '\'' +
        ", deviceId='" + deviceId + '\'' +
        ", packageName='" + packageName + '\'' +
        ", switchType='" + switchType + '\'' +
        '}';
  }

  /**
   * Every setter writes straight into the one WebRequest this Builder holds. So build() returns
   * the same object each time, and setter calls made after build() still change a request that was
   * already handed out.
   */
  public static class Builder {
    private final WebRequest webRequest = new WebRequest();

    public Builder setAppName(String appName) {
      webRequest.appName = appName;
      return this;
    }

    public Builder setAppVersion(String appVersion) {
      webRequest.appVersion = appVersion;
      return this;
    }

    public Builder setChannel(String channel) {
      webRequest.channel = channel;
      return this;
    }

    public Builder setDeviceId(String deviceId) {
      webRequest.deviceId = deviceId;
      return this;
    }

    public Builder setPackageName(String packageName) {
      webRequest.packageName = packageName;
      return this;
    }

    public Builder setSwitchType(String switchType) {
      webRequest.switchType = switchType;
      return this;
    }

    public WebRequest build() {
      return webRequest;
    }
  }
}
