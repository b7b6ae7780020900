/*
 * Resets the GlobalVars flags isAlphaOrNotOpen and isQqLoginFromPreference to false.
 */
package cn.uc.gamesdk.core.manager;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 切换帐号时清除上一会话留下的界面标记
 */
public class SessionCleaner {

    public static void clear() {
        GlobalVars.isAlphaOrNotOpen = false;
        GlobalVars.isQqLoginFromPreference = false;
    }
}
