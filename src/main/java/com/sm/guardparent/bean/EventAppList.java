/*
 * Carries one list of CommLockInfo as a single object; the setter stores the reference given,
 * without copying.
 */
package com.sm.guardparent.bean;

import java.util.List;

public class EventAppList {

    private List<CommLockInfo> commLockInfos;

    public List<CommLockInfo> getCommLockInfos() {
        return commLockInfos;
    }

    public void setCommLockInfos(List<CommLockInfo> commLockInfos) {
        this.commLockInfos = commLockInfos;
    }


}
