package cn.mividor.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.mividor.extension.common.GyyxConfigParameters;
import cn.mividor.extension.common.GyyxListener;
import cn.mividor.extension.common.GyyxLogRecord;
import cn.mividor.extension.common.GyyxSdkBaseAdapter;
import cn.mividor.extension.common.IAddictionPrevention;
import cn.mividor.extension.common.IRealNameSdkAdapter;
import cn.mividor.extension.common.ISetExtendListener;
import cn.mividor.extension.getui.PushMsgApi;
import cn.mividor.extension.util.ConfigUtils;
import cn.mividor.platform.module.GyyxSDKExtract;

import java.util.Map;

/** 这是 Android 的 SDK 调用类 */
public class GyyxSDKUnify {

	/**
	 * Eager singleton; the adapter from GyyxSDKExtract.getInstance() is fetched once in the
	 * constructor.
	 */
	private static final GyyxSDKUnify instance = new GyyxSDKUnify();

	/**
	 * Static and assigned only in initSDK; every other method reads it, so initSDK must run first
	 * or they pass null on.
	 */
	private static GyyxConfigParameters config;

	private GyyxSDKExtract gyyxSDKExtract;

	private GyyxSDKUnify() {
		gyyxSDKExtract = GyyxSDKExtract.getInstance();
	}

	/** instance of {@link GyyxSDKUnify} */
	public static GyyxSDKUnify getInstance() {
		return instance;
	}

	/**
	 * 游戏中调用用户中心 用户中心是SDK提供的用户管理和支持中心。
	 * 
	 * @param activity
	 *            界面
	 * @param listener
	 *            显示用户中心的交互回调接口
	 */
	public void showUserCenter(Activity activity, GyyxAdapterListener listener) {
		gyyxSDKExtract.showUserCenterGYApp(activity, listener);
	}

	/**
	 * 初始化个推推送
	 * 
	 * @param activity
	 *            调用Sdk Activity
	 * 
	 * @param sAccessToken
	 *            游戏token
	 */
	public void usePushApi(Activity activity, String sAccessToken) {
		// Dereferences config, so calling before initSDK throws NullPointerException.
		PushMsgApi.initPushParameters(config.getAppKey(), config.getAppId(), sAccessToken, activity);
	}

	/**
	 * 初始化SDk功能
	 * 
	 * @param activity
	 *            调用SDK Activity
	 * @param listener
	 *            SDK初始化的回调接口
	 */
	public void initSDK(Activity activity, final GyyxAdapterListener listener) {
		config = ConfigUtils.refineConfigMsg(activity);
		gyyxSDKExtract.initGYApp(config, activity, listener);
	}

	/**
	 * 登陆功能
	 */
	public void loginSDK(final Activity activity, final GyyxAdapterListener listener) {

		// Forwards every callback unchanged; listener must be non-null or the first callback
		// throws.
		GyyxAdapterListener gyyxAdapterListener = new GyyxAdapterListener() {

			@Override
			public void onException(Exception error) {
				listener.onException(error);

			}

			@Override
			public void onError(Bundle values) {
				listener.onError(values);

			}

			@Override
			public void onComplete(Bundle values) {
				listener.onComplete(values);

			}

			@Override
			public void onCancel() {
				listener.onCancel();
			}
		};

		gyyxSDKExtract.loginGYApp(config, gyyxAdapterListener, activity);

	}

	/**
	 * 退出登陆功能
	 * <p>
	 * 如需重新登陆，请重新调用登陆接口
	 * </p>
	 */
	public void logoutSDk(Activity activity, final GyyxAdapterListener listener) {
		gyyxSDKExtract.logoutGYApp(config, listener, activity);
	}

	/**
	 * 充值功能
	 * <p>
	 * 
	 * @param userId
	 *            游戏角色Id
	 * @param itemDisplayName
	 *            购买项名称。
	 * <p>
	 * @param price
	 *            商品单价
	 * @param count
	 *            购买数量
	 * @param cpOrderId
	 *            商户订单号
	 * @param server_notify_url
	 *            服务器通知地址
	 * @param extralInfo
	 *            透传信息({@link java.util.Map})
	 * @param gyyxAdapterListener
	 *            交互回调接口
	 */
	public void rechargeSDK(final Activity activity, String userId,
			String itemDisplayName, double price, int count,
			String cpOrderId, String server_notify_url,
			Map extralInfo, final GyyxAdapterListener gyyxAdapterListener) {

		// Writes the role id into shared static user info before recharging, so each recharge
		// overwrites the previous one.
		GyyxSdkBaseAdapter.userInfo.setID(userId);

		// Adapts the plain GyyxListener the adapter expects to the caller's GyyxAdapterListener,
		// one callback to one.
		gyyxSDKExtract
				.rechargeGYApp(config, itemDisplayName, price, count,
						cpOrderId, server_notify_url, extralInfo, activity, new GyyxListener() {

							@Override
							public void onException(Exception error) {
								gyyxAdapterListener.onException(error);

							}

							@Override
							public void onError(Bundle values) {
								gyyxAdapterListener.onError(values);

							}

							@Override
							public void onComplete(Bundle values) {
								gyyxAdapterListener.onComplete(values);

							}

							@Override
							public void onCancel() {
								gyyxAdapterListener.onCancel();

							}
						});

	}

