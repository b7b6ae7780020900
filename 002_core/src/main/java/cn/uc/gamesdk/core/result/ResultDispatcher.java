/*
 * Passes login result codes to the one registered listener. A negative code first clears
 * GlobalVars.isInLogining and LoginBusyFlag, while 0 and positive codes leave that state as it is.
 */
package cn.uc.gamesdk.core.result;

import cn.uc.gamesdk.core.runtime.LoginBusyFlag;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;

/**
 * 把登录结果交给调用方的监听器。0 为登录成功；负数结束本次登录
 */
public class ResultDispatcher {
    private static UniversalCallback<String> listener;

    public static void setListener(UniversalCallback<String> resultListener) {
        listener = resultListener;
    }

    public static void dispatch(int code, String message) {
        // Cleared before the listener runs, so the listener already sees the login as finished.
        if (code < 0) {
            clear();
        }
        // With no listener the result is dropped, but a negative code has still cleared the state.
        if (listener != null) {
            listener.callback(code, message);
        }
    }

    /**
     * 清空登录中的共享状态
     */
    public static void clear() {
        GlobalVars.isInLogining = false;
        LoginBusyFlag.setBusy(false);
    }
}
