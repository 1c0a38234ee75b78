/*
 * Event names for reports; ScreensTest expects report_event_update as the clickName after the
 * update row is tapped.
 */
package com.sm.guardparent.utils;

public class Contants {

    /* 上报事件：检查更新 */
    public static final String report_event_update = "event_update";
}
