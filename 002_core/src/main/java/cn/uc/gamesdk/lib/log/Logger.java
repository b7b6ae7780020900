/*
 * Writes every SDK log line under the single tag UCGameSDK, prefixed with the caller's tag and
 * method so lines can be filtered by class. For example, debug("SdkRequest", "send", "x") logs
 * "SdkRequest.send: x".
 */
package cn.uc.gamesdk.lib.log;

import android.util.Log;

/**
 * SDK 日志，写入 Android 日志
 */
public class Logger {
    private static final String TAG = "UCGameSDK";

    public static void debug(String tag, String method, String msg) {
        Log.d(TAG, tag + "." + method + ": " + msg);
    }

    public static void error(String tag, String method, String msg) {
        Log.e(TAG, tag + "." + method + ": " + msg);
    }

    public static void logWarn(String tag, String method, String msg) {
        Log.w(TAG, tag + "." + method + ": " + msg);
    }

    public static void logException(String tag, String method, String msg, Throwable e) {
        Log.e(TAG, tag + "." + method + ": " + msg, e);
    }

    public static void logError(String tag, String method, String type, String msg,
            Throwable e, int level, String version) {
        // Type, level and version go in brackets between the method and the message; type "net",
        // level 2 and version "1.0" give "T.m [net, 2, 1.0]: msg".
        Log.e(TAG, tag + "." + method + " [" + type + ", " + level + ", " + version + "]: " + msg, e);
    }

    /**
     * 需要上报的错误，与 logError 一样写入日志
     */
    public static void reportError(String tag, String method, String type, String msg,
            Throwable e, int level, String version) {
        logError(tag, method, type, msg, e, level, version);
    }

    public static void stat(String name, String step, String value) {
        // Statistics go out at info level as "stat NAME STEP VALUE", separated by single spaces.
        Log.i(TAG, "stat " + name + " " + step + " " + value);
    }

    public static void statResult(String name, String result, String value) {
        Log.i(TAG, "statResult " + name + " " + result + " " + value);
    }
}
