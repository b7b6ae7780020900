/*
 * Device helpers; getDeviceInfo ignores its context and reads only Build, joining the model and
 * the API level with a bar.
 */
package cn.uc.gamesdk.lib.util;

import android.content.Context;
import android.os.Build;

public class PhoneUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 机型和系统版本，如 "Pixel|35"
     */
    public static String getDeviceInfo(Context context) {
        // The context parameter is unused, so null is accepted here.
        return Build.MODEL + "|" + Build.VERSION.SDK_INT;
    }
}
