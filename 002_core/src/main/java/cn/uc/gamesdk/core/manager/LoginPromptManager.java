/*
 * Shows login-progress and welcome toasts. show() posts to globalHandler, so callers on any thread
 * are fine, and each new toast cancels the one stored in prompt before replacing it. close()
 * cancels and clears it on the same handler, and updateUcAccountName only changes
 * GlobalVars.ucAccount.
 */
package cn.uc.gamesdk.core.manager;

import android.widget.Toast;

import cn.uc.gamesdk.lib.common.ContextHolder;
import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 登录过程中的浮动提示：“正在登录”和“欢迎回来”，同一时间只显示一条
 */
public class LoginPromptManager {
    /**
     * Read and written only inside runnables posted to globalHandler, so all access happens on
     * that handler's thread.
     */
    private static Toast prompt;

    private static void show(final String text) {
        GlobalVars.globalHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling first means at most one prompt from this class is on screen.
                if (prompt != null) {
                    prompt.cancel();
                }
                prompt = Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_LONG);
                prompt.show();
            }
        });
    }

    public static void showLogining(String account) {
        show("正在登录：" + account);
    }

    public static void showMobileLogining() {
        show("正在使用手机号登录");
    }

    public static void showQqLogining(String account) {
        show("正在使用QQ登录：" + account);
    }

    public static void showWelcome(String account) {
        show("欢迎回来，" + account);
    }

    public static void showMobileWelcome() {
        show("欢迎回来，手机用户");
    }

    public static void showQqWelcome(String ucAccount) {
        show("欢迎回来，" + ucAccount);
    }

    public static void showDefaultWelcome() {
        show("欢迎回来");
    }

    /**
     * Shows nothing; it only replaces GlobalVars.ucAccount.
     */
    public static void updateUcAccountName(String ucAccount) {
        GlobalVars.ucAccount = ucAccount;
    }

    public static void close() {
        GlobalVars.globalHandler.post(new Runnable() {
            @Override
            public void run() {
                // close() may run when nothing is showing or run twice, so it checks for null
                // before cancelling.
                if (prompt != null) {
                    prompt.cancel();
                    prompt = null;
                }
            }
        });
    }
}
