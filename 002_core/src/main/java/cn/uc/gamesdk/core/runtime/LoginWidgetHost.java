/*
 * Holds one eagerly created instance with the Bundle for the login widget and a dynamicLoad flag.
 * dynamicLoad starts false, and this class offers no way to change it.
 */
package cn.uc.gamesdk.core.runtime;

import android.os.Bundle;

/**
 * 登录控件的宿主：保存交给控件的参数；动态加载时控件从这里取参数
 */
public class LoginWidgetHost {
    private static final LoginWidgetHost instance = new LoginWidgetHost();

    private Bundle bundle;
    private boolean dynamicLoad = false;

    public static LoginWidgetHost getInstance() {
        return instance;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public boolean isDynamicLoad() {
        return dynamicLoad;
    }
}
