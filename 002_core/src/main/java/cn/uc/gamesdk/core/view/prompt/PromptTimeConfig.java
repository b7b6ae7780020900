/*
 * Returns autoLoginElapse, which stays at 3 because this class has no setter.
 */
package cn.uc.gamesdk.core.view.prompt;

/**
 * “正在登录”提示至少显示的秒数
 */
public class PromptTimeConfig {
    private static int autoLoginElapse = 3;

    public static int getAutoLoginElapse() {
        return autoLoginElapse;
    }
}
