/*
 * Robolectric tests of mobilegame's engine-facing methods and of GyyxSDKUnify. Results are checked
 * in four places: Cocos2dxHelper.received for engine calls, ShadowLog entries by tag, the logs
 * held by a local GyyxServer, and Recorder listeners. setUp starts the server on the port from
 * res/raw/config, resets the shared received list and the UC paid flag, then builds and resumes
 * the activity; tearDown stops the server. Asynchronous answers are polled with await, which keeps
 * draining the main looper. GameStart reuses the static helpers.
 */
package org.cocos2dx.mobilegame.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.VideoView;

import cn.mividor.extension.cpa.GyyxCpa;
import cn.mividor.extension.getui.PushMsgApi;
import java.util.HashMap;
import org.cocos2dx.playvideo.VedioActivity;
import org.robolectric.shadows.ShadowToast;

import cn.mividor.extension.common.GyyxConfigParameters;
import cn.mividor.extension.common.GyyxListener;
import cn.mividor.extension.util.ConfigUtils;
import cn.mividor.platform.GyyxSDKUnify;
import cn.mividor.platform.module.GyyxSDKExtract;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.info.GameParamInfo;

import com.sun.net.httpserver.HttpExchange;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.servers.GyyxServer;

/** What the native game calls on mobilegame, through GyyxSDKUnify, with the Gyyx server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MobilegameTest {
    /**
     * Static because the static startServer fills it and answerEmpty reads the port from it.
     */
    static GyyxConfigParameters config;
    GyyxServer server;
    /**
     * Kept so a test can drive pause, stop and destroy after setup.
     */
    ActivityController<mobilegame> controller;
    mobilegame game;

    /** Records a listener's callbacks: "complete {bundle}", "error {bundle}", "cancel". */
    static class Recorder implements GyyxSDKUnify.GyyxAdapterListener {
        /**
         * A copy-on-write list, because callbacks may arrive on other threads while the test
         * thread polls the size and reads entries.
         */
        final List<String> events = new CopyOnWriteArrayList<String>();

        public void onComplete(Bundle values) {
            events.add("complete " + values);
        }

        public void onError(Bundle error) {
            events.add("error " + error);
        }

        public void onCancel() {
            events.add("cancel");
        }

        public void onException(Exception exception) {
            events.add("exception " + exception);
        }
    }

    /** The Gyyx server stand-in where res/raw/config points, serving this game. */
    static GyyxServer startServer() throws Exception {
        // ConfigUtils needs an Activity; a plain one is enough to read the app's raw resource.
        config = ConfigUtils.refineConfigMsg(Robolectric.buildActivity(Activity.class).get());
        // The port comes from the configured address; URL.getPort returns -1 when the address has
        // no explicit port.
        GyyxServer server = new GyyxServer(new java.net.URL(config.getServerAddress()).getPort());
        // Registers the real app id and key so requests signed by requestServer verify. Tests
        // re-register with another key to force signature failures.
        server.registerGame(config.getAppId(), config.getAppKey());
        return server;
    }

    /** The host reports OpenGL ES 2.0, as a phone does. */
    static void reportGlEs2() {
        ConfigurationInfo info = new ConfigurationInfo();
        // ConfigurationInfo packs the major version into the upper 16 bits and the minor into the
        // lower, so 0x20000 means 2.0.
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(info);
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // 10 s deadline. The condition is rechecked after every idle, and on timeout the failure
        // message lists the engine calls for diagnosis.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; engine got " + Cocos2dxHelper.received);
            }
            // Draining the main looper runs callbacks posted to it; the 10 ms sleep gives
            // background threads time to progress.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    static void awaitReceived(final String call) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Exact string match against a whole recorded call.
                return Cocos2dxHelper.received.contains(call);
            }
        });
    }

    static void awaitEvents(final Recorder recorder, final int count) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Uses >= so events beyond count do not stall the wait.
                return recorder.events.size() >= count;
            }
        });
    }

    static Map<String, String> awaitLog(final GyyxServer server, final String type) throws Exception {
        // A one-element array, because the anonymous Callable can only capture final locals yet
        // must hand back the match.
        final Map<String, String>[] found = new Map[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Scans every log and keeps the last one of the given type, so a repeated type
                // yields the newest.
                for (Map<String, String> log : server.logs()) {
                    if (type.equals(log.get("type"))) {
                        found[0] = log;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The Gyyx server stand-in's place taken by one that answers every request with "{}". */
    void answerEmpty() throws Exception {
        // The old server is stopped first because the replacement binds the same port.
        server.stop();
        // Assigned to the field so tearDown stops this replacement.
        server = new GyyxServer(new java.net.URL(config.getServerAddress()).getPort()) {
            @Override
            protected Object[] answer(String path, Map<String, String> fields, String body, HttpExchange exchange) {
                // Every path gets status 200 and an empty JSON object, so callers see a reply with
                // no result fields.
                return new Object[] { 200, "{}" };
            }
        };
    }

    static boolean logged(String tag, String text) {
        // Substring match on any message under the tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Before
    public void setUp() throws Exception {
        // Started before the activity so its start-up log request has a server to reach.
        server = startServer();
        reportGlEs2();
        // received is static and shared across tests, so it is cleared before each one.
        Cocos2dxHelper.received.clear();
        // The UC SDK object is a process-wide default, so its paid flag is reset; recharges end
        // unpaid unless a test sets it.
        UCGameSDK.defaultSDK().setPaid(false);
        controller = Robolectric.buildActivity(mobilegame.class).setup();
        game = mobilegame.instance;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startInitsSdkAndSendsStartLog() throws Exception {
        assertNotNull(mobilegame.intent);
        // The ids in this message come from res/raw/config.
        assertTrue(logged("UCGameSDK", "initSDK cpId=20001 gameId=500001 serverId=1001 -> true"));
        assertTrue(logged("UCGameSDK", "setOrientation LANDSCAPE"));
        assertEquals(game.getPackageName(), awaitLog(server, "start").get("package"));
    }

    @Test
    public void loginHandsUcSidToEngine() throws Exception {
        game.ThreePartyLogin();
        awaitReceived("OnThreePartyReturnToken(uc, " + UCGameSDK.defaultSDK().getSid() + ")");
        // The sid must reach the engine without being logged under the "----->" tag.
        assertFalse(logged("----->", UCGameSDK.defaultSDK().getSid()));
    }

    @Test
    public void failedLoginsEndInError() throws Exception {
        // Same app id with a different key: the server rejects the signature, and login must end
        // in an error bundle carrying 签名错误.
        server.registerGame(config.getAppId(), "another key");
        Recorder recorder = new Recorder();
        GyyxSDKUnify.getInstance().loginSDK(game, recorder);
        awaitEvents(recorder, 1);
        assertTrue(recorder.events.get(0), recorder.events.get(0).contains("error_message=签名错误"));

        // A reply with no result must end as 登陆失败，请重试.
        answerEmpty();
        Recorder noResult = new Recorder();
        GyyxSDKUnify.getInstance().loginSDK(game, noResult);
        awaitEvents(noResult, 1);
        assertTrue(noResult.events.get(0), noResult.events.get(0).contains("error_message=登陆失败，请重试"));

        // After UC is re-initialised with an empty GameParamInfo, the next login must report 未初始化.
        UCGameSDK.defaultSDK().initSDK(game, UCLogLevel.DEBUG, false, new GameParamInfo(), new UCCallbackListener<String>() {
            public void callback(int code, String msg) {
            }
        });
        Recorder ucFailed = new Recorder();
        GyyxSDKUnify.getInstance().loginSDK(game, ucFailed);
        awaitEvents(ucFailed, 1);
        assertTrue(ucFailed.events.get(0), ucFailed.events.get(0).contains("error_message=未初始化"));
    }

    @Test
    public void logoutAnswersOneThenThree() throws Exception {
        // Initialises the adapter, logs UC out and initialises GyyxSDKUnify before logging in
        // again.
        new GyyxSDKExtract().initGYApp(config, game, new Recorder());
        UCGameSDK.defaultSDK().logout();
        GyyxSDKUnify.getInstance().initSDK(game, new Recorder());
        game.ThreePartyLogin();
        awaitReceived("OnThreePartyReturnToken(uc, " + UCGameSDK.defaultSDK().getSid() + ")");
        game.ThreePartyLogOut();
        // Checked without waiting: the first logout after a login reports 1, and a repeat logout
        // reports 3.
        assertEquals("OnThreePartyLogOutReturn(1)", Cocos2dxHelper.received.get(Cocos2dxHelper.received.size() - 1));
        game.ThreePartyLogOut();
        assertEquals("OnThreePartyLogOutReturn(3)", Cocos2dxHelper.received.get(Cocos2dxHelper.received.size() - 1));
    }

    @Test
    public void accountCenterEntersUserCentre() {
        game.AccountCenter();
        assertTrue(logged("UCGameSDK", "enterUserCenter"));
    }

    @Test
    public void exitCallsNativeOnlyWhenPlayerLeaves() {
        game.ExitAPP();
        // The idle shows the dialog; cancelling must leave the engine untouched.
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Cocos2dxHelper.received.isEmpty());

        game.ExitAPP();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming must send exactly one native call, function 2 with an empty argument.
        assertEquals("[CallNativeFunction(2, )]", Cocos2dxHelper.received.toString());
    }
    @Test
    public void paidRechargeHandsOrdersAndAmountToEngine() throws Exception {
        // Only this test makes UC report a successful payment.
        UCGameSDK.defaultSDK().setPaid(true);
        game.ThreePartyReChargeSDK("role1", "order-7", "12", "9", "server 1", 6.0, 1);
        // The engine must receive the game's order id, the server's order number and the amount.
        awaitReceived("OnThreePartyChargeReturn(order-7, GY1, 6.0)");
        assertTrue(logged("Umeng", "buy test 1 6.0"));
    }

    @Test
    public void rechargeEndsInCancelOrError() throws Exception {
        HashMap<String, String> extra = new HashMap<String, String>();
        Recorder unpaid = new Recorder();
        // With paid false, the UC flow must end in onCancel and nothing else.
        GyyxSDKUnify.getInstance().rechargeSDK(game, "12", "gold", 6.0, 2, "order-1", "", extra, unpaid);
        awaitEvents(unpaid, 1);
        assertEquals("[cancel]", unpaid.events.toString());

        Recorder badPrice = new Recorder();
        // A price of 0 fails validation. The event is read without waiting, so it must arrive
        // before rechargeSDK returns.
        GyyxSDKUnify.getInstance().rechargeSDK(game, "12", "gold", 0, 1, "order-2", "", extra, badPrice);
        assertTrue(badPrice.events.get(0).contains("充值参数错误"));

        // The wrong key makes order creation fail, reported under err_message.
        server.registerGame(config.getAppId(), "another key");
        Recorder refused = new Recorder();
        GyyxSDKUnify.getInstance().rechargeSDK(game, "12", "gold", 6.0, 1, "order-3", "", extra, refused);
        awaitEvents(refused, 1);
        assertTrue(refused.events.get(0).contains("err_message=服务器生成订单号错误"));

        // An empty reply must end in onException rather than onError.
        answerEmpty();
        Recorder noResult = new Recorder();
        GyyxSDKUnify.getInstance().rechargeSDK(game, "12", "gold", 6.0, 1, "order-4", "", extra, noResult);
        awaitEvents(noResult, 1);
        assertTrue(noResult.events.get(0), noResult.events.get(0).startsWith("exception"));
    }

    @Test
    public void loginInfoReachesServerAndUc() throws Exception {
        Recorder extend = new Recorder();
        // The listener registered under this id receives UC's answer to the role login data.
        GyyxSDKUnify.getInstance().setExtendListener("loginGameRole", extend);

        game.PostInfoGameLoginWithUserID("u9", "r1", "hero", "30", "server 1", "s1");

        // The server's login log must carry the role name.
        assertEquals("hero", awaitLog(server, "login").get("role_name"));
        assertTrue(logged("UCGameSDK", "submitExtendData loginGameRole"));
        assertTrue(logged("UCGameSDK", "\"zoneName\":\"server 1\""));
        assertTrue(extend.events.get(0).startsWith("complete"));

        // With an empty role name the error is read without waiting, so it must already be
        // recorded.
        game.PostInfoGameLoginWithUserID("u9", "r1", "", "30", "server 1", "s1");
        assertTrue(extend.events.get(1).contains("roleName is empty"));
    }

    @Test
    public void registerLogReachesServer() throws Exception {
        game.registerSdkLog(null);
        // registerSdkLog(null) is expected to log user_id 123.
        assertEquals("123", awaitLog(server, "register").get("user_id"));
    }

    @Test
    public void videoPlaysAndFinishes() {
        game.playVideo();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(VedioActivity.class.getName(), started.getComponent().getClassName());
        // The exact URI string the video activity must receive.
        assertEquals("android.resource://org.cocos2dx.mobilegame.uc/2130903042", VedioActivity.m_strURI);

        VedioActivity video = Robolectric.buildActivity(VedioActivity.class, started).setup().get();
        // Firing the video's completion listener must finish the activity.
        shadowOf(findVideoView(video.getWindow().getDecorView())).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());
    }

    /**
     * Depth-first search of the view tree; returns the first VideoView found, or null.
     */
    private static VideoView findVideoView(android.view.View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                VideoView found = findVideoView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void networkTypeByConnectionAndSubtype() {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Rows are {connection type, mobile subtype, expected result}; for example, TYPE_MOBILE
        // with NETWORK_TYPE_UMTS must give 1.
        int[][] cases = { { ConnectivityManager.TYPE_WIFI, 0, 0 },
                { ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, 2 },
                { ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, 1 },
                { ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EVDO_B, 1 },
                { ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, 2 } };
        for (int[] c : cases) {
            shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, c[0], c[1], true, NetworkInfo.State.CONNECTED));
            assertEquals("type " + c[0] + "/" + c[1], c[2], game.GetCurNetType());
        }
        // With no active network the result must be 2.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(2, game.GetCurNetType());
    }

    @Test
    public void deviceInfoReportsWhatTheDeviceSays() {
        ShadowBuild.setModel("MI 2");
        ShadowBuild.setVersionRelease("4.1.1");
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setDeviceId("860000000000001");
        telephony.setSimOperator("46000");
        telephony.setSimOperatorName("中国移动");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("00:11:22:33:44:55");
        shadowOf((WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // mdpi sets density 1, so a 480dp by 800dp screen becomes 480*800 pixels.
        RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi");

        assertEquals("MI 2, 4.1.1, 860000000000001, 00:11:22:33:44:55, 46000, 中国移动, 480*800",
                game.getDeviceModel() + ", " + game.getDeviceOSVersion() + ", " + game.getDeviceIMEI() + ", "
                        + game.getDeviceMacAddress() + ", " + game.getDeviceChannelCode() + ", "
                        + game.getDeviceProviderName() + ", " + game.getDeviceWeithAndHeight());
    }

    @Test
    public void lifecycleDrivesFloatButtonAndUmeng() {
        // setup's resume has already created the float button, shown it at 100,50 and reported the
        // resume to Umeng.
        assertTrue(logged("UCGameSDK", "createFloatButton"));
        assertTrue(logged("UCGameSDK", "showFloatButton 100.0 50.0 true"));
        assertTrue(logged("Umeng", "onResume mobilegame"));
        controller.pause();
        assertTrue(logged("Umeng", "onPause mobilegame"));
        // destroy must remove the float button.
        controller.stop().destroy();
        assertTrue(logged("UCGameSDK", "destoryFloatButton"));
    }

    @Test
    public void pushMessagesAndClientId() throws Exception {
        // Draining the looper lets the push client id arrive and replace "0".
        ShadowLooper.idleMainLooper();
        assertNotEquals("0", PushMsgApi.getui_id);

        Intent intent = new Intent("org.cocos2dx.mobilegame.uc.PUSH_MESSAGE").setPackage(game.getPackageName());
        // Action 10001 carries a message payload; the second broadcast, action 10002, carries a
        // new client id.
        intent.putExtra("action", 10001).putExtra("payload", "活动开始".getBytes());
        game.sendBroadcast(intent);
        game.sendBroadcast(new Intent(intent).putExtra("action", 10002).putExtra("clientid", "cid-2"));
        ShadowLooper.idleMainLooper();

        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the payload broadcast may post a notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("你有一条新的消息.....", shadowOf(nm).getAllNotifications().get(0).tickerText);
        assertEquals("cid-2", PushMsgApi.getui_id);
        assertTrue(PushMsgApi.isNetworkConnected(game));
        PushMsgApi.stopReceive(game);
    }

    @Test
    public void pushWithoutAppIdToasts() throws Exception {
        // Removes PUSH_APPID from the app's meta-data, so initExternalParameters finds no push app
        // id.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.remove("PUSH_APPID");
        PushMsgApi.initExternalParameters("id", "key", "uc", "u1", "hero", game);
        assertEquals("app_id不能为空!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cpaCallsReachTalkingData() {
        // Each GyyxCpa call must show up as a TalkingData log line.
        GyyxCpa.init(game, "cpa-key", "uc");
        GyyxCpa.onLogin("u1");
        GyyxCpa.onRegister("u1");
        GyyxCpa.onPay("u1", "order-1", 6, "uc");
        assertTrue(logged("TalkingData", "init cpa-key uc"));
        assertTrue(logged("TalkingData", "onPay u1 order-1 6 uc"));
    }

    @Test
    public void addictionAndRealNameAnswersFromServer() throws Exception {
        // Marks u1 as an adult on the server.
        server.registerAdult("u1");
        Recorder addiction = new Recorder();
        GyyxSDKUnify.getInstance().addictionPrevention("u1", addiction);
        awaitEvents(addiction, 1);
        assertTrue(addiction.events.get(0), addiction.events.get(0).contains("adult=true"));

        Recorder realName = new Recorder();
        GyyxSDKUnify.getInstance().realNameRegister("u2", realName);
        awaitEvents(realName, 1);
        // The same user registers twice: the first registration completes and the second is
        // refused as already registered.
        GyyxSDKUnify.getInstance().realNameRegister("u2", realName);
        awaitEvents(realName, 2);
        assertTrue(realName.events.get(0).startsWith("complete"));
        assertTrue(realName.events.get(1).contains("该用户已实名注册"));
    }
}
