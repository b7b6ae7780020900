/*
 * Drives LoginFacade.login2 end to end against a stub server under Robolectric. Results from
 * ResultDispatcher and screens requested through CoreDispatcher are recorded as strings in events.
 * The tests poll that list while pumping the main looper, which also runs
 * GlobalVars.globalHandler. Helpers first replay earlier logins through AccountManager, so saved
 * accounts and tickets exist when login2 chooses between automatic login, a login widget, a game
 * page or an error.
 */
package cn.uc.gamesdk.core.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.core.manager.AccountManager;
import cn.uc.gamesdk.core.result.ResultDispatcher;
import cn.uc.gamesdk.core.view.widget.loginwidget.support.PasswordUpdateFlow;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.LoginVo;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.net.PrefsReader;
import cn.uc.gamesdk.lib.prefs.LoginPrefs;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.servers.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFacadeTest {
    private SdkServer server;
    /** "code message" for each result, "widget N" or "page NAME" for each screen opened */
    private final List<String> events = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // The SDK context is a started Activity here, not the bare application CmccPayHelperTest
        // uses.
        GlobalVars.context = Robolectric.buildActivity(Activity.class).setup().get();
        // Bound to the main looper, so posted work runs only when await or awaitEvents idles that
        // looper.
        GlobalVars.globalHandler = new Handler(Looper.getMainLooper());
        GlobalVars.gameParam = new GameParamInfo();
        GlobalVars.gameParam.setGameId(1);
        // successWaitsForCountdownUnlessCancelled swaps in FeatureSwitch(false, false) and then
        // expects success no sooner than 3000 ms; every other test runs with this switch.
        GlobalVars.gameParam.setFeatureSwitch(new FeatureSwitch(false, true));
        // Static state would otherwise carry one test's login into the next; isInLogining or
        // isPrompting left true would make login2 do nothing.
        GlobalVars.loginSucceeded = GlobalVars.isInLogining = GlobalVars.isPrompting = false;
        GlobalVars.isRandomPassword = false;
        GlobalVars.isUsingLoginWidget = true;
        GlobalVars.defaultUcid = "";
        GlobalVars.resFlag = 0;
        // Clears any cancel left over from resultAfterCancelIsDiscarded.
        LoginFacade.setLoginCancelled(false);

        server = new SdkServer();
        // Only the ucid and account services point at the stub; tests that clear this file or swap
        // servers rewrite it.
        GlobalVars.context.getSharedPreferences(PrefsReader.NAME, Context.MODE_PRIVATE).edit()
                .putString("ucid", server.url("ucid")).putString("account", server.url("account")).commit();
        ResultDispatcher.setListener(new UniversalCallback<String>() {
            public void callback(Integer code, String message) {
                // Results are recorded as "code message", with 0 meaning success.
                events.add(code + " " + message);
            }
        });
        CoreDispatcher.getInstance().setSdkCallbackListener(new UniversalCallback<Bundle>() {
            public void callback(Integer code, Bundle bundle) {
                Intent intent = bundle.getParcelable("intent");
                // A bundle carrying an intent is a login widget, recorded by its login_view_type
                // number; any other bundle names a page, such as game_not_open.
                events.add(intent != null ? "widget " + intent.getBundleExtra("data").getInt("login_view_type")
                        : "page " + bundle.getString("page"));
            }
        });
    }

    @After
    public void tearDown() {
        // Stopping the stub frees it before the next test starts a new one.
        server.stop();
    }

    /** What an earlier UC login leaves: the account as last login, its password saved. */
    private void earlierUcLogin(String account, String password) {
        // Account type 0 is the one the UC helper names.
        earlierLogin(0, account, password);
    }

    private void earlierLogin(int accountType, String account, String password) {
        server.addAccount(account, password);
        LoginVo vo = new LoginVo();
        vo.setAccount(account);
        vo.setAccountType(accountType);
        vo.setPassword(password);
        // Remembering the password is what later lets login2 try an automatic login with it.
        vo.setRememberPwd(true);
        // A failure here means the stub refused the setup login, before login2 has run.
        assertTrue(AccountManager.login(vo).isSuccess());
    }

    /** What an earlier QQ login leaves: the game account record with the QQ token and openId. */
    private void earlierQqLogin(String openId, String ucAccountName) {
        // ucAccountName may be null, giving an account bound to no UC account.
        server.addQqAccount(openId, "token-" + openId, "qq " + openId, ucAccountName);
        LoginVo vo = new LoginVo();
        // Type 301 is the one earlierQqLogin uses; the token and openId go in as token and ticket.
        vo.setAccountType(301);
        vo.setToken("token-" + openId);
        vo.setTicket(openId);
        assertTrue(AccountManager.login(vo).isSuccess());
    }

    private void await(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline; past it the test fails and lists every event seen.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; events " + events);
            }
            // Runs posted main-looper work between checks, while the 10 ms sleeps let background
            // threads progress.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private void awaitEvents(int count) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return events.size() >= count;
            }
        });
        // The extra 100 ms and a final idle let any surplus event arrive, so exact list checks
        // also catch too many events.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void savedUcAccountLogsInAutomatically() throws Exception {
        earlierUcLogin("player1", "secret");

        LoginFacade.login2();
        awaitEvents(2);

        // An automatic success reports 0, then -600, and clears isInLogining.
        assertEquals("[0 登录成功, -600 登录退出]", events.toString());
        assertFalse(GlobalVars.isInLogining);
    }

    @Test
    public void savedThirdPartyAccountLogsInAutomatically() throws Exception {
        // With resFlag at 1, a saved account of type 501 is expected to log in automatically, just
        // as a UC account does.
        GlobalVars.resFlag = 1;
        earlierLogin(501, "tp-player", "secret");

        LoginFacade.login2();
        awaitEvents(2);

        assertEquals("[0 登录成功, -600 登录退出]", events.toString());
    }

    @Test
    public void savedQqAccountLogsInAutomaticallyOrAsksForUcName() throws Exception {
        earlierQqLogin("openid1", "ucname1");
        LoginFacade.login2();
        awaitEvents(2);
        assertEquals("[0 登录成功, -600 登录退出]", events.toString());

        // another QQ account, bound to no UC account yet
        earlierQqLogin("openid2", null);
        LoginFacade.login2();
        awaitEvents(3);
        // Indices 0 and 1 hold the first account's two results; the unbound second account asks
        // for a UC name through widget 8.
        assertEquals("widget 8", events.get(2));
    }

    @Test
    public void refusedAutoLoginShowsToastAndManualLogin() throws Exception {
        earlierUcLogin("player1", "secret");
        // Re-adding the account with a new password makes the saved one wrong.
        server.addAccount("player1", "changed");

        LoginFacade.login2();
        awaitEvents(1);

        assertEquals("[widget 6]", events.toString());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // After this refusal, manual login is the default option.
        assertTrue(LoginPrefs.isExplicitLoginDefaultOption());
    }

    @Test
    public void otherRefusalKeepsAutoLoginOption() throws Exception {
        earlierUcLogin("player1", "secret");
        server.stop();
        // A fresh stub knows no accounts, and only the ucid address is moved to it, so the saved
        // account is reported as not existing.
        server = new SdkServer();
        GlobalVars.context.getSharedPreferences(PrefsReader.NAME, Context.MODE_PRIVATE).edit()
                .putString("ucid", server.url("ucid")).commit();

        LoginFacade.login2();
        awaitEvents(1);

        assertEquals("[widget 6]", events.toString());
        assertEquals("帐号不存在", ShadowToast.getTextOfLatestToast());
        // Refusals other than a wrong password leave the option false.
        assertFalse(LoginPrefs.isExplicitLoginDefaultOption());
    }

    @Test
    public void unreachableServerOpensManualLoginWithoutToast() throws Exception {
        earlierUcLogin("player1", "secret");
        // An unavailable stub makes SdkRequest answer -11; login2 is expected to open manual login
        // without toasting the busy message.
        server.setAvailable(false);

        LoginFacade.login2();
        awaitEvents(1);

        assertEquals("[widget 6]", events.toString());
        assertFalse(ShadowToast.showedToast("服务器繁忙，请稍后再试"));
        assertFalse(LoginPrefs.isExplicitLoginDefaultOption());
    }

    @Test
    public void loginTypeFollowsSavedStateAndTickets() throws Exception {
        // first login, nothing saved: the SMS widget
        LoginFacade.login2();
        awaitEvents(1);
        assertEquals("widget 1", events.get(0));

        // returning ticket user: the earlier phone login's answer left its ticket, so ticket auto login
        GlobalVars.isInLogining = false; // the widget ended that login
        // The flag was cleared above because login2 is ignored while isInLogining holds.
        server.addTicket("13800000000", "t1");
        earlierLogin(3, "13800000000", "sms-code");
        LoginFacade.login2();
        awaitEvents(3);
        // Index 1 is the ticket login's success, and index 2 is its exit event.
        assertEquals("0 登录成功", events.get(1));

        // first login with a ticket newer than any password: the ticket page
        LoginPrefs.setLastAccount(3, "");
        LoginFacade.login2();
        awaitEvents(4);
        // No reset is needed before this call, since the success above already cleared
        // isInLogining.
        assertEquals("widget 3", events.get(3));

        // SMS switched off: manual UC login
        GlobalVars.isInLogining = false;
        // disableSmsCode in ucgamesdk_switch removes the SMS route, so login2 falls back to manual
        // login, widget 6.
        GlobalVars.context.getSharedPreferences("ucgamesdk_switch", Context.MODE_PRIVATE).edit()
                .putBoolean("disableSmsCode", true).commit();
        LoginFacade.login2();
        awaitEvents(5);
        assertEquals("widget 6", events.get(4));
    }

    @Test
    public void noLoginUrlGivesMinus10() throws Exception {
        // Clearing the address file leaves every service without a URL.
        GlobalVars.context.getSharedPreferences(PrefsReader.NAME, Context.MODE_PRIVATE).edit().clear().commit();
        // With SMS off, login2 does not open the SMS widget, so the missing address shows up as a
        // single -10 result.
        GlobalVars.context.getSharedPreferences("ucgamesdk_switch", Context.MODE_PRIVATE).edit()
                .putBoolean("disableSmsCode", true).commit();

        LoginFacade.login2();
        awaitEvents(1);

        assertTrue(events.get(0).startsWith("-10 "));
        // Exactly one event is expected, meaning no screen opens after the error.
        assertEquals(1, events.size());
    }

    @Test
    public void loginWhileLoggingInOrPromptingDoesNothing() throws Exception {
        GlobalVars.isInLogining = true;
        // Both guards are checked in turn, each set on its own.
        LoginFacade.login2();
        GlobalVars.isInLogining = false;
        GlobalVars.isPrompting = true;
        LoginFacade.login2();
        // Waiting and idling gives any work that was wrongly started time to report before the
        // empty check.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        assertTrue(events.isEmpty());
    }

    @Test
    public void successWaitsForCountdownUnlessCancelled() throws Exception {
        GlobalVars.gameParam.setFeatureSwitch(new FeatureSwitch(false, false));
        earlierUcLogin("player1", "secret");
        long start = System.currentTimeMillis();

        LoginFacade.login2();
        awaitEvents(2);
        // The first success arrives only after the 3000 ms countdown.
        assertTrue(System.currentTimeMillis() - start >= 3000);

        // A second login2 with the countdown running again; half a second later nothing new has
        // been reported.
        LoginFacade.login2();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(2, events.size());
        // Cancelling the timer releases the held result at once, giving success at index 2 and its
        // exit event.
        LoginFacade.cancelLoginingPromptTimer();
        awaitEvents(4);
        assertEquals("0 登录成功", events.get(2));
    }

    @Test
    public void resultAfterCancelIsDiscarded() throws Exception {
        GlobalVars.gameParam.setFeatureSwitch(new FeatureSwitch(false, false));
        earlierUcLogin("player1", "secret");

        LoginFacade.login2();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The server's success is recorded while its report is still held back by the
                // countdown.
                return GlobalVars.loginSucceeded;
            }
        });
        // Cancelling before the timer fires drops the result: there is no event, loginSucceeded
        // returns to false and the sid is cleared.
        LoginFacade.setLoginCancelled(true);
        LoginFacade.cancelLoginingPromptTimer();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertTrue(events.isEmpty());
        assertFalse(GlobalVars.loginSucceeded);
        assertEquals("", GlobalVars.currentSid);
    }

    @Test
    public void closedOrAlphaGameOpensItsPage() throws Exception {
        earlierUcLogin("player1", "secret");
        server.setGameOpen(false);
        // With both set, the closed game wins: game_not_open opens rather than alpha_code.
        server.setAlphaCode(true);
        LoginFacade.login2();
        awaitEvents(1);
        assertEquals("[page game_not_open]", events.toString());

        // Cleared so the second login2 is not ignored.
        GlobalVars.isInLogining = false;
        server.setGameOpen(true);
        LoginFacade.login2();
        awaitEvents(2);
        // Once the game is open, the alpha code alone opens the alpha_code page.
        assertEquals("page alpha_code", events.get(1));
    }

    @Test
    public void randomPasswordAsksForUpdateByLoginCount() throws Exception {
        // Marks player1's password as random, which drives the update prompts below.
        server.addRandomPasswordAccount("player1", "secret");
        earlierUcLogin("player1", "secret");

        LoginPrefs.setLoginCount(1); // the login makes it 2, under the remind count 3
        LoginFacade.login2();
        awaitEvents(2);
        // Below the remind count, the login simply succeeds; index 1 is its exit event.
        assertEquals("0 登录成功", events.get(0));

        LoginPrefs.setLoginCount(3); // 4: remind
        LoginFacade.login2();
        awaitEvents(3);
        assertEquals("widget 7", events.get(2));
        // The reminder's update flow is not forced.
        assertFalse(PasswordUpdateFlow.isForce());

        // Cleared so the next login2 is not ignored after the reminder widget.
        GlobalVars.isInLogining = false;
        LoginPrefs.setLoginCount(4); // 5: force
        LoginFacade.login2();
        awaitEvents(4);
        assertEquals("widget 7", events.get(3));
        // PasswordUpdateFlow now reports a forced update.
        assertTrue(PasswordUpdateFlow.isForce());
    }
}
