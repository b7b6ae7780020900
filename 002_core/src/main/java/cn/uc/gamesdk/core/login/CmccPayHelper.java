/*
 * Coordinates a phone-bill payment flow. Authorization data (CmccAuthInfo) is either loaded from a
 * local cache or queried from the server, and login info (CmccLoginInfo) is either reused from
 * preferences or fetched over HTTP. The pay request is then sent, and the authorization is written
 * back to the cache. loadCachedAuth, queryAuthInfo or setAuthInfo must supply authInfo before
 * fetchLoginInfo, requestPay or saveAuthInfo read it. requestPay also needs loginInfo, which
 * fetchLoginInfo fills. The int results -1, 0, 1 and 2 are status codes left to callers to
 * interpret.
 */
package cn.uc.gamesdk.core.login;

import android.content.Context;

import cn.uc.gamesdk.core.manager.AccountManager;
import cn.uc.gamesdk.lib.common.ContextHolder;
import cn.uc.gamesdk.lib.db.dao.CmccAuthDao;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.model.CmccAuthInfo;
import cn.uc.gamesdk.lib.net.LoginResponse;
import cn.uc.gamesdk.lib.net.SdkRequest;
import cn.uc.gamesdk.lib.net.param.CmccPayParam;
import cn.uc.gamesdk.lib.net.param.CmccQueryParam;
import cn.uc.gamesdk.lib.prefs.LoginPrefs;
import cn.uc.gamesdk.lib.util.JsonUtil;
import cn.uc.gamesdk.lib.util.PhoneUtil;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * <pre>
 * Cmcc支付安全辅助类
 * </pre>
 */
public class CmccPayHelper {
    private static final String TAG = "CmccPayUtil";

    // 授权缓存对象
    private CmccAuthInfo authInfo;
    // 本地缓存的授权信息是否过期
    private boolean authExpired = false;

    // 登录详细信息
    private CmccLoginInfo loginInfo;

    private String token;
    // 上下文对象

    private Context context;

    // 本地缓存对象
    private CmccAuthDao authCache;

    /**
     * Captures the application context and creates the cache DAO once; every later call on this
     * helper reuses both.
     */
    public CmccPayHelper() {
        context = ContextHolder.getContext();
        authCache = new CmccAuthDao();
    }

