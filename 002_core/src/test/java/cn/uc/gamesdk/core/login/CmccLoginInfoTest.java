/*
 * Checks that CmccLoginInfo survives a round trip from key=value lines to JSON and back, and
 * checks its fifteen-minute expiry.
 */
package cn.uc.gamesdk.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CmccLoginInfoTest {

    @Test
    public void linesGoOutAsJsonAndComeBack() {
        // "key=k=1" shows that only the first '=' splits a line, and the "noise" line without '='
        // must not break parsing.
        CmccLoginInfo info = new CmccLoginInfo("hret=0\nstatus=1\nuserId=u1\nkey=k=1\nnoise\n");
        info.setMobileNum("13800000000");

        CmccLoginInfo back = new CmccLoginInfo(info.toJsonString(), true);

        assertEquals("0", back.getReturnValue());
        assertEquals("u1", back.getUserId());
        assertEquals("k=1", back.getKey());
        assertEquals("13800000000", back.getMobileNum());
        // Passing here means the line-parsed info carries a current login time into its JSON.
        assertFalse(back.isExpired());
    }

    @Test
    public void loginInfoExpiresAfterFifteenMinutes() throws Exception {
        long now = System.currentTimeMillis();
        // 14 minutes is 840000 ms, inside the 900000 ms limit; 16 minutes, 960000 ms, is past it.
        JSONObject json = new JSONObject().put("hret", "0").put("lastlogin", now - 14 * 60 * 1000);
        assertFalse(new CmccLoginInfo(json.toString(), true).isExpired());

        json.put("lastlogin", now - 16 * 60 * 1000);
        assertTrue(new CmccLoginInfo(json.toString(), true).isExpired());

        // JSON with no lastlogin at all counts as expired.
        assertTrue(new CmccLoginInfo("{}", true).isExpired());
    }
}
