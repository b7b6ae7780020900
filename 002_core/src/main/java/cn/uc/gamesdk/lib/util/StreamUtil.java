/*
 * Reads an entire stream into one string.
 */
package cn.uc.gamesdk.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

    /**
     * 按 UTF-8 读出整个流；流不存在时抛出 IOException
     */
    public static String read(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("no stream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Copies in 4096-byte chunks until read returns -1, and leaves closing the stream to the
        // caller.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Decoding once at the end keeps intact any multi-byte character split across two chunks.
        return out.toString("UTF-8");
    }
}
