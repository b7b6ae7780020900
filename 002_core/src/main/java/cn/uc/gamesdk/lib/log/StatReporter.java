/*
 * Each event is written as one info line, "event NAME", under the tag UCGameSDK.
 */
package cn.uc.gamesdk.lib.log;

import android.util.Log;

/**
 * 登录过程的统计事件，写入 Android 日志
 */
public class StatReporter {

    public static void report(String event) {
        Log.i("UCGameSDK", "event " + event);
    }
}
