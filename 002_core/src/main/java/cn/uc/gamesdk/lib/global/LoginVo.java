/*
 * Keeps login request parameters in a map under the key names the server reads. As a HashMap it
 * can be handed straight to SdkRequest.send, which wraps it as the request's data. The typed
 * setters box their values, so ints become Integer and flags become Boolean.
 */
package cn.uc.gamesdk.lib.global;

import java.util.HashMap;

/**
 * 登录请求参数，按 SDK Server 登录服务的字段名保存
 */
public class LoginVo extends HashMap<String, Object> {

    public void setAccount(String account) {
        put("account", account);
    }

    public String getAccount() {
        return (String) get("account");
    }

    public void setAccountType(int accountType) {
        put("accountType", accountType);
    }

    public int getAccountType() {
        // Unboxing throws NullPointerException when setAccountType was never called, so set the
        // type before reading it.
        return (Integer) get("accountType");
    }

    public void setPassword(String password) {
        put("password", password);
    }

    public String getPassword() {
        return (String) get("password");
    }

    public void setTicket(String ticket) {
        put("ticket", ticket);
    }

    public String getTicket() {
        return (String) get("ticket");
    }

    public void setToken(String token) {
        put("token", token);
    }

    public String getToken() {
        return (String) get("token");
    }

    public void setSecurityType(int securityType) {
        put("securityType", securityType);
    }

    public void setLoginFrom(int loginFrom) {
        put("loginFrom", loginFrom);
    }

    public void setAutoLogin(boolean autoLogin) {
        put("autoLogin", autoLogin);
    }

    public void setRememberPwd(boolean rememberPwd) {
        put("rememberPwd", rememberPwd);
    }

    public boolean isRememberPwd() {
        // Reads false when rememberPwd was never set, because the absent value is null.
        return Boolean.TRUE.equals(get("rememberPwd"));
    }
}
