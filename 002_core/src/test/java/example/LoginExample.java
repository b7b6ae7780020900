/*
 * Runs a UC login end to end as the app would. It starts an SdkServer on loopback with one account
 * and fills in the GlobalVars that init leaves. It points the "ucid" preference at that server and
 * records an earlier remembered-password login through AccountManager, then calls
 * LoginFacade.login2 and drains the main looper until a result arrives. The two listeners share
 * the done buffer: ResultDispatcher's appends only on code -600, CoreDispatcher's appends on any
 * screen it is told to open, and either ends the wait. After the server stops, it writes a
 * one-item menu file and prints what GameMenuParser and SdkServiceConfigParser read.
 */
package example;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.core.login2.LoginFacade;
import cn.uc.gamesdk.core.manager.AccountManager;
import cn.uc.gamesdk.core.menu.AbstractMenuParser;
import cn.uc.gamesdk.core.menu.SdkServiceConfigParser;
import cn.uc.gamesdk.core.result.ResultDispatcher;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.LoginVo;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.model.menu.bean.MenuItem;
import cn.uc.gamesdk.lib.net.PrefsReader;

import java.io.File;
import java.io.FileWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.servers.SdkServer;

/**
 * The library in use, under Robolectric as its host: a saved UC account logs in through the SDK
 * server stand-in, then a menu config and the service config are read.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginExample {

    static class GameMenuParser extends AbstractMenuParser {
        protected String getConfigName() {
            return "menu.json";
        }

        protected String getConfigPath() {
            return "conf/menu.json";
        }

        protected void parseMenuParams(JSONObject titleParamObj) {
        }
    }

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer();
        server.addAccount("player1", "secret");

        // what the SDK's init leaves
        GlobalVars.context = Robolectric.buildActivity(Activity.class).setup().get();
        // Work posted to this handler runs on the main looper, which the wait loop below drains
        // with ShadowLooper.idleMainLooper.
        GlobalVars.globalHandler = new Handler(Looper.getMainLooper());
        GlobalVars.gameParam = new GameParamInfo();
        GlobalVars.gameParam.setFeatureSwitch(new FeatureSwitch(false, false));
        GlobalVars.context.getSharedPreferences(PrefsReader.NAME, Context.MODE_PRIVATE).edit()
                .putString("ucid", server.url("ucid")).commit();
        // what an earlier UC login leaves: the account and its remembered password
        LoginVo earlier = new LoginVo();
        earlier.setAccount("player1");
        earlier.setAccountType(0);
        earlier.setPassword("secret");
        earlier.setRememberPwd(true);
        AccountManager.login(earlier);

        // Serves as the finish flag: the loop below keeps waiting while its length is 0, and
        // StringBuffer's appends are synchronized.
        final StringBuffer done = new StringBuffer();
        ResultDispatcher.setListener(new UniversalCallback<String>() {
            public void callback(Integer code, String message) {
                System.out.println("login result: " + code + " " + message);
                // Only -600 ends the wait from this listener; any other code is printed and the
                // loop goes on.
                if (code == -600) {
                    done.append(code);
                }
            }
        });
        CoreDispatcher.getInstance().setSdkCallbackListener(new UniversalCallback<Bundle>() {
            public void callback(Integer code, Bundle bundle) {
                System.out.println("screen opened: " + bundle);
                done.append("screen");
            }
        });
        LoginFacade.login2();
        // At most 1000 rounds of idling plus a 10 ms sleep, about 10 s, so a login that never
        // answers ends the loop instead of hanging; nothing is asserted afterwards.
        for (int i = 0; i < 1000 && done.length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Stopped before the menu part, which makes no request to it.
        server.stop();

        File menu = new File(GlobalVars.context.getFilesDir(), "conf/menu.json");
        // mkdirs because conf/ does not exist until something creates it, and FileWriter fails on
        // a missing folder.
        menu.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(menu);
        writer.write("{\"menuItems\": [{\"title\": \"礼包\", \"action\": {\"business\": \"gift\"},"
                + " \"bubble\": {\"service\": \"gift.count\"}}]}");
        writer.close();
        // Reads conf/menu.json, the path GameMenuParser.getConfigPath names, which the file above
        // was written to.
        for (MenuItem item : new GameMenuParser().getMenuConfig(GlobalVars.context).getMenuItems()) {
            System.out.println("menu item: " + item.getTitle() + " -> " + item.getAction().getBusiness());
        }
        // parseConfig can give null, as MenuConfigTest expects for a malformed file, and that
        // prints as "null".
        System.out.println("services: " + new SdkServiceConfigParser().parseConfig());
    }
}
