/*
 * Runs CmccPayHelper against a stub server, with the ucid and pay addresses saved where SdkRequest
 * looks them up. Each test first logs player1 in, then checks the helper's status codes for
 * loading the cache, querying authorisation, fetching login info and paying.
 */
package cn.uc.gamesdk.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.lib.db.AccountDatabase;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.LoginVo;
import cn.uc.gamesdk.core.manager.AccountManager;
import cn.uc.gamesdk.lib.net.PrefsReader;
import cn.uc.gamesdk.lib.prefs.LoginPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.servers.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class CmccPayHelperTest {
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        GlobalVars.context = RuntimeEnvironment.getApplication();
        server = new SdkServer();
        GlobalVars.context.getSharedPreferences(PrefsReader.NAME, Context.MODE_PRIVATE).edit()
                .putString("ucid", server.url("ucid")).putString("pay", server.url("pay")).commit();
        server.addAccount("player1", "secret");
        LoginVo vo = new LoginVo();
        vo.setAccount("player1");
        vo.setAccountType(0);
        vo.setPassword("secret");
        // This login sets up the session; queryTellsUnauthorisedFromError later replaces
        // GlobalVars.currentSid to provoke a server error.
        AccountManager.login(vo);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void authorisedUserFetchesLoginInfoAndPays() throws Exception {
        server.setCmccAuthorised(true);
        CmccPayHelper helper = new CmccPayHelper();

        // An empty cache gives 0; once the stub has authorised the user, both the query and the
        // login info fetch return -1.
        assertEquals(0, helper.loadCachedAuth());
        assertEquals(-1, helper.queryAuthInfo());
        assertEquals(-1, helper.fetchLoginInfo());
        // The fetched login info was saved to LoginPrefs and parses with return value "0".
        assertEquals("0", new CmccLoginInfo(LoginPrefs.getCmccLoginInfo(), true).getReturnValue());

        PaymentInfo payInfo = new PaymentInfo();
        payInfo.setRoleId("r1");
        assertTrue(helper.requestPay(6.0f, payInfo).isSuccess());

        // Setting the state to "1" and saving lets a new helper, with nothing in memory, find the
        // fresh row and return -1.
        helper.getAuthInfo().setAuthState("1");
        helper.saveAuthInfo();
        assertEquals(-1, new CmccPayHelper().loadCachedAuth());
    }

    @Test
    public void cachedAuthExpiresAfterSevenDays() throws Exception {
        CmccPayHelper helper = new CmccPayHelper();
        helper.queryAuthInfo();
        helper.getAuthInfo().setAuthState("1");
        helper.saveAuthInfo();
        // Eight days is 691200000 ms, past the seven-day limit; the L keeps the product a long.
        AccountDatabase.db().execSQL("UPDATE cmcc_auth SET cache_time = ?",
                new Object[] { System.currentTimeMillis() - 8 * 24 * 3600 * 1000L });

        // 2 marks a cached row that exists but is too old.
        assertEquals(2, helper.loadCachedAuth());
        helper.saveAuthInfo(); // an expired cache is updated, not inserted again
        assertEquals(-1, helper.loadCachedAuth());
    }

    @Test
    public void queryTellsUnauthorisedFromError() throws Exception {
        // The default stub has not authorised the user, giving 0; an unknown sid makes the server
        // report an error, giving 1.
        assertEquals(0, new CmccPayHelper().queryAuthInfo());

        GlobalVars.currentSid = "unknown";
        assertEquals(1, new CmccPayHelper().queryAuthInfo());
    }

    @Test
    public void loginInfoFromAnotherAgentIsRefused() throws Exception {
        CmccPayHelper helper = new CmccPayHelper();
        helper.queryAuthInfo();
        helper.getAuthInfo().setUserAgent("other");

        // A user agent that differs from the query's answer makes the helper refuse the login info
        // with 0.
        assertEquals(0, helper.fetchLoginInfo());
    }
}
