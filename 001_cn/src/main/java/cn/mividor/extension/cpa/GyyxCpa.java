package cn.mividor.extension.cpa;

import android.app.Activity;

import com.tendcloud.appcpa.TalkingDataAppCpa;

/**
 * Static wrapper that passes every argument straight to TalkingDataAppCpa, so null or empty values
 * arrive there as given.
 */
public class GyyxCpa {
	/**
	 * 初始化CPA组件。
	 *
	 * @param activity
	 *            activity 界面
	 * @param app_key
	 *            CPA 的 appKey。
	 * @param app_channel
	 *            CPA 的分区 ID
	 */
	public static void init(Activity activity, String app_key, String app_channel) {
		TalkingDataAppCpa.init(activity, app_key, app_channel);
	}

	/**
	 * 玩家账号登录成功之后调用。
	 *
	 * @param account
	 *            当前登陆玩家账号
	 */
	public static void onLogin(String account) {
		TalkingDataAppCpa.onLogin(account);
	}

	/**
	 * 玩家注册账号成功之后调用。
	 *
	 * @param account
	 *            当前注册玩家账号
	 */
	public static void onRegister(String account) {
		TalkingDataAppCpa.onRegister(account);
	}

	/**
	 * 购买付费
	 * 
	 * @param account
	 *            当前玩家账号
	 * @param orderId
	 *            唯一订单ID
	 * @param payAmount
	 *            当前付费钱数
	 * @param payType
	 *            支付类型
	 */

	public static void onPay(String account, String orderId, int payAmount, String payType) {
		// payAmount is an int, so callers must turn fractional amounts into whole units before
		// calling.
		TalkingDataAppCpa.onPay(account, orderId, payAmount, payType);
	}
}
