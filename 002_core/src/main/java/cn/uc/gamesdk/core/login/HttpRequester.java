/*
 * Sends a GET to the URL, with the map's entries URL-encoded as UTF-8 and appended as query
 * parameters, using the given User-Agent and 8-second connect and read timeouts. It returns the
 * body as a String. responseCode keeps the last status, or -1 after any exception, in which case
 * the body is "".
 */
package cn.uc.gamesdk.core.login;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StreamUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 以指定 User-Agent 发起 GET 请求；参数附在地址后
 */
public class HttpRequester {
    private static final String TAG = "HttpRequester";

    private String userAgent;
    /**
     * Stays -1 until a request finishes, and is reset to -1 whenever a request throws.
     */
    private int responseCode = -1;

    public HttpRequester(String userAgent) {
        this.userAgent = userAgent;
    }

    public String request(String url, Map<String, String> params) {
        StringBuilder query = new StringBuilder(url);
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                query.append(query.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(query.toString()).openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setRequestProperty("User-Agent", userAgent);
            // The status is stored before the body is read. For an error status
            // HttpURLConnection.getInputStream throws, so the catch replaces the stored code with
            // -1.
            responseCode = conn.getResponseCode();
            return StreamUtil.read(conn.getInputStream());
        } catch (Exception e) {
            Logger.logException(TAG, "request", url, e);
            responseCode = -1;
            return "";
        }
    }

    public int getResponseCode() {
        return responseCode;
    }
}
