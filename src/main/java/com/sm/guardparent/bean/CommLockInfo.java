/*
 * Describes one app on the child's phone, matching one row of the lock table, where the package
 * name is the key. Only the locked flag can change after construction, through setLocked, which
 * MainAdapter calls on each tap.
 */
package com.sm.guardparent.bean;

/**
 * One app of the child's phone, as stored in the lock table.
 */
public class CommLockInfo {

    private String packageName;
    private String appName;
    private boolean isLocked;
    private boolean isSysApp;

    public CommLockInfo(String packageName, String appName, boolean isLocked, boolean isSysApp) {
        this.packageName = packageName;
        this.appName = appName;
        this.isLocked = isLocked;
        this.isSysApp = isSysApp;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public boolean isSysApp() {
        return isSysApp;
    }
}
