/*
 * Reads the service configuration file and returns its content as a JSON array. Both candidate
 * paths are handed to the inherited openConfigFile. Returns null when reading or parsing fails.
 */
package cn.uc.gamesdk.core.menu;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StreamUtil;

/**
 * 自定义服务配置文件解析的类
 */
public class SdkServiceConfigParser extends BaseMenuParser {
    /**
     * 默认配置文件路径
     */
    public static final String DEFAULT_CONFIG_PATH = "ucgamesdk/config/sdkServer_service_config.json";

    /**
     * 备份配置文件路径
     */
    public static final String FALLBACK_CONFIG_PATH = "conf/sdkServer_service_config.json";

    private static final String TAG = "SdkServiceServiceConfigParser";

    /**
     * 解析自定义服务的配置
     * 
     * @return JSONArray
     */
    public JSONArray parseConfig() {
        InputStream ins = null;
        try {
            // The fallback path is passed first and the default path second; openConfigFile
            // decides which file is opened.
            ins = openConfigFile(FALLBACK_CONFIG_PATH,
                    DEFAULT_CONFIG_PATH);
            String configContent = StreamUtil
                    .read(ins);

            // Only a top-level array is accepted; a file holding a JSON object raises
            // JSONException, and the method returns null.
            return new JSONArray(configContent);

        } catch (IOException e) {
            Logger.logError(TAG, "parseConfig",
                    "io", "读取sdkServer_service_config.json文件失败", e, 3, "core_3.4.8");

        } catch (JSONException e) {
            Logger.logError(
                    TAG,
                    "parseConfig",
                    "json",
                    "将sdkServer_service_config.json文件内容转化为JSON数组时失败",
                    e, 3, "core_3.4.8");
        } finally {
            // The stream is closed on every path, including after a successful return. A failed
            // close is only logged as a warning.
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    Logger.logWarn(TAG, "parseConfig",
                            "关闭文件输入流时失败");
                }
            }
        }
        // null means the file could not be read or parsed, so callers must check for it.
        return null;
    }
}
