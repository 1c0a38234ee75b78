/*
 * Keeps the context given by init() and posts each toast to the main looper. init() must run
 * before the first showToast; LockApplication calls it in onCreate.
 */
package com.sm.guardparent.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast on the main thread, whatever thread calls it (network callbacks may not run
 * on the main thread).
 */
public class ToastUtil {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void showToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
