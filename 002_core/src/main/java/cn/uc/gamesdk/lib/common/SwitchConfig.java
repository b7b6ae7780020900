/*
 * Reads a named boolean from the ucgamesdk_switch preferences. An unknown or never-written switch
 * reads as false.
 */
package cn.uc.gamesdk.lib.common;

import android.content.Context;

/**
 * 功能开关，由 SDK 初始化时下发并保存在首选项 ucgamesdk_switch 中
 */
public class SwitchConfig {

    public static boolean isEnabled(String name) {
        return ContextHolder.getContext()
                .getSharedPreferences("ucgamesdk_switch", Context.MODE_PRIVATE)
                .getBoolean(name, false);
    }
}
