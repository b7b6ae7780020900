/*
 * Process-wide static state set during SDK start-up and login: the context, the main-thread
 * handler, game parameters, the logged-in session (sid, ucid, account) and flags that steer the
 * login flows. LoginFacadeTest expects login2 to do nothing while isInLogining or isPrompting is
 * true.
 */
package cn.uc.gamesdk.lib.global;

import android.content.Context;
import android.os.Handler;

import cn.uc.gamesdk.info.GameParamInfo;

/**
 * SDK 全局变量，由 SDK 初始化和登录过程设置
 */
public class GlobalVars {
    public static Context context;
    public static Handler globalHandler;
    public static GameParamInfo gameParam;

    public static boolean loginSucceeded = false;
    public static String currentSid = "";
    public static int ucid = 0;
    public static String ucAccount = "";
    public static String defaultUcid = "";
    public static int resFlag = 0;

    public static boolean isInLogining = false;
    public static boolean isPrompting = false;
    public static boolean isAlphaOrNotOpen = false;
    public static boolean isLoginInteractionMode = false;
    public static boolean isRandomPassword = false;
    public static boolean isUsingLoginWidget = false;
    public static boolean isQqLoginFromPreference = false;
    public static boolean isNeedToCheckLoginStateInvalid = true;
}
