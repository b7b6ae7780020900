/*
 * Loads res/raw/config into Properties and wraps the result as GyyxConfigParameters.
 */
package cn.mividor.extension.util;

import android.app.Activity;

import cn.mividor.extension.common.GyyxConfigParameters;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class ConfigUtils {

	/**
	 * 读取应用的 res/raw/config（key=value 行）
	 */
	public static GyyxConfigParameters refineConfigMsg(Activity activity) {
		Properties config = new Properties();
		// getIdentifier looks the resource up by name at runtime and returns 0 when it is absent.
		// openRawResource(0) then throws Resources.NotFoundException, which is not an IOException
		// and escapes unwrapped.
		int id = activity.getResources().getIdentifier("config", "raw", activity.getPackageName());
		try {
			InputStream in = activity.getResources().openRawResource(id);
			// A UTF-8 reader is used because Properties.load on a raw stream assumes ISO-8859-1,
			// which would garble non-ASCII values.
			config.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			// Read failures become an unchecked exception, so callers need no throws clause.
			throw new IllegalStateException("res/raw/config unreadable", e);
		}
		return new GyyxConfigParameters(config);
	}
}
