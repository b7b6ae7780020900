/*
 * Holds one eagerly created instance with the callback that core uses to hand a Bundle to the
 * SDK's caller. The callback stays null until setSdkCallbackListener is called, and PageNavigator
 * invokes it without a null check.
 */
package cn.uc.gamesdk.core;

import android.os.Bundle;

import cn.uc.gamesdk.lib.global.UniversalCallback;

/**
 * 把 core 要打开的界面交给 SDK 的调用方：登录控件的 intent（键 "intent"）或页面名（键 "page"）
 */
public class CoreDispatcher {
    private static final CoreDispatcher instance = new CoreDispatcher();

    private UniversalCallback<Bundle> sdkCallbackListener;

    public static CoreDispatcher getInstance() {
        return instance;
    }

    public UniversalCallback<Bundle> getSdkCallbackListener() {
        return sdkCallbackListener;
    }

    public void setSdkCallbackListener(UniversalCallback<Bundle> listener) {
        sdkCallbackListener = listener;
    }
}
