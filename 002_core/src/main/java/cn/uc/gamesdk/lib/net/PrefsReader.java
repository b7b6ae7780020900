/*
 * Looks up a server address by service name in the ucgamesdk_urls preferences.
 */
package cn.uc.gamesdk.lib.net;

import android.content.Context;

import cn.uc.gamesdk.lib.common.ContextHolder;

/**
 * 读出 SDK 初始化时保存的 SDK Server 服务地址（首选项 ucgamesdk_urls，按服务名）
 */
public class PrefsReader {
    public static final String NAME = "ucgamesdk_urls";

    /**
     * A name with nothing saved gives "", which SdkRequest cannot turn into a URL, so that request
     * answers -11.
     */
    public static String getUrl(String name) {
        return ContextHolder.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getString(name, "");
    }
}
