/*
 * Keeps the login response and the listener for the type-8 screen in static fields set by callers.
 * needInitUcLoginInfo reads the needInitUcName flag from a response's data.
 */
package cn.uc.gamesdk.core.view.widget.loginwidget.support;

import cn.uc.gamesdk.lib.net.LoginResponse;

import org.json.JSONObject;

/**
 * QQ 登录后初始化 UC 用户名密码界面（控件类型 8）的数据
 */
public class LoginWidgetHelper {
    private static LoginResponse response;
    private static LoginWidgetListener listener;

    /**
     * 服务器在登录应答中要求为该 QQ 帐号设置 UC 用户名时为 true
     */
    public static boolean needInitUcLoginInfo(LoginResponse loginResponse) {
        // The cast assumes the data is a JSONObject or null. Null data, or a missing key, yields
        // false.
        JSONObject data = (JSONObject) loginResponse.getData();
        return data != null && data.optBoolean("needInitUcName", false);
    }

    public static void setResponse(LoginResponse loginResponse) {
        response = loginResponse;
    }

    public static void setListener(LoginWidgetListener widgetListener) {
        listener = widgetListener;
    }
}
