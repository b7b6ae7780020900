/*
 * Keeps at most one ProgressDialog. show() dismisses any earlier dialog before creating a new one,
 * hide() posts the hide to globalHandler, and dismiss() runs on the calling thread and drops the
 * reference.
 */
package cn.uc.gamesdk.core.view;

import android.app.ProgressDialog;
import android.content.Context;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * 登录时的“加载中”对话框。hide 可在任意线程调用
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void show(Context context) {
        // Without this, an earlier dialog would stay on screen with no reference left to close it.
        dismiss();
        dialog = ProgressDialog.show(context, null, "加载中…");
    }

    public static void hide() {
        // The final local pins the dialog current at call time, so the posted hide still targets
        // it even if show or dismiss replaces the field first.
        final ProgressDialog current = dialog;
        if (current != null) {
            GlobalVars.globalHandler.post(new Runnable() {
                @Override
                public void run() {
                    current.hide();
                }
            });
        }
    }

    public static void dismiss() {
        if (dialog != null) {
            // Runs on the calling thread, unlike hide(), so callers must already be on the UI
            // thread.
            dialog.dismiss();
            dialog = null;
        }
    }
}