	/** 游戏恢复(onResume) */
	public void resumeApp(Activity activity) {
		gyyxSDKExtract.resumeGYApp(activity);
	}

	/** 游戏暂停(onPause) */
	public void pauseApp() {
		gyyxSDKExtract.pauseGYApp();
	}

	/** 游戏关闭 (onDestory) */
	public void destoryApp() {
		gyyxSDKExtract.destoryGYApp();
	}

	/**
	 * 退出时弹出SDK自带提示窗口 在游戏退出按钮的操作中加入此方法
	 * 
	 * @param context
	 *            界面
	 * @param listener
	 *            退出回调接口
	 */

	public void exitApp(Context context, final GyyxAdapterListener listener) {
		/** 显示退出确认框 */
		gyyxSDKExtract.exitGYApp(context, listener);
	}

	/**
	 * 防沉迷信息查询接口
	 * <p>
	 * 仅在SDK实现了{@link IAddictionPrevention}时生效，在SDK的Handler线程上执行。
	 * </p>
	 * 
	 * @param userId
	 *            游戏角色ID
	 * @param listener
	 *            查询结果以回调的方式返回
	 * */
	public void addictionPrevention(final String userId, final GyyxListener listener) {
		// Does nothing when the adapter lacks the interface, and the listener is then never
		// called.
		if (gyyxSDKExtract instanceof IAddictionPrevention) {
			// Runs on baseHandler's thread and reads config when it runs, not when it is posted.
			gyyxSDKExtract.baseHandler.post(new Runnable() {

				@Override
				public void run() {
					gyyxSDKExtract.addictionPrevention(config, userId, listener);
				}
			});
		}

	}

	/**
	 * 实名注册接口
	 * <p>
	 * 仅在SDK实现了{@link IRealNameSdkAdapter}时生效，在SDK的Handler线程上执行。
	 * </p>
	 * 
	 * @param userId
	 *            游戏角色ID
	 * @param listener
	 *            实名注册结果以回调的方式返回
	 * */
	public void realNameRegister(final String userId, final GyyxListener listener) {
		if (gyyxSDKExtract instanceof IRealNameSdkAdapter) {
			gyyxSDKExtract.baseHandler.post(new Runnable() {
				@Override
				public void run() {
					gyyxSDKExtract.realNameRegister(config, userId, listener);
				}
			});
		}
	}

	/**
	 * 注册相应扩展接口的回调接口
	 * <p>
	 * 注册各扩展接口的回调接口。
	 * </p>
	 * 
	 * @param id
	 *            扩展功能对应的字段。
	 * @param listener
	 *            扩展功能的回调接口。
	 */
	public void setExtendListener(String id, GyyxListener listener) {
		// Unlike the two methods above, this runs on the caller's thread, and it is ignored when
		// the adapter does not support it.
		if (gyyxSDKExtract instanceof ISetExtendListener) {
			gyyxSDKExtract.setExtendListener(id, listener);
		}
	}

	/**
	 * Sdk登陆日志
	 * <p>
	 * 游戏需要的Sdk登陆日志，请调用此接口。
	 * </p>
	 * 
	 * @param extFlags
	 *            登陆日志的扩展信息
	 * @param activity
	 *            调用界面
	 */
	public void loginSdkLog(Map extFlags, Activity activity) {
		// The local log is written before the upload, both on the caller's thread.
		GyyxLogRecord.writeGameLoginPhoneLog(config, activity, extFlags);
		gyyxSDKExtract.uploadLoginMessage(activity, extFlags);
	}

	/**
	 * 游戏注册日志上传
	 * <p>
	 * <pre>
	 * 调用此接口，Sdk 会在后台线程中将游戏注册账号日志上传。
	 * </pre>
	 * 
	 * @param userId
	 *            注册用户的角色id
	 */
	public void registerSdkLog(final Activity activity, final String userId) {
		// Returns before the log is written, and no result reaches the caller.
		new Thread() {
			@Override
			public void run() {
				GyyxLogRecord.writeGameRegisterPhoneLog(config, activity, userId);
			}
		}.start();

	}

	/** SDK提供和游戏对接的回调接口接口 */
	public interface GyyxAdapterListener extends GyyxListener {

	}
}
