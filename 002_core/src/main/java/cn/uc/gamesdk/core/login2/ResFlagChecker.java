/*
 * Logs in through AccountManager only when resFlag is exactly 1. Any other flag returns null
 * without sending a request, so callers must handle a null response.
 */
package cn.uc.gamesdk.core.login2;

import cn.uc.gamesdk.core.manager.AccountManager;
import cn.uc.gamesdk.lib.global.LoginVo;
import cn.uc.gamesdk.lib.net.LoginResponse;

/**
 * 游戏的帐号来源标记：1 表示游戏使用第三方用户中心的帐号
 */
public class ResFlagChecker {

    public static boolean isThirdParty(int resFlag) {
        return resFlag == 1;
    }

    public static LoginResponse login(int resFlag, LoginVo loginVo) {
        if (!isThirdParty(resFlag)) {
            return null;
        }
        return AccountManager.login(loginVo);
    }
}
