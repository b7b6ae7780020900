/*
 * Every call only writes a log line; nothing is reported, unlike TalkingData's SDK.
 */
package com.tendcloud.appcpa;

import android.app.Activity;
import android.util.Log;

/** Stand-in for TalkingData's CPA tracking: it logs each call under the tag "TalkingData". */
public class TalkingDataAppCpa {

    public static void init(Activity activity, String appKey, String channel) {
        Log.i("TalkingData", "init " + appKey + " " + channel);
    }

    public static void onLogin(String account) {
        Log.i("TalkingData", "onLogin " + account);
    }

    public static void onRegister(String account) {
        Log.i("TalkingData", "onRegister " + account);
    }

    public static void onPay(String account, String orderId, int amount, String payType) {
        Log.i("TalkingData", "onPay " + account + " " + orderId + " " + amount + " " + payType);
    }
}
