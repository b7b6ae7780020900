/*
 * setSid replaces the sid and zeroes expireTime. AccountManager.setSid writes the expiry
 * afterwards, while its login path leaves it at 0.
 */
package cn.uc.gamesdk.core.manager;

/**
 * 当前会话的 sid 及其过期时间
 */
public class SidStore {
    static String sid = "";
    static long expireTime = 0;

    public static void setSid(String newSid) {
        sid = newSid;
        expireTime = 0;
    }
}
