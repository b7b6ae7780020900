/*
 * Server reply holding a code, a message and an optional data object.
 */
package cn.uc.gamesdk.lib.net;

import org.json.JSONObject;

/**
 * SDK Server 的应答：code 为 1 表示成功
 */
public class LoginResponse {
    private int code;
    private String message;
    private JSONObject data;

    public LoginResponse(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public boolean isAlphaCode() {
        // Missing data or a missing key reads as no alpha code; the -11 replies built by
        // SdkRequest carry null data and so give false.
        return data != null && data.optBoolean("alphaCode", false);
    }

    public boolean isGameOpen() {
        // The default runs the other way: missing data or a missing gameOpen key counts as open,
        // so only an explicit false closes the game.
        return data == null || data.optBoolean("gameOpen", true);
    }
}
