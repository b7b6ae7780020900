/*
 * Base class for channel adapters. Subclasses implement the lifecycle, login, pay and exit hooks,
 * then call the protected helpers to check recharge input, reach the Gyyx server and answer a
 * GyyxListener. uploadTokenRecord and getPayID only assemble fields. requestServer adds app_id and
 * the sign, posts the form, parses the JSON reply and returns null on any failure. requestServer
 * blocks on the network and must run off the main thread; baseHandler is a main-looper Handler for
 * posting results back.
 */
package cn.mividor.extension.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.gamesdk.lib.util.StreamUtil;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 渠道 SDK 适配器的基类：各渠道实现抽象方法，基类负责和光宇服务器交互。
 * 发往光宇服务器的请求是 POST 表单，带 app_id 和签名 sign（其余字段按键排序拼成 k=v&k=v，再接 app key，取 md5）。
 */
public abstract class GyyxSdkBaseAdapter {
	/**
	 * Static, so one user record is shared by every adapter instance; it starts as null.
	 */
	public static UserInfo userInfo;

	protected Context mContext;

	/** 主线程的 Handler */
	public Handler baseHandler = new Handler(Looper.getMainLooper());

	public abstract void initGYApp(GyyxConfigParameters config, Activity activity, GyyxListener listener);

	public abstract void loginGYApp(GyyxConfigParameters config, GyyxListener listener, Context context);

	public abstract void logoutGYApp(GyyxConfigParameters config, GyyxListener listener, Context context);

	public abstract void showUserCenterGYApp(Context context, GyyxListener listener);

	public abstract void rechargeGYApp(GyyxConfigParameters config, String item, double price, int count,
			String order, String notifyUrl, Map obligate, Activity activity, GyyxListener listener);

	public abstract void resumeGYApp(Activity activity);

	public abstract void destoryGYApp();

	public abstract void exitGYApp(Context context, GyyxListener listener);

	public abstract void uploadLoginMessage(Context context, Map extendMap);

	/** 渠道暂停时无需处理的，沿用此空实现 */
	public void pauseGYApp() {
	}

	/**
	 * Passes config and activity unchanged to GyyxLogRecord.
	 */
	protected void uploadStartLog(GyyxConfigParameters config, Activity activity) {
		GyyxLogRecord.startSDKLog(config, activity);
	}

	/**
	 * 到光宇服务器验证渠道 token，应答 {result, error_message}；请求失败时为 null
	 */
	protected JSONObject uploadTokenRecord(GyyxConfigParameters config, String token, String extend) {
		// The HashMap's order does not matter, because requestServer re-sorts the keys before
		// signing.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("extend", extend);
		// Returns null when the request or the JSON parse fails, so callers must check for null
		// before reading result.
		return requestServer(config, "token", params);
	}

	/**
	 * 到光宇服务器生成订单，应答 {result, order_no, user_id, user_name}；请求失败时为 null
	 */
	protected JSONObject getPayID(GyyxConfigParameters config, String order, String userId, String item,
			String count, String price, String total, String notifyUrl, Map extend) {
		Map<String, String> params = new HashMap<String, String>();
		// The caller's extra fields go in first, so the fixed fields below overwrite any extra
		// entry with the same key; for example, an extend "price" is replaced. extend must be
		// non-null, because it is dereferenced outside any try block. Values pass through
		// String.valueOf, so a null becomes "null".
		for (Object key : extend.keySet()) {
			params.put(String.valueOf(key), String.valueOf(extend.get(key)));
		}
		params.put("order", order);
		params.put("user_id", userId);
		params.put("item", item);
		params.put("count", count);
		params.put("price", price);
		params.put("total", total);
		params.put("notify_url", notifyUrl);
		return requestServer(config, "order", params);
	}

	/**
	 * Reports msg under the Bundle key "error_message"; listener must be non-null.
	 */
	protected void backError(GyyxListener listener, String msg) {
		Bundle bundle = new Bundle();
		bundle.putString("error_message", msg);
		listener.onError(bundle);
	}

	/**
	 * Puts the token under the key "token" in the onComplete bundle.
	 */
	protected void backSuccess(GyyxListener listener, String token) {
		Bundle bundle = new Bundle();
		bundle.putString("token", token);
		listener.onComplete(bundle);
	}

	/**
	 * 单价、数量须大于 0，订单号不能为空；否则通过 listener 报错并返回 false
	 */
	protected boolean rechargeParamJudge(double price, int count, String order, GyyxListener listener) {
		// Rejects, for example, a price of 0, a count of -1, or a null or "" order. The listener
		// has already received onError when false comes back, so callers can simply return.
		if (price <= 0 || count <= 0 || order == null || order.length() == 0) {
			backError(listener, "充值参数错误");
			return false;
		}
		return true;
	}

	/**
	 * 向光宇服务器的 path 发送签名的请求，返回应答的 JSON；失败时为 null。会阻塞，不要在主线程调用。
	 */
	public static JSONObject requestServer(GyyxConfigParameters config, String path, Map<String, String> params) {
		try {
			// TreeMap sorts keys in natural String order, which gives the stable k=v order the
			// signature depends on. Copying leaves the caller's map untouched.
			TreeMap<String, String> fields = new TreeMap<String, String>(params);
			// app_id is added before signing so the sign covers it; an app_id entry in params is
			// overwritten.
			fields.put("app_id", config.getAppId());
			StringBuilder text = new StringBuilder();
			for (Map.Entry<String, String> e : fields.entrySet()) {
				// The signed text uses raw, unencoded values. For example, {token=abc, extend=x}
				// with app_id 20001 gives "app_id=20001&extend=x&token=abc". A null value is
				// appended as "null".
				text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
			}
			// The app key is appended with no separator and is never sent itself; the whole string
			// is hashed as UTF-8 bytes.
			byte[] md5 = MessageDigest.getInstance("MD5").digest((text + config.getAppKey()).getBytes("UTF-8"));
			// BigInteger drops leading zero bytes, so %032x pads the result back to 32 hex digits.
			// sign is added after hashing and so is not part of the signed text.
			fields.put("sign", String.format("%032x", new BigInteger(1, md5)));

			// The body is built from the same sorted map, now including sign, but here keys and
			// values are URL-encoded.
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : fields.entrySet()) {
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(config.getServerAddress() + path).openConnection();
			// Connecting and reading each have their own 8000 ms limit, so one call can block for
			// well over 8 s.
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			// setDoOutput makes HttpURLConnection send a POST carrying the body written below.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// An HTTP error status makes getInputStream throw an IOException, and a non-JSON body
			// throws a JSONException; both land in the catch below.
			return new JSONObject(StreamUtil.read(conn.getInputStream()));
		} catch (Exception e) {
			Log.e("GyyxSdkBaseAdapter", "request " + path + " failed", e);
			return null;
		}
	}
}
