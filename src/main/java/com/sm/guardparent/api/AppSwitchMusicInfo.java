/*
 * Holds the answer to a switch query: a code, a message and a MusicConfig whose isOpen flag is the
 * only value read through a getter.
 */
package com.sm.guardparent.api;

public class AppSwitchMusicInfo {
  private int code;
  private String Msg;
  private MusicConfig data;

  public MusicConfig getData() {
    return data;
  }

  @Override
  public String toString() {
    return "AppSwitchMusicInfo{" +
        "code=" + code +
        ", Msg='" + Msg + '\'' +
        ", data=" + data +
        '}';
  }

  /**
   * A non-static inner class, so each instance is tied to an enclosing AppSwitchMusicInfo.
   */
  public class MusicConfig {

    private boolean isOpen;

    public boolean isOpen() {
      return isOpen;
    }

    @Override
    public String toString() {
      return "MusicConfig{" +
          "isOpen=" + isOpen +
          '}';
    }
  }
}
