package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Stand-in for Umeng's analytics agent: it logs each call under the tag "Umeng". */
public class MobclickAgent {

    public static void setCatchUncaughtExceptions(boolean enabled) {
        Log.i("Umeng", "setCatchUncaughtExceptions " + enabled);
    }

    public static void onResume(Context context) {
        Log.i("Umeng", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("Umeng", "onPause " + context.getClass().getSimpleName());
    }
}
