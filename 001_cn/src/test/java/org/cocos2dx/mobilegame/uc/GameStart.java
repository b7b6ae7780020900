/*
 * Runs the whole game flow once under Robolectric. It starts the GyyxServer, launches mobilegame
 * and calls its engine-facing methods in session order: login, role login info, register log,
 * recharge, user centre, device queries, video, logout and exit. Then it prints every call
 * Cocos2dxHelper received and every log the server stored. Its only failure point is
 * MobilegameTest.await's 10 s timeout.
 */
package org.cocos2dx.mobilegame.uc;

import android.app.AlertDialog;

import cn.uc.gamesdk.UCGameSDK;

import java.util.Map;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.servers.GyyxServer;

/**
 * The start: mobilegame launched under Robolectric (its host here) with the Gyyx server stand-in
 * running, the native game's part played once through mobilegame.instance. Prints what reaches
 * the engine stand-in and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void run() throws Exception {
        // The server must be up before setup, because starting the activity sends a start log.
        GyyxServer server = MobilegameTest.startServer();
        MobilegameTest.reportGlEs2();
        Robolectric.buildActivity(mobilegame.class).setup();
        // setup drives create, start and resume; instance is the static reference the activity
        // exposes.
        mobilegame game = mobilegame.instance;

        game.ThreePartyLogin();
        // Login answers asynchronously, so this waits until the engine gets the token call
        // carrying UC's sid.
        MobilegameTest.awaitReceived("OnThreePartyReturnToken(uc, " + UCGameSDK.defaultSDK().getSid() + ")");
        game.PostInfoGameLoginWithUserID("10001", "r1", "hero", "30", "server 1", "s1");
        game.registerSdkLog(null);
        game.ThreePartyReChargeSDK("r1", "order-1", "30", "10001", "server 1", 6.0, 1);
        // Waits for a UCGameSDK log line containing " paid=" before judging the recharge outcome.
        MobilegameTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return MobilegameTest.logged("UCGameSDK", " paid=");
            }
        });
        // A charge-return call in the received list is the sign that payment went through.
        System.out.println("recharge: " + (Cocos2dxHelper.received.toString().contains("OnThreePartyChargeReturn")
                ? "paid" : "not paid (the billing stand-in answers unpaid), nothing reached the engine"));
        game.AccountCenter();
        System.out.println("network type: " + game.GetCurNetType());
        System.out.println("device: " + game.getDeviceModel() + ", Android " + game.getDeviceOSVersion() + ", "
                + game.getDeviceWeithAndHeight() + ", " + game.getDeviceTotalMemory() + ", cpu "
                + game.getDeviceCpuInfo());
        game.playVideo();
        System.out.println("video: " + org.robolectric.Shadows.shadowOf(game).getNextStartedActivity());
        game.ThreePartyLogOut();
        game.ExitAPP();
        ShadowLooper.idleMainLooper();
        // The first idle shows the exit dialog, the click confirms exit, and the second idle runs
        // what the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After a 300 ms pause the server stops; the logs printed below are those it holds at that
        // point.
        Thread.sleep(300);
        server.stop();

        for (String call : Cocos2dxHelper.received) {
            System.out.println("engine got: " + call);
        }
        for (Map<String, String> log : server.logs()) {
            System.out.println("Gyyx server got log: " + log);
        }
    }
}
