/*
 * Returns GlobalVars.context, which every database and preference access here relies on. It is
 * null until that field is assigned.
 */
package cn.uc.gamesdk.lib.common;

import android.content.Context;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 提供 SDK 初始化时保存的上下文
 */
public class ContextHolder {

    public static Context getContext() {
        return GlobalVars.context;
    }
}
