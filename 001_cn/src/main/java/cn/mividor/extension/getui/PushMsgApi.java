/*
 * Starts the push SDK service and hooks PushReceiver's static callbacks so that incoming push
 * messages become status-bar notifications and a reported client id is kept in getui_id. Both init
 * methods first initialize PushManager, then read PUSH_APPID from the manifest meta-data; only
 * when it is present do they register a listener, otherwise they show a toast and register
 * nothing. The listeners live in static fields of PushReceiver, so a later call replaces the
 * earlier listener of the same kind. The SharedPreferences helpers keep tokens as keys in a
 * private preference file.
 */
package cn.mividor.extension.getui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import cn.mividor.platform.R;

import com.igexin.sdk.PushManager;

/**
 * 所有游戏调用推送时的接口<br/>
 * 初始化各个协议通道配置<br/>
 * 提供推送弹出框显示及状态栏显示方法
 * 
 */
public class PushMsgApi {

	private static ParamsInfo paraminfo = null;
	/**
	 * Used as the notification id and incremented after each notify, so every message gets a new
	 * id and does not overwrite the previous one; restarts at 0 in each process.
	 */
	private static int notifaction_num = 0;
	/**
	 * Holds the last non-null client id passed to updateClientId; stays "0" until the receiver
	 * reports one.
	 */
	public static String getui_id = "0";// 推送ID

	private final static String PUSH_PREFERENCE_NAME = "push_client_id";

	public final static int CONNECTION_TIMEOUT_TIME = 8000;// 链接超时时间
	public final static int READ_TIMEOUT_TIME = 5000;// 请求超时时间

	public final static String PATH_SAVE_PARAMETERS = "http://api.mobile.example/api/InformationPush/";
	/**
	 * 启动推送服务，并在收到推送消息时显示通知栏消息
	 * 
	 * @param client_key
	 *            应用 key
	 * @param client_id
	 *            应用 ID
	 * @param token
	 *            游戏token
	 * @param activity
	 *            调用界面
	 * */
	public static void initPushParameters(String client_key, String client_id, String token, final Activity activity) {
		// The service is started before the app id check, so it runs even when the toast path is
		// taken.
		startReceive(activity);

		String app_id = getAppid(activity);// 从配置文件获取appid

		if (app_id == null) {
			Toast.makeText(activity, "app_id不能为空!", Toast.LENGTH_SHORT).show();

		} else {
			// The anonymous listener captures activity, so every later push message is posted as a
			// notification through this activity.
			PushReceiver.setListenUpdateMsg(new PushReceiver.UpdatePushMsg() {
				@Override
				public void updateShow(String sPushMsg) {
					sendNotifaction(activity, sPushMsg);
				}

				@Override
				public void updateClientId(String push_client_id) {
					// A null id is ignored, so getui_id keeps its previous value.
					if (push_client_id != null) {
						Log.i("----->", "push_client_id is is " + push_client_id);
						PushMsgApi.getui_id = push_client_id;
					}
				}
			});
		}
	}

	/** 外部调用接口 */
	public static void initExternalParameters(String client_id, String client_key, String platform_name,
			String user_code, String role_name, Activity activity) {
		startReceive(activity);

		String app_id = getAppid(activity);// 从配置文件获取appid

		if (app_id == null) {
			Toast.makeText(activity, "app_id不能为空!", Toast.LENGTH_SHORT).show();

		} else {
			// The callback body is empty, so client ids passed to it are discarded.
			PushReceiver.setListenExternalPush(new PushReceiver.ExternalPushClientId() {
				@Override
				public void externalPostClientId(String clientID) {
				}
			});
		}
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

		// Returns false when there is no active network at all, and also when one exists but
		// reports itself unavailable.
		return mNetworkInfo != null && mNetworkInfo.isAvailable();
	}

	private static void saveToken(String token, Context context) {
		SharedPreferences sp = context.getSharedPreferences(PUSH_PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The token is the key and the current time in milliseconds is the value; isOldToken only
		// tests whether the key exists, so the stored time is never read back.
		editor.putString(token, String.valueOf(System.currentTimeMillis()));
		editor.commit();
	}

	private static boolean isOldToken(String token, Context context) {
		SharedPreferences sp = context.getSharedPreferences(PUSH_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// A null default means any token that was never saved reads as not old.
		String value = sp.getString(token, null);
		return value != null;
	}

	/** 从应用程序的manifest读出AppId的值 */
	private static String getAppid(Context context) {
		ApplicationInfo appInfo = null;
		String app_id = null;
		String packageNamePush = context.getApplicationContext().getPackageName();
		try {
			// A missing package, absent meta-data or missing PUSH_APPID key all leave app_id null,
			// and any exception is swallowed, so callers only see null.
			appInfo = context.getPackageManager().getApplicationInfo(packageNamePush, PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				app_id = appInfo.metaData.getString("PUSH_APPID");
			}
		} catch (Exception e) {
		}
		return app_id;
	}

	/* 停止推送服务 */
	public static void stopReceive(Context context) {
		PushManager.getInstance().stopService(context);
	}

	private static void startReceive(Context context) {
		Log.i("----->", "Version is " + PushManager.getInstance().getVersion(context));
		PushManager.getInstance().initialize(context);
	}
	
	private static void sendNotifaction(Activity activity, String sMag) {
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

		// Tapping the notification fires the activity's own launch intent; with request code 0 and
		// no flags, repeated calls get a matching existing PendingIntent back.
		PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, activity.getIntent(), 0);

		// 实例化通知
		Notification notification = new Notification();
		// 在通知栏上点击此通知后自动清除此通知
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "你有一条新的消息.....";

		// Only the default sound is requested; vibration and lights are left off.
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.setLatestEventInfo(activity, "光宇游戏", sMag, contentIntent);

		// 每条通知使用不同的ID，可以添加多个通知
		manager.notify(notifaction_num++, notification);
	}

}
