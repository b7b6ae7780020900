/*
 * Opens a config stream, preferring a regular file under the app's files directory and falling
 * back to the bundled asset. It returns null, after logging a warning, when the asset cannot be
 * opened either. The caller owns the stream and must close it.
 */
package cn.uc.gamesdk.core.menu;

import cn.uc.gamesdk.lib.common.ContextHolder;
import cn.uc.gamesdk.lib.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 配置文件读取：先找应用文件目录下的本地文件，再找随包的 asset
 */
public class BaseMenuParser {
    private static final String TAG = "BaseMenuParser";

    /**
     * @param path 本地文件的路径（相对应用文件目录）
     * @param name asset 的名称
     * @return 都不存在时为 null
     */
    protected InputStream openConfigFile(String path, String name) {
        try {
            File local = new File(ContextHolder.getContext().getFilesDir(), path);
            // isFile() is false for a missing path or a directory, and both cases fall through to
            // the asset.
            if (local.isFile()) {
                return new FileInputStream(local);
            }
            // AssetManager.open throws IOException for a missing asset, which lands in the catch
            // below.
            return ContextHolder.getContext().getAssets().open(name);
        } catch (IOException e) {
            Logger.logWarn(TAG, "openConfigFile", path + ", " + name + ": " + e);
            return null;
        }
    }
}
