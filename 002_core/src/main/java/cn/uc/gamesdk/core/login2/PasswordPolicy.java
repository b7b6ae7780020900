/*
 * Reads, from the LoginPrefs shared preferences, whether the password has been changed, plus the
 * login counts for the change reminder (default 3) and for the forced change (default 5). Each
 * getter opens the preferences anew, so values written elsewhere show up on the next call.
 */
package cn.uc.gamesdk.core.login2;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.lib.common.ContextHolder;
import cn.uc.gamesdk.lib.prefs.LoginPrefs;

/**
 * 自动生成的密码的修改策略：登录次数到提醒次数时提示修改，到强制次数时必须修改
 */
public class PasswordPolicy {

    /**
     * Goes through ContextHolder, so this fails if the SDK context has not been set yet.
     */
    private static SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences(LoginPrefs.NAME, Context.MODE_PRIVATE);
    }

    public static boolean isPasswordUpdated() {
        return prefs().getBoolean("password_updated", false);
    }

    public static int getRemindCount() {
        return prefs().getInt("password_remind_count", 3);
    }

    public static int getForceCount() {
        return prefs().getInt("password_force_count", 5);
    }
}
