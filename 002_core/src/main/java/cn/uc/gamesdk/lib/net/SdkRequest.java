/*
 * Posts one JSON envelope of service, ver and data to the address saved for the service's prefix,
 * and turns the JSON reply into a LoginResponse. Every failure becomes code -11 with null data
 * rather than an exception.
 */
package cn.uc.gamesdk.lib.net;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StreamUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * 向 SDK Server 发送服务请求。服务 "ucid.user.login" 发往初始化时保存的 "ucid" 地址，
 * 即服务名第一段对应的地址。网络不通或服务器出错时应答 -11。
 */
public class SdkRequest {
    private static final String TAG = "SdkRequest";

    public static LoginResponse send(String service, Map<String, ?> param, String version) {
        try {
            // The text before the first dot picks the address: "pay.charge.cmcc.pay" uses the
            // "pay" entry. A name without a dot makes substring throw, and the catch turns that
            // into -11.
            URL url = new URL(PrefsReader.getUrl(service.substring(0, service.indexOf('.'))));
            JSONObject body = new JSONObject();
            body.put("service", service);
            body.put("ver", version);
            body.put("data", new JSONObject(param));

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connecting and reading each have their own 8000 ms limit; exceeding either throws,
            // and the call ends as -11.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, gives the busy message without
            // reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new LoginResponse(-11, "服务器繁忙，请稍后再试", null);
            }
            JSONObject result = new JSONObject(StreamUtil.read(conn.getInputStream()));
            // A missing code reads as 0, which isSuccess counts as failure; a missing message
            // reads as "".
            return new LoginResponse(result.optInt("code"), result.optString("message"),
                    result.optJSONObject("data"));
        } catch (Exception e) {
            Logger.logException(TAG, "send", service, e);
            return new LoginResponse(-11, "网络连接失败，请检查网络", null);
        }
    }
}
