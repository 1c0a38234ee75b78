/*
 * Sets up the app-wide helpers once when the process starts, and tracks every live activity so the
 * app can close all its screens at once. onCreate stores the instance for getInstance() and points
 * SpUtil and ToastUtil at the application context before any activity can read preferences or show
 * a toast. It then registers lifecycle callbacks that add each created activity to activityList
 * and drop it when it is destroyed. clearAllActivity() walks that list and finishes each one.
 */
package com.sm.guardparent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sm.guardparent.utils.SpUtil;
import com.sm.guardparent.utils.ToastUtil;
import com.tencent.bugly.Bugly;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app-wide parts and keeps the open activities, so that clearAllActivity() can close
 * them all.
 */
public class LockApplication extends Application {

    /**
     * Stays null until onCreate runs, so getInstance() only returns the application after that
     * point.
     */
    private static LockApplication application;

    private final List<Activity> activityList = new ArrayList<>();

    public static LockApplication getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Must run before any activity is created, because SpUtil throws on every read or write
        // until init() has set its preferences.
        SpUtil.getInstance().init(this);
        ToastUtil.init(this);
        // Only creation and destruction matter here, so activityList holds exactly the activities
        // that are created and not yet destroyed.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }
        });
        // Crash reporting and analytics start last, with their keys taken from string resources.
        Bugly.init(this, getString(R.string.bugly_app_id), false);
        UMConfigure.init(this, getString(R.string.umeng_app_key), getString(R.string.umeng_channel), UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * Finishes every open activity.
     */
    public void clearAllActivity() {
        // Iterates over a copy, so removals made by onActivityDestroyed can never change the list
        // while the loop runs.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
    }
}
