/*
 * Request map for the mobile billing payment, filled through typed setters so each value lands
 * under the key the server reads. Being a plain HashMap, it is serialised key by key. The amount
 * is boxed as a Float, so setAmount(6f) stores 6.0.
 */
package cn.uc.gamesdk.lib.net.param;

import java.util.HashMap;

/**
 * pay.charge.cmcc.pay 的参数
 */
public class CmccPayParam extends HashMap<String, Object> {

    public void setAmount(float amount) {
        put("amount", amount);
    }

    public void setSid(String sid) {
        put("sid", sid);
    }

    public void setChargeCode(String chargeCode) {
        put("chargeCode", chargeCode);
    }

    public void setMobileNum(String mobileNum) {
        put("mobileNum", mobileNum);
    }

    public void setKey(String key) {
        put("key", key);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public void setCustomInfo(String customInfo) {
        put("customInfo", customInfo);
    }

    public void setGrade(String grade) {
        put("grade", grade);
    }

    public void setRoleId(String roleId) {
        put("roleId", roleId);
    }

    public void setRoleName(String roleName) {
        put("roleName", roleName);
    }
}
