/*
 * Holds the data object from the last successful AccountManager.login; clear() sets it to null.
 */
package cn.uc.gamesdk.core.manager;

import org.json.JSONObject;

/**
 * 登录成功时服务器返回的用户信息
 */
public class UserInfoStore {
    static JSONObject userInfo;

    public static void clear() {
        userInfo = null;
    }
}
