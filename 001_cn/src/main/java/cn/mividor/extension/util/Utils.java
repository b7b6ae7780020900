/*
 * Map lookup that turns both a missing key and a null value into "".
 */
package cn.mividor.extension.util;

import java.util.Map;

public class Utils {

	/**
	 * map 中 key 的值；没有时为 ""
	 */
	public static String getItem(Map map, String key) {
		// map must be non-null; only the key may be absent.
		Object value = map.get(key);
		return value == null ? "" : String.valueOf(value);
	}
}
