package stubs.servers;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Gyyx platform server (the game's server), on this machine's loopback address at
 * the port res/raw/config names. Requests are form posts to /token, /order, /log, /addiction and
 * /realname, signed with the game's app key: sign = md5 of the other fields as sorted "k=v" pairs
 * joined by "&", followed by the key. It answers from what it is sent and the games, adults and
 * real-name registrations the caller registered; it keeps every log it receives.
 */
public class GyyxServer extends HttpStub {
    private final Map<String, String> appKeys = new HashMap<String, String>();
    private final Set<String> adults = new HashSet<String>();
    private final Set<String> realNames = new HashSet<String>();
    private final List<Map<String, String>> logs = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private int orders = 0;

    public GyyxServer(int port) throws IOException {
        super(port);
    }

    /** A game the platform serves: its app id and the key its requests are signed with. */
    public void registerGame(String appId, String appKey) {
        appKeys.put(appId, appKey);
    }

    /** A user whose anti-addiction record says adult. */
    public void registerAdult(String userId) {
        adults.add(userId);
    }

    /** Every log received, in order: the form fields, "type" among them. */
    public List<Map<String, String>> logs() {
        return logs;
    }

    @Override
    protected synchronized Object[] answer(String path, Map<String, String> fields, String body,
            HttpExchange exchange) {
        try {
            JSONObject reply = new JSONObject();
            String key = appKeys.get(fields.get("app_id"));
            String sign = fields.remove("sign");
            if (key == null || !sign(fields, key).equals(sign)) {
                reply.put("result", path.equals("order") ? (Object) "fail" : Boolean.FALSE);
                reply.put("error_message", key == null ? "游戏不存在" : "签名错误");
                if (path.equals("order")) {
                    reply.put("order_no", "");
                    reply.put("user_id", "");
                    reply.put("user_name", "");
                }
                return new Object[] { 200, reply.toString() };
            }
            String userId = fields.get("user_id");
            if (path.equals("token")) {
                boolean valid = fields.get("token") != null && !fields.get("token").isEmpty();
                reply.put("result", valid);
                reply.put("error_message", valid ? "" : "token为空");
            } else if (path.equals("order")) {
                double total = Double.parseDouble(fields.get("count")) * Double.parseDouble(fields.get("price"));
                boolean valid = !fields.get("order").isEmpty() && total > 0
                        && Math.abs(total - Double.parseDouble(fields.get("total"))) < 0.005;
                reply.put("result", valid ? "success" : "fail");
                reply.put("order_no", valid ? "GY" + (++orders) : "");
                reply.put("user_id", userId);
                reply.put("user_name", fields.containsKey("roleName") ? fields.get("roleName") : userId);
            } else if (path.equals("log")) {
                logs.add(fields);
                reply.put("result", true);
            } else if (path.equals("addiction")) {
                reply.put("result", true);
                reply.put("user_id", userId);
                reply.put("adult", adults.contains(userId));
            } else if (path.equals("realname")) {
                boolean added = realNames.add(userId);
                reply.put("result", added);
                reply.put("error_message", added ? "" : "该用户已实名注册");
            } else {
                return new Object[] { 404, "no /" + path };
            }
            return new Object[] { 200, reply.toString() };
        } catch (JSONException e) {
            return new Object[] { 500, e.toString() };
        }
    }

    static String sign(Map<String, String> fields, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(fields).entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((text + key).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
