/*
 * Sends login requests through SdkRequest and, on success, spreads the result into GlobalVars,
 * SidStore, UserInfoStore, LoginStateStore, LoginPrefs and the AccountDatabase tables. On code -11
 * it notifies loginFailCallback. The remaining static helpers read the saved password table,
 * update the last account in LoginPrefs, or set a sid with an expiry. All of this state is static
 * and shared across the SDK.
 */
package cn.uc.gamesdk.core.manager;

import cn.uc.gamesdk.lib.db.AccountDatabase;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.LoginVo;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.model.AccountPassword;
import cn.uc.gamesdk.lib.model.GameAccountRecord;
import cn.uc.gamesdk.lib.net.LoginResponse;
import cn.uc.gamesdk.lib.net.SdkRequest;
import cn.uc.gamesdk.lib.prefs.LoginPrefs;

import org.json.JSONObject;

/**
 * 帐号管理：通过 SDK Server 登录，保存登录成功的帐号
 */
public class AccountManager {

    // 登录请求没有到达服务器（-11）时的回调，由登录方设置
    public static UniversalCallback<Object> loginFailCallback;
    public static UniversalCallback<Object> gameNotOpenCallback;
    public static UniversalCallback<Object> alphaCodeCallback;

    /**
     * 帐号类型大于 500 的第三方帐号走 account 服务，其余走 ucid 服务
     */
    public static LoginResponse login(LoginVo loginVo) {
        // The split is at 500; for example, type 501 uses "account.thirdparty.login", while 500
        // and 301 use "ucid.user.login".
        String service = loginVo.getAccountType() > 500 ? "account.thirdparty.login" : "ucid.user.login";
        LoginResponse response = SdkRequest.send(service, loginVo, "core_3.4.8");

        if (response.isSuccess()) {
            // Assumes that successful responses carry a JSONObject; missing keys fall back to the
            // opt* defaults.
            JSONObject data = (JSONObject) response.getData();
            String sid = data.optString("sid");
            GlobalVars.currentSid = sid;
            GlobalVars.ucid = data.optInt("ucid");
            GlobalVars.ucAccount = loginVo.getAccount();
            GlobalVars.isRandomPassword = data.optBoolean("randomPassword", false);
            // SidStore.setSid also zeroes the expiry, so a sid from this path carries no expiry
            // time.
            SidStore.setSid(sid);
            UserInfoStore.userInfo = data;
            LoginStateStore.loginTime = System.currentTimeMillis();

            int accountType = loginVo.getAccountType();
            LoginPrefs.setLastLoginType(accountType);
            LoginPrefs.setLastAccount(accountType, loginVo.getAccount());
            // Read-then-write, so each successful login raises the stored count by one.
            LoginPrefs.setLoginCount(LoginPrefs.getLoginCount() + 1);
            // Passwords are kept only when remember is set: third-party types (above 500) go to
            // third_party, keyed by type and account, and are also recorded in LoginPrefs; all
            // other types go to the password table.
            if (loginVo.isRememberPwd() && accountType > 500) {
                LoginPrefs.setThirdPartyAccount(loginVo.getAccount());
                AccountDatabase.getThirdPartyDao().save(accountType, loginVo.getAccount(), loginVo.getPassword());
            } else if (loginVo.isRememberPwd()) {
                AccountDatabase.getPasswordDao().save(loginVo.getAccount(), loginVo.getPassword());
            }
            // Type 301 replaces the game_account row for the current game id. ucAccountName is
            // stored as null when the response lacks it.
            if (accountType == 301) {
                AccountDatabase.getGameAccountDao().save(GlobalVars.gameParam.getGameId(), new GameAccountRecord(
                        data.optString("ucAccountName", null), loginVo.getToken(), loginVo.getTicket(),
                        data.optString("accountName"), data.optString("ucid")));
            }
            // A ticket is saved, keyed by login account, only when the server returned one,
            // replacing any earlier ticket for that account.
            if (data.has("ticket")) {
                AccountDatabase.getTicketDao().save(loginVo.getAccount(), data.optString("ticket"));
            }
            GlobalVars.loginSucceeded = true;
        } else if (response.getCode() == -11 && loginFailCallback != null) {
            loginFailCallback.callback(-11, response.getMessage());
        }
        return response;
    }

    /**
     * Resets only ucid and account; the sid, stores and preferences keep their values.
     */
    public static void clearLoginInfo() {
        GlobalVars.ucid = 0;
        GlobalVars.ucAccount = "";
    }

    public static boolean isAccountAbsent(String account) {
        // True when the password table has no row for the account.
        return getAccountPassword(account) == null;
    }

    public static AccountPassword getAccountPassword(String account) {
        return AccountDatabase.getPasswordDao().findByAccount(account);
    }

    public static void updateLastAccount(String account) {
        LoginPrefs.setLastAccount(LoginPrefs.getLastLoginType(), account);
    }

    public static boolean isInconsistent(String savedAccount, String lastAccount) {
        // lastAccount must be non-null; a null savedAccount counts as inconsistent.
        return !lastAccount.equals(savedAccount);
    }

    /**
     * 设置统一帐号系统的 sid，timeout 为其有效秒数
     */
    public static void setSid(String sid, int timeout) {
        GlobalVars.currentSid = sid;
        SidStore.setSid(sid);
        // Must come after SidStore.setSid, which zeroes expireTime. For example, timeout 3600
        // gives now + 3,600,000 ms, and the 1000L keeps the product in long arithmetic.
        SidStore.expireTime = System.currentTimeMillis() + timeout * 1000L;
    }
}