    public CmccAuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * Reads the JSON login info saved by fetchLoginInfo. Reuse is allowed only when its mobile
     * number equals authInfo's and it is not older than 15 minutes; otherwise, or when nothing is
     * saved, a refresh is needed. As a side effect loginInfo is replaced by the stored copy, so
     * requestPay can use it without a new fetch.
     */
    private boolean needsRefresh() {
        String info = LoginPrefs
                .getCmccLoginInfo();
        if (info != null) {
            loginInfo = new CmccLoginInfo(info, true);
            boolean isDiffTel = !loginInfo.getMobileNum().equals(
                    authInfo.getMobileNum());
            if (!isDiffTel && !loginInfo.isExpired()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the request from three sources: the amount and the caller's PaymentInfo, the charge
     * code from authInfo, and the mobile number, key and user id from loginInfo. The server
     * response is returned as is.
     */
    public LoginResponse requestPay(float amount, PaymentInfo payInfo) {
        // 缴费认证请求对象

        CmccPayParam param = new CmccPayParam();
        param.setAmount(amount);
        param.setSid(GlobalVars.currentSid);
        param.setChargeCode(authInfo.getChargeCode());
        param.setMobileNum(loginInfo.getMobileNum());
        param.setKey(loginInfo.getKey());
        param.setUserId(loginInfo.getUserId());
        param.setCustomInfo(payInfo.getCustomInfo());
        param.setGrade(payInfo.getGrade());
        param.setRoleId(payInfo.getRoleId());
        param.setRoleName(payInfo.getRoleName());
        return SdkRequest.send(
                "pay.charge.cmcc.pay", param, "core_3.4.8");
    }

    public void setAuthInfo(CmccAuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public CmccLoginInfo getLoginInfo() {
        return loginInfo;
    }

    public String getToken() {
        return token;
    }

    /**
     * <pre>
     * 获取本地缓存的授权信息
     * </pre>
     * 
     * @return 返回该用户可否进行移动话费计费的标识
     */
    public int loadCachedAuth() {

        // Cached authorization is keyed by the app's package name, so each app has its own entry.
        String packageName = PhoneUtil.getPackageName(context);
        // 获得该用户的缓存的授权信息对象

        authInfo = authCache.findByPackageName(packageName);

        if (authInfo != null) {
            // 判断缓存数据是否过期

            long timeInCache = System.currentTimeMillis() - authInfo.getCacheTime();

            // 604800000 ms is seven days. An older entry returns 2 and sets authExpired, so
            // saveAuthInfo later updates the existing row instead of inserting a new one. authInfo
            // still holds the stale entry at this point.
            if (timeInCache > 604800000L) {
                // 本地缓存数据已经超时

                authExpired = true;
                return 2;
            }
        } else {// 若没有缓存授权信息，返回请求网络授权信息

            // No cached entry gives 0; a fresh entry falls through to -1.
            return 0;
        }
        return -1;
    }

    /**
     * <pre>
     * 查询授权信息
     * </pre>
     * 
     * @return 返回该用户可否进行移动话费计费的标识
     */
    public int queryAuthInfo() {
        // 请求参数对象

        CmccQueryParam param = new CmccQueryParam();
        param.setDeviceInfo(PhoneUtil.getDeviceInfo(context));
        param.setSid(GlobalVars.currentSid);

        // Sends the device info and the current sid. A response that is not a success skips all
        // parsing and returns 1.
        LoginResponse response = SdkRequest.send(
                "pay.charge.cmcc.queryKUL", param, "core_3.4.8");
        if (response.isSuccess()) {
            String packageName = PhoneUtil.getPackageName(context);
            // 构造授权信息对象

            authInfo = new CmccAuthInfo();
            authInfo.setPackageName(packageName);
            // 获得授权信息

            JSONObject basicObject = (JSONObject) response.getData();
            try {

                // 获得统一帐号系统的sid

                String sid = JsonUtil.optString(basicObject,
                        "sid", "");
                // 获得统一帐号系统中的sid过期时间

                int timeout = JsonUtil.optInt(basicObject,
                        "timeout", 0);
                // A missing sid returns 1 before the account sid is touched.
                if (sid == null || sid.length() <= 0) {
                    Logger.logError(TAG, "queryCmccAuthInfo",
                            "unknown",
                            "查询移动话费计费授权请求出错。" + basicObject.toString(),
                            null, 2, "core_3.4.8");
                    return 1;
                }

                // The sid and timeout are handed to AccountManager before result is checked, so
                // this happens on both the 0 and the -1 outcomes.
                AccountManager.setSid(sid, timeout);

                // 获得登录地址

                String loginUrl = JsonUtil.optString(basicObject,
                        "loginUrl", "");
                // 获得请求使用的useragent

                String userAgent = JsonUtil.optString(basicObject,
                        "ua", "");
                authInfo.setLoginUrl(loginUrl);
                authInfo.setUserAgent(userAgent);

                // 获得是否存在关键信息错误
                int errorCode = JsonUtil.optInt(basicObject,
                        "result", 1);
                // result defaults to 1, so a response without it takes the else branch. A result
                // of 0 needs a payKey and returns -1, or 1 if the payKey is absent. Any other
                // result stores the refer and download URLs and the delays (defaults 30 and 40)
                // and returns 0.
                if (errorCode == 0) {

                    String payKeyUrl = JsonUtil.optString(basicObject,
                            "payKey", "");
                    if (payKeyUrl == null || payKeyUrl.length() <= 0) {
                        Logger.logError(TAG,
                                "queryCmccAuthInfo",
                                "unknown",
                                "查询成功，但未获得正确授权。"
                                        + basicObject.toString(), null,
                                2, "core_3.4.8");
                        return 1;
                    }

                    authInfo.setPayKey(payKeyUrl);
                    return -1;
                } else {
                    String referUrl = JsonUtil.optString(basicObject,
                            "referUrl", "");
                    String downUrl = JsonUtil.optString(basicObject,
                            "downUrl", "");
                    int delayDown = JsonUtil.optInt(basicObject,
                            "delayDown", 30);
                    int delayLogin = JsonUtil.optInt(basicObject,
                            "delayLogin", 40);
                    authInfo.setDownUrl(downUrl);
                    authInfo.setReferUrl(referUrl);
                    authInfo.setDelayDown(delayDown);
                    authInfo.setDelayLogin(delayLogin);
                    return 0;
                }

            } catch (Exception e) {
                // Any exception while reading the response falls through to the final return 1.
                Logger.logException(TAG, "queryCmccAuthInfo",
                        "查询移动话费计费授权时出错。", e);
            }

        }
        return 1;
    }

    /**
     * <pre>
     * 获得手机实时登录信息
     * </pre>
     * 
     * @return 返回该用户可否进行移动话费计费的标识
     */
    public int fetchLoginInfo() {

        // Returns -1 straight away when the saved login info is still usable; needsRefresh has
        // already loaded it into loginInfo.
        if (!needsRefresh()) {
            return -1;
        }
        String loginInfoUrl = authInfo.getLoginUrl();
        if (loginInfoUrl == null || !loginInfoUrl.startsWith("http://")) {
            return 0;
        }

        HttpRequester helper = new HttpRequester(authInfo.getUserAgent());

        String content = helper.request(loginInfoUrl, new HashMap());
        // Up to two retries follow the first request, three requests in total, stopping as soon as
        // the response code is 200. The content of the last attempt is parsed whatever its code.
        int retry = 2;
        while (retry > 0 && helper.getResponseCode() != 200) {
            content = helper.request(loginInfoUrl, new HashMap());
            retry--;
        }
        // Line-parsed info is marked fresh but has no mobile number. The number is copied from
        // authInfo before saving so that needsRefresh can compare numbers later.
        loginInfo = new CmccLoginInfo(content);

        // Only an hret of 0, after trimming (" 0" also passes), counts as success; otherwise
        // nothing is saved and 0 is returned.
        if (!loginInfo.getReturnValue().trim().equalsIgnoreCase("0")) {
            return 0;
        }
        loginInfo.setMobileNum(authInfo.getMobileNum());
        String json = loginInfo.toJsonString();

        if (json != null && json.length() > 0) {
            LoginPrefs.saveCmccLoginInfo(json);
        }

        return -1;
    }

    /**
     * Writes authInfo only when its auth state is non-empty and not "0". The authExpired flag set
     * by loadCachedAuth chooses update over insert.
     */
    public void saveAuthInfo() {

        if (!StringUtil.isEmpty(authInfo.getAuthState())
                && !authInfo.getAuthState().equals("0")) {
            // 更新本地缓存

            if (authExpired) {
                authCache.update(authInfo);
            } else {
                authCache.insert(authInfo);
            }
        }

    }
}
