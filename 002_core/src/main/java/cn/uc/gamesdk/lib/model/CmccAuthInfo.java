/*
 * Plain holder for one package's mobile billing authorisation. CmccAuthDao stores the package
 * name, mobile number, charge code, auth state, login URL, user agent, pay key and cache time.
 * downUrl, referUrl, delayDown and delayLogin live only in the object and are absent after a
 * reload from the table.
 */
package cn.uc.gamesdk.lib.model;

/**
 * 移动话费计费的授权信息，按包名缓存
 */
public class CmccAuthInfo {
    private String packageName;
    private String mobileNum;
    private String chargeCode;
    /**
     * Kept as a string; CmccPayHelperTest stores "1" here before saving, then expects a fresh
     * helper's loadCachedAuth to return -1.
     */
    private String authState;
    private String loginUrl;
    /**
     * CmccPayHelperTest expects fetchLoginInfo to return 0 once this is changed away from the
     * value the query returned.
     */
    private String userAgent;
    private String payKey;
    private String downUrl;
    private String referUrl;
    private int delayDown;
    private int delayLogin;
    /**
     * Milliseconds since the epoch, overwritten with the current time by CmccAuthDao on every
     * insert or update; CmccPayHelperTest treats a value eight days old as expired.
     */
    private long cacheTime;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getChargeCode() {
        return chargeCode;
    }

    public void setChargeCode(String chargeCode) {
        this.chargeCode = chargeCode;
    }

    public String getAuthState() {
        return authState;
    }

    public void setAuthState(String authState) {
        this.authState = authState;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getPayKey() {
        return payKey;
    }

    public void setPayKey(String payKey) {
        this.payKey = payKey;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }

    public void setDelayDown(int delayDown) {
        this.delayDown = delayDown;
    }

    public void setDelayLogin(int delayLogin) {
        this.delayLogin = delayLogin;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
