/*
 * Reads device facts as strings: model and OS release from Build; the IMEI and SIM operator code
 * and name from TelephonyManager; the Wi-Fi MAC from WifiManager; CPU and memory from /proc text
 * files; and screen size from display metrics. Every call queries afresh, and only the Context is
 * kept.
 */
package org.cocos2dx.deviceinfo;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备信息，来自系统服务和 /proc；读不到的项为 ""
 */
public class DeviceInfoManager {
	private Context context;

	public DeviceInfoManager(Context context) {
		this.context = context;
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	public String getDeviceOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getDeviceIMEI() {
		try {
			// getDeviceId needs the phone-state permission. Without it, the SecurityException is
			// caught and "" is returned, as it is for a null id.
			String imei = telephony().getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getDeviceMacAddress() {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// A null MAC address becomes "".
		String mac = wifi.getConnectionInfo().getMacAddress();
		return mac == null ? "" : mac;
	}

	/** SIM 卡运营商的代码（MCC+MNC） */
	public String getDeviceChannelCode() {
		// getSimOperator's result is returned as is, for example "46000".
		return telephony().getSimOperator();
	}

	/** SIM 卡运营商的名称 */
	public String getDeviceProviderName() {
		return telephony().getSimOperatorName();
	}

	/** /proc/cpuinfo 中的处理器型号 */
	public String getDeviceCpuInfo() {
		String hardware = procValue("/proc/cpuinfo", "Hardware");
		// Falls back to the "model name" line when there is no Hardware line; if neither matches,
		// the result is "".
		return hardware.length() > 0 ? hardware : procValue("/proc/cpuinfo", "model name");
	}

	/** /proc/meminfo 中的总内存，如 "2048000 kB" */
	public String getDeviceTotalMemory() {
		// For example, the line "MemTotal:  2048000 kB" gives "2048000 kB".
		return procValue("/proc/meminfo", "MemTotal");
	}

	/** 屏幕宽*高（像素），如 "1280*720" */
	public String getDeviceWeithAndHeight() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Pixel counts follow the current display metrics; for example, a 1280 by 720 screen gives
		// "1280*720".
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	// "key : value" 行中第一个 key 的值
	private static String procValue(String file, String key) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				for (String line; (line = reader.readLine()) != null;) {
					// The limit of 2 keeps any colons inside the value; a line without ':' has one
					// part and is skipped.
					String[] parts = line.split(":", 2);
					if (parts.length == 2 && parts[0].trim().equals(key)) {
						return parts[1].trim();
					}
				}
			} finally {
				// Closed in finally, even when a match returns early.
				reader.close();
			}
		} catch (IOException e) {
		}
		// A missing file, a read error and no match all give "".
		return "";
	}
}
