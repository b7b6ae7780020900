/*
 * Holds login details (return value, status, user id, key, mobile number, last login time) and an
 * expiry flag, built either from key=value text lines or from a JSON object. Text parsing treats
 * the data as a fresh login. JSON parsing marks it expired unless its lastlogin time is within 15
 * minutes of now. toJsonString writes the fields under the same keys parseJson reads, so a saved
 * string can be rebuilt through the JSON constructor.
 */
package cn.uc.gamesdk.core.login;

import cn.uc.gamesdk.lib.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CMCC详细登录认证信息
 * 
 */
public class CmccLoginInfo {
    private static final String TAG = "CmccGameLoginInfo";

    /**
     * Fields start as empty strings, so getters return "" rather than null when a key never
     * appears in the input.
     */
    private String mobileNum = "";
    private String returnValue = "";
    private String status = "";
    private String userId = "";
    private String key = "";

    // 上次登录时间
    private long lastLoginTime = 0;
    // 登录信息是否过期
    private boolean expired = true;

    /**
     * Treats the argument as key=value lines, the same as calling the two-argument constructor
     * with isJson false.
     */
    public CmccLoginInfo(String loginInfo) {
        parseLines(loginInfo);
    }

    public CmccLoginInfo(String param, boolean isJson) {
        if (isJson)
            parseJson(param);
        else
            parseLines(param);
    }

    private void parseLines(String text) {
        String str = null;
        StringReader stringReader = new StringReader(text);
        BufferedReader reader = new BufferedReader(
                stringReader, 1024);
        // 按行解析的信息视为刚刚登录
        lastLoginTime = System.currentTimeMillis();
        expired = false;
        do
            try {
                 // At the end of the text readLine returns null, which breaks here and also ends
                 // the do-while condition.
                 str = reader.readLine();
                if (str == null)
                    break;
                // A limit of 2 splits only at the first '=', so "key=a=b" gives the name key and
                // the value a=b; lines without '=' are skipped.
                String parts[] = str.split("=", 2);
                if (parts.length != 2)
                    continue;
                // Names are trimmed and matched case-insensitively, but values are kept untrimmed.
                // Unknown names are ignored, and a repeated name overwrites the earlier value.
                // This format uses userId while the JSON form uses userid.
                if (parts[0].trim().equalsIgnoreCase("hret"))
                    returnValue = parts[1];
                else if (parts[0].trim().equalsIgnoreCase("status"))
                    status = parts[1];
                else if (parts[0].trim().equalsIgnoreCase("userId"))
                    userId = parts[1];
                else if (parts[0].trim().equalsIgnoreCase("key"))
                    key = parts[1];
            } catch (IOException e) {
                e.printStackTrace();
                Logger.logException(TAG, "init", "IOException",
                                e);
            }
        while (str != null);
    }

    /**
     * Each missing key resets its field to "". If the text is not valid JSON or a value has the
     * wrong type, the JSONException stops parsing, later fields keep their prior values, and
     * expired stays at its default of true.
     */
    private void parseJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            if (json.has("hret")) {
                returnValue = json.getString("hret");
            } else {
                returnValue = "";
            }
            if (json.has("status")) {
                status = json.getString("status");
            } else {
                status = "";
            }
            if (json.has("userid")) {
                userId = json.getString("userid");
            } else {
                userId = "";
            }
            if (json.has("key")) {
                key = json.getString("key");
            } else {
                key = "";
            }
            if (json.has("lastlogin")){
                lastLoginTime = json.getLong("lastlogin");
                // 15 * 60 * 1000 is 15 minutes in milliseconds. A lastlogin 10 minutes old gives
                // 600000, which is not over 900000, so it is not expired; exactly 900000 also
                // counts as fresh because the test is strictly greater.
                if((System.currentTimeMillis() - lastLoginTime) > (15 * 60 * 1000)){
                    expired = true;
                } else {
                    expired = false;
                }
            } else {
                // Without a lastlogin time the info cannot be dated, so it is treated as expired.
                expired = true;
            }
            if (json.has("mobilenum")){
                mobileNum = json.getString("mobilenum");
            } else {
                mobileNum = "";
            }
        } catch (JSONException e) {
            Logger.logError(TAG, "initFromJson",
                    "json", text, null, 2, "core_3.4.8");
        }
    }
    
    /**
     * This is the only setter. The line format carries no mobile number, so CmccPayHelper fills it
     * in through this method before saving.
     */
    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public boolean isExpired() {
        return expired;
    }

    public String getReturnValue() {
        return returnValue;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getKey() {
        return key;
    }
    
    /**
     * Includes lastlogin so that a saved copy, once reloaded through parseJson, can be checked
     * against the 15-minute expiry.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("hret", returnValue);
            json.put("status", status);
            json.put("userid", userId);
            json.put("key", key);
            json.put("lastlogin", lastLoginTime);
            json.put("mobilenum", mobileNum);
        } catch (JSONException e) {
            Logger
                    .logError(TAG, "toJsonString",
                            "unknown", "", e, 2, "core_3.4.8");
        }
        return json.toString();
    }

    public String getMobileNum() {
        return mobileNum;
    }
}
