/*
 * Holds a static enabled flag that starts true and changes only through setEnabled.
 */
package cn.uc.gamesdk.core.view.widget.loginwidget;

/**
 * 登录控件是否可用
 */
public class LoginWidgetView {
    private static boolean enabled = true;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }
}
