/*
 * Static accessors for the ucgamesdk_login preference file, opened through ContextHolder's context
 * on every call. Each setter commits synchronously, so the next getter reads the new value once
 * the setter returns. Getters fall back to 0 or "" when nothing is stored, except where noted
 * below.
 */
package cn.uc.gamesdk.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.lib.common.ContextHolder;

/**
 * 登录相关的首选项（ucgamesdk_login）
 */
public class LoginPrefs {
    public static final String NAME = "ucgamesdk_login";

    private static SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getLastLoginType() {
        return prefs().getInt("last_login_type", 0);
    }

    public static void setLastLoginType(int type) {
        prefs().edit().putInt("last_login_type", type).commit();
    }

    public static String getLastAccount(int type) {
        // The key carries the account type, so type 3 reads "last_account_3"; LoginFacadeTest
        // writes "" here so a returning ticket user looks like a first login.
        return prefs().getString("last_account_" + type, "");
    }

    public static void setLastAccount(int type, String account) {
        prefs().edit().putString("last_account_" + type, account).commit();
    }

    public static String getLastUcid() {
        return prefs().getString("last_ucid", "");
    }

    public static int getLoginCount() {
        return prefs().getInt("login_count", 0);
    }

    public static void setLoginCount(int count) {
        prefs().edit().putInt("login_count", count).commit();
    }

    public static String getQqAccessToken() {
        return prefs().getString("qq_access_token", "");
    }

    public static String getQqTicket() {
        return prefs().getString("qq_ticket", "");
    }

    public static String getQqAccountName() {
        return prefs().getString("qq_account_name", "");
    }

    public static String getThirdPartyAccount() {
        return prefs().getString("third_party_account", "");
    }

    public static void setThirdPartyAccount(String account) {
        prefs().edit().putString("third_party_account", account).commit();
    }

    public static boolean isExplicitLoginDefaultOption() {
        // LoginFacadeTest expects this to become true after an automatic login is refused for a
        // wrong password, and to stay false after other refusals.
        return prefs().getBoolean("explicit_login", false);
    }

    public static void setExplicitLoginDefaultOption(boolean explicit) {
        prefs().edit().putBoolean("explicit_login", explicit).commit();
    }

    public static boolean isSaveLoginState() {
        // Unlike the other flag, this one defaults to true, so login state counts as saved until
        // false is written.
        return prefs().getBoolean("save_login_state", true);
    }

    public static String getCmccLoginInfo() {
        // Returns null rather than "" when nothing is saved; the stored text is JSON that
        // CmccLoginInfo parses with its true flag.
        return prefs().getString("cmcc_login_info", null);
    }

    public static void saveCmccLoginInfo(String json) {
        prefs().edit().putString("cmcc_login_info", json).commit();
    }
}
