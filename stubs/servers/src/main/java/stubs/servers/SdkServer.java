package stubs.servers;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game SDK's server (a sign-in and billing service), on this machine's loopback
 * address. It answers the services SdkRequest sends ({"service", "ver", "data"} posted to
 * {@link #url}) from what it is sent and what the caller registered with it: accounts, tickets,
 * third-party and QQ accounts, the game's state and CMCC authorisation. The CMCC login-info URL answers
 * key=value lines to the user agent it handed out.
 */
public class SdkServer extends HttpStub {
    private static final String CMCC_UA = "cmcc-stub-ua";

    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, String> tickets = new HashMap<String, String>();
    private final Map<String, String[]> qqAccounts = new HashMap<String, String[]>();
    private final Set<String> randomPasswords = new HashSet<String>();
    private final Set<String> sids = new HashSet<String>();
    private final Map<String, String> payKeys = new HashMap<String, String>();
    private boolean gameOpen = true;
    private boolean alphaCode = false;
    private boolean cmccAuthorised = false;
    private boolean available = true;

    public SdkServer() throws IOException {
        super(0);
    }

    /** The address of a service group, e.g. "ucid", as the SDK's init saves it. */
    public String url(String name) {
        return "http://127.0.0.1:" + port() + "/" + name;
    }

    /** A UC (or third-party, by its name) account and its password. */
    public void addAccount(String account, String password) {
        passwords.put(account, password);
    }

    /** An account whose password the server generated: its logins say randomPassword. */
    public void addRandomPasswordAccount(String account, String password) {
        addAccount(account, password);
        randomPasswords.add(account);
    }

    public void addTicket(String account, String ticket) {
        tickets.put(account, ticket);
    }

    /** A QQ account by its openId: its access token, its name and the UC account name bound to it, or null. */
    public void addQqAccount(String openId, String accessToken, String name, String ucAccountName) {
        qqAccounts.put(openId, new String[] { accessToken, name, ucAccountName });
    }

    public void setGameOpen(boolean open) {
        gameOpen = open;
    }

    public void setAlphaCode(boolean alpha) {
        alphaCode = alpha;
    }

    public void setCmccAuthorised(boolean authorised) {
        cmccAuthorised = authorised;
    }

    /** While unavailable every request gets 503. */
    public void setAvailable(boolean isAvailable) {
        available = isAvailable;
    }

    @Override
    protected synchronized Object[] answer(String path, Map<String, String> fields, String body,
            HttpExchange exchange) {
        if (!available) {
            return new Object[] { 503, "unavailable" };
        }
        try {
            if (path.equals("cmcc/login")) {
                return new Object[] { 200, cmccLoginInfo(exchange.getRequestHeaders().getFirst("User-Agent")) };
            }
            JSONObject request = new JSONObject(body);
            JSONObject data = request.getJSONObject("data");
            String service = request.getString("service");
            if (!service.startsWith(path + ".")) {
                return new Object[] { 404, "no service " + service + " at /" + path };
            }
            if (service.equals("ucid.user.login") || service.equals("account.thirdparty.login")) {
                return new Object[] { 200, login(data) };
            }
            if (service.equals("pay.charge.cmcc.queryKUL")) {
                return new Object[] { 200, cmccQuery(data) };
            }
            if (service.equals("pay.charge.cmcc.pay")) {
                return new Object[] { 200, cmccPay(data) };
            }
            return new Object[] { 404, "no service " + service };
        } catch (JSONException e) {
            return new Object[] { 400, e.toString() };
        }
    }

    private String login(JSONObject data) throws JSONException {
        if (data.optInt("accountType") == 301) {
            return qqLogin(data);
        }
        String account = data.optString("account");
        if (!passwords.containsKey(account) && !tickets.containsKey(account)) {
            return reply(101, "帐号不存在", null);
        }
        boolean byPassword = data.has("password") && data.optString("password").equals(passwords.get(account));
        boolean byTicket = data.has("ticket") && data.optString("ticket").equals(tickets.get(account));
        if (!byPassword && !byTicket) {
            return reply(102, "用户名或密码错误", null);
        }
        JSONObject result = session(account);
        result.put("randomPassword", randomPasswords.contains(account));
        result.put("ticket", tickets.get(account));
        return reply(1, "登录成功", result);
    }

    /** A QQ login: the openId comes as the ticket, the access token as the token. */
    private String qqLogin(JSONObject data) throws JSONException {
        String openId = data.optString("ticket");
        String[] qq = qqAccounts.get(openId);
        if (qq == null) {
            return reply(101, "帐号不存在", null);
        }
        if (!data.optString("token").equals(qq[0])) {
            return reply(102, "授权已失效，请重新登录", null);
        }
        JSONObject result = session(openId);
        result.put("accountName", qq[1]);
        result.put("ucAccountName", qq[2]);
        result.put("needInitUcName", qq[2] == null);
        return reply(1, "登录成功", result);
    }

    private JSONObject session(String account) throws JSONException {
        String sid = UUID.randomUUID().toString();
        sids.add(sid);
        JSONObject result = new JSONObject();
        result.put("sid", sid);
        result.put("ucid", Math.abs(account.hashCode()));
        result.put("gameOpen", gameOpen);
        result.put("alphaCode", alphaCode);
        return result;
    }

    private String cmccQuery(JSONObject data) throws JSONException {
        if (!sids.contains(data.optString("sid"))) {
            return reply(2, "sid无效", null);
        }
        String sid = UUID.randomUUID().toString();
        sids.add(sid);
        JSONObject result = new JSONObject();
        result.put("sid", sid);
        result.put("timeout", 1800);
        result.put("loginUrl", url("cmcc/login"));
        result.put("ua", CMCC_UA);
        if (cmccAuthorised) {
            result.put("result", 0);
            result.put("payKey", url("cmcc/paykey"));
        } else {
            result.put("result", 1);
            result.put("referUrl", url("cmcc/refer"));
            result.put("downUrl", url("cmcc/down"));
        }
        return reply(1, "", result);
    }

    private String cmccLoginInfo(String userAgent) {
        if (!CMCC_UA.equals(userAgent)) {
            return "hret=1\nstatus=refused\n";
        }
        String userId = "u" + (payKeys.size() + 1);
        String key = UUID.randomUUID().toString();
        payKeys.put(userId, key);
        return "hret=0\nstatus=1\nuserId=" + userId + "\nkey=" + key + "\n";
    }

    private String cmccPay(JSONObject data) throws JSONException {
        if (!sids.contains(data.optString("sid"))) {
            return reply(2, "sid无效", null);
        }
        if (!data.optString("key").equals(payKeys.get(data.optString("userId")))) {
            return reply(3, "计费认证失败", null);
        }
        JSONObject result = new JSONObject();
        result.put("orderId", UUID.randomUUID().toString());
        result.put("amount", data.optDouble("amount"));
        return reply(1, "支付成功", result);
    }

    private static String reply(int code, String message, JSONObject data) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("message", message);
        if (data != null) {
            reply.put("data", data);
        }
        return reply.toString();
    }
}
