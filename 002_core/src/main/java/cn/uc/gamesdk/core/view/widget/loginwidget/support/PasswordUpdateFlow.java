/*
 * Keeps the force flag and the listener for the type-7 screen in static fields. force stays false
 * until setForce is called.
 */
package cn.uc.gamesdk.core.view.widget.loginwidget.support;

/**
 * 修改密码界面（控件类型 7）：是否强制修改，以及修改完成后的监听器
 */
public class PasswordUpdateFlow {
    private static boolean force;
    private static LoginWidgetListener listener;

    public static void setForce(boolean isForce) {
        force = isForce;
    }

    public static boolean isForce() {
        return force;
    }

    public static void setListener(LoginWidgetListener widgetListener) {
        listener = widgetListener;
    }
}
