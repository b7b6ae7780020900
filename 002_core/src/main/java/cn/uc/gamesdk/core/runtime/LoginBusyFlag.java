/*
 * Holds a volatile busy flag, written through setBusy, so a write on one thread is visible to
 * reads on others.
 */
package cn.uc.gamesdk.core.runtime;

/**
 * 登录进行中的标记
 */
public class LoginBusyFlag {
    private static volatile boolean busy = false;

    public static void setBusy(boolean isBusy) {
        busy = isBusy;
    }
}
