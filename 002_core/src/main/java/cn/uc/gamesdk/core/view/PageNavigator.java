/*
 * Wraps the page name under key "page" in a new Bundle and passes it, with code 0, to the
 * CoreDispatcher callback. That callback must be set beforehand, or the call throws
 * NullPointerException.
 */
package cn.uc.gamesdk.core.view;

import android.os.Bundle;

import cn.uc.gamesdk.core.CoreDispatcher;

/**
 * 打开 SDK 的页面（如 "login"、"game_not_open"、"alpha_code"）：页面名交给 SDK 的调用方
 */
public class PageNavigator {

    public static void open(String page) {
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        CoreDispatcher.getInstance().getSdkCallbackListener().callback(0, bundle);
    }
}
