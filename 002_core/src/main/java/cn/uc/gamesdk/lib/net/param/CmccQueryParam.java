/*
 * Request map for the authorisation query, holding only the device description and the session id.
 */
package cn.uc.gamesdk.lib.net.param;

import java.util.HashMap;

/**
 * pay.charge.cmcc.queryKUL 的参数
 */
public class CmccQueryParam extends HashMap<String, Object> {

    public void setDeviceInfo(String deviceInfo) {
        put("deviceInfo", deviceInfo);
    }

    public void setSid(String sid) {
        put("sid", sid);
    }
}
