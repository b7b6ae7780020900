/*
 * Holds the login time in milliseconds, written by AccountManager.login on success; clear() resets
 * it to 0.
 */
package cn.uc.gamesdk.core.manager;

/**
 * 本次登录成功的时间，未登录时为 0
 */
public class LoginStateStore {
    static long loginTime = 0;

    public static void clear() {
        loginTime = 0;
    }
}
