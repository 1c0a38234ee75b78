/*
 * Request for storing or fetching a keyed value. The three-argument constructor leaves value null,
 * for a read; the four-argument one adds the value to save.
 */
package com.sm.guardparent.api;

/*
* oss 存取参数
* */
public class OssSaveRequest {

  private String pkgname;
  private String appversion;
  private String key;
  private String value;

  public OssSaveRequest(String pkgname, String appversion, String key) {
    this.pkgname = pkgname;
    this.appversion = appversion;
    this.key = key;
  }

  public OssSaveRequest(String pkgname, String appversion, String key, String value) {
    this(pkgname, appversion, key);
    this.value = value;
  }
}
