/*
 * Records SDK start, registration and login events by handing each one to LogUtil on a new
 * background thread, so the calling Activity thread returns at once. The registration and login
 * events also read the static GyyxSdkBaseAdapter.userInfo inside that thread, so it must be set
 * before the thread runs.
 */
package cn.mividor.extension.common;

import android.app.Activity;

import cn.mividor.extension.util.LogUtil;
import cn.mividor.extension.util.Utils;

import java.util.Map;

/**
 * 游戏日志记录api
 *
 */
public class GyyxLogRecord {

    /**
     * 游戏启动日志
     *
     * @param config   参数
     * @param activity 上下文activity
     */
    public static void startSDKLog(final GyyxConfigParameters config, final Activity activity) {
        // Each call starts its own thread, so two events logged close together may reach LogUtil
        // in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.startSDKLog(config, activity, null);
            }
        }).start();

    }

    /**
     * 注册日志
     *
     * @param config   参数
     * @param activity 上下文activity
     * @param userId   注册返回的用户id
     */
    public static void writeGameRegisterPhoneLog(final GyyxConfigParameters config, final Activity activity, final String
            userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The registration type is read when the thread runs, not when the method is
                // called.
                LogUtil.writeGameRegisterPhoneLog(config, activity, userId, GyyxSdkBaseAdapter.userInfo.getReg_type(), null);
            }
        }).start();
    }

    /**
     * 登录日志
     *
     * @param config    参数
     * @param activity  上下文activity
     * @param extendMap 扩展参数，其中roleId 表示当前角色id，roleName 表示当前角色名称，userId 表示当前登录后的用户id
     */
    public static void writeGameLoginPhoneLog(final GyyxConfigParameters config, final Activity activity,final Map extendMap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The role id, role name and user id are taken out of extendMap by key, and the
                // whole map is passed on as well.
                LogUtil.writeGameLoginPhoneLog(config, Utils.getItem(extendMap, "roleId"), Utils.getItem(extendMap, "roleName"), activity, Utils.getItem(extendMap, "userId"), GyyxSdkBaseAdapter.userInfo.getLogin_type(), extendMap);

            }
        }).start();
    }
}
