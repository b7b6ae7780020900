/*
 * A callback for login widget screens that receives the server response and the login values on
 * success or cancel. LoginWidgetHelper and PasswordUpdateFlow each store one.
 */
package cn.uc.gamesdk.core.view.widget.loginwidget.support;

import cn.uc.gamesdk.lib.global.LoginVo;
import cn.uc.gamesdk.lib.net.LoginResponse;

public interface LoginWidgetListener {
    void onSuccess(LoginResponse response, LoginVo loginVo);

    void onCancel(LoginResponse response, LoginVo loginVo);
}
