/*
 * Builds a typed log record (start, register or login), adds the caller's extras and device
 * fields, and posts it to the server's "log" path through requestServer. The reply is ignored, so
 * a failed post only shows up in requestServer's error log. The post blocks for up to the request
 * timeouts on the calling thread.
 */
package cn.mividor.extension.util;

import android.app.Activity;
import android.os.Build;

import cn.mividor.extension.common.GyyxConfigParameters;
import cn.mividor.extension.common.GyyxSdkBaseAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 把游戏日志发到光宇服务器（/log）；在调用方的线程上执行
 */
public class LogUtil {

	/**
	 * Mutates log in place. Extras are written after the type-specific fields, so an extra key
	 * such as "type" or "user_id" overrides them. package, model and os come last and override any
	 * extra of the same name. A null extra value becomes "" through Utils.getItem.
	 */
	private static void send(GyyxConfigParameters config, Activity activity, Map<String, String> log, Map extra) {
		if (extra != null) {
			for (Object key : extra.keySet()) {
				log.put(String.valueOf(key), Utils.getItem(extra, String.valueOf(key)));
			}
		}
		log.put("package", activity.getPackageName());
		log.put("model", Build.MODEL);
		log.put("os", Build.VERSION.RELEASE);
		// The returned JSON, or null, is discarded.
		GyyxSdkBaseAdapter.requestServer(config, "log", log);
	}

	/**
	 * extra may be null; send then adds only the device fields.
	 */
	public static void startSDKLog(GyyxConfigParameters config, Activity activity, Map extra) {
		Map<String, String> log = new HashMap<String, String>();
		log.put("type", "start");
		send(config, activity, log, extra);
	}

	public static void writeGameRegisterPhoneLog(GyyxConfigParameters config, Activity activity, String userId,
			String regType, Map extra) {
		Map<String, String> log = new HashMap<String, String>();
		log.put("type", "register");
		log.put("user_id", userId);
		log.put("reg_type", regType);
		send(config, activity, log, extra);
	}

	public static void writeGameLoginPhoneLog(GyyxConfigParameters config, String roleId, String roleName,
			Activity activity, String userId, String loginType, Map extra) {
		Map<String, String> log = new HashMap<String, String>();
		log.put("type", "login");
		log.put("user_id", userId);
		log.put("role_id", roleId);
		log.put("role_name", roleName);
		log.put("login_type", loginType);
		send(config, activity, log, extra);
	}
}
