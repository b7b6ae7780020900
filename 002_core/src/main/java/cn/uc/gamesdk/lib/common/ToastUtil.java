/*
 * Posts a short toast to globalHandler. Unlike LoginPromptManager, it keeps no reference, so
 * toasts shown here cannot be cancelled from this class.
 */
package cn.uc.gamesdk.lib.common;

import android.widget.Toast;

import cn.uc.gamesdk.lib.global.GlobalVars;

public class ToastUtil {

    /**
     * 可在任意线程调用，提示在 globalHandler 的线程上显示
     */
    public static void show(final String text) {
        GlobalVars.globalHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
