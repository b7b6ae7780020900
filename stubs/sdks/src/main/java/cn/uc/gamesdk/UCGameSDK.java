/*
 * Unlike UC's SDK, which shows its own login and payment pages, no UC page opens here and nothing
 * reaches UC's servers; results come from local checks, the paid flag and a random sid.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the UC game SDK's facade, a sign-in and billing service that is not rebuilt. It
 * answers each call at once with the codes the app reads (init 0 / -100, login 0, logout notify
 * 0 / -2, pay 0 / -500, exit -702 / -703) and logs each call under the tag "UCGameSDK". Login
 * hands out a new sid. Pay answers unpaid (-500) unless a test's own call to setPaid(true) says
 * otherwise. The exit question is a dialog the player answers.
 */
public class UCGameSDK {
    private static final String TAG = "UCGameSDK";
    private static final UCGameSDK instance = new UCGameSDK();

    private UCCallbackListener<String> logoutListener;
    private boolean initialised = false;
    private String sid;
    private boolean paid = false;

    public static UCGameSDK defaultSDK() {
        return instance;
    }

    public void setOrientation(UCOrientation orientation) {
        Log.i(TAG, "setOrientation " + orientation);
    }

    public void setLogoutNotifyListener(UCCallbackListener<String> listener) {
        logoutListener = listener;
    }

    public void setLoginUISwitch(UCLoginFaceType type) {
        Log.i(TAG, "setLoginUISwitch " + type);
    }

    public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo gameParam,
            UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        initialised = gameParam.getCpId() > 0 && gameParam.getGameId() > 0;
        Log.i(TAG, "initSDK cpId=" + gameParam.getCpId() + " gameId=" + gameParam.getGameId()
                + " serverId=" + gameParam.getServerId() + " -> " + initialised);
        listener.callback(initialised ? 0 : -100, initialised ? "初始化成功" : "初始化失败");
    }

    public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        if (!initialised) {
            listener.callback(-10, "未初始化");
            return;
        }
        sid = UUID.randomUUID().toString();
        Log.i(TAG, "login sid=" + sid);
        listener.callback(0, "登录成功");
    }

    public String getSid() {
        return sid;
    }

    public void logout() throws UCCallbackListenerNullException {
        check(logoutListener);
        Log.i(TAG, "logout sid=" + sid);
        if (sid == null) {
            logoutListener.callback(-2, "未登录");
        } else {
            sid = null;
            logoutListener.callback(0, "注销成功");
        }
    }

    public void enterUserCenter(Context context, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        check(listener);
        Log.i(TAG, "enterUserCenter");
        listener.callback(0, "");
    }

    /** Only a test sets this: a billing stand-in answers unpaid. */
    public void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void pay(Context context, PaymentInfo payment, UCCallbackListener<OrderInfo> listener)
            throws UCCallbackListenerNullException {
        check(listener);
        Log.i(TAG, "pay " + payment.getTransactionNumCP() + " " + payment.getAmount() + " paid=" + paid);
        if (paid) {
            listener.callback(0, new OrderInfo(UUID.randomUUID().toString(), payment.getAmount()));
        } else {
            listener.callback(-500, null);
        }
    }

    /**
     * Only checks the listener and logs: no float button is created, while UC's SDK adds one to
     * the activity.
     */
    public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException {
        check(listener);
        Log.i(TAG, "createFloatButton");
    }

    /**
     * Shows, moves and hides nothing, unlike UC's SDK, which places its float button at x, y.
     */
    public void showFloatButton(Activity activity, double x, double y, boolean visible)
            throws UCCallbackListenerNullException {
        Log.i(TAG, "showFloatButton " + x + " " + y + " " + visible);
    }

    public void destoryFloatButton(Context context) {
        Log.i(TAG, "destoryFloatButton");
    }

    public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.callback(which == DialogInterface.BUTTON_POSITIVE ? -702 : -703, "");
            }
        };
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", answer).setNegativeButton("继续游戏", answer).show();
    }

    /** "loginGameRole" needs roleId, roleName, roleLevel, zoneId and zoneName, none empty. */
    public void submitExtendData(String type, JSONObject data) {
        for (String key : new String[] { "roleId", "roleName", "roleLevel", "zoneId", "zoneName" }) {
            if (data.optString(key).isEmpty()) {
                throw new IllegalArgumentException(type + ": " + key + " is empty");
            }
        }
        Log.i(TAG, "submitExtendData " + type + " " + data);
    }

    private static void check(Object listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
    }
}
