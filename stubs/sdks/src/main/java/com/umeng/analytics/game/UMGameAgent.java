package com.umeng.analytics.game;

import android.util.Log;

/** Stand-in for Umeng's game analytics agent: it logs each call under the tag "Umeng". */
public class UMGameAgent {

    public static void buy(String item, int number, double price) {
        Log.i("Umeng", "buy " + item + " " + number + " " + price);
    }
}
