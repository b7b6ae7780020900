/*
 * Checks, under Robolectric, three things. A menu file written into the app's files directory at
 * the parser's config path is read into menu items with their action and bubble. The
 * "disableHiddenButton" switch in the "ucgamesdk_switch" preferences removes one of the two items.
 * The service config is expected from a bundled asset, then from a local file, and as null once
 * that file is malformed. setUp points GlobalVars.context at the test application before each
 * test, since writeLocal builds its paths from it.
 */
package cn.uc.gamesdk.core.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.model.menu.bean.MenuConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu config through a caller's parser, and the service config. */
@RunWith(RobolectricTestRunner.class)
public class MenuConfigTest {
    /**
     * Two items: the first (title "礼包", business "gift", bubble service "gift.count") is the one
     * both menu tests check, and the second is the one the switch test expects to disappear.
     */
    private static final String MENU = "{\"menuItems\": ["
            + "{\"title\": \"礼包\", \"action\": {\"business\": \"gift\"}, \"bubble\": {\"service\": \"gift.count\"}},"
            + "{\"title\": \"隐藏\", \"action\": {\"business\": \"hidden\"}, \"bubble\": {\"service\": \"none\"}}]}";

    /**
     * Supplies only the two paths; parseMenuParams ignores its object, so these tests check
     * nothing about title params, and only getConfigPath's file is ever written here.
     */
    static class GameMenuParser extends AbstractMenuParser {
        protected String getConfigName() {
            return "menu/game_menu.json";
        }

        protected String getConfigPath() {
            return "conf/game_menu.json";
        }

        protected void parseMenuParams(JSONObject titleParamObj) {
        }
    }

    @Before
    public void setUp() {
        GlobalVars.context = RuntimeEnvironment.getApplication();
    }

    /**
     * Creates missing parent folders first, since a fresh files directory has no conf/ folder and
     * the stream would fail to open; FileOutputStream without append truncates, so a second call
     * replaces the earlier content.
     */
    private void writeLocal(String path, String content) throws Exception {
        File file = new File(GlobalVars.context.getFilesDir(), path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void menuItemsComeWithActionAndBubble() throws Exception {
        writeLocal("conf/game_menu.json", MENU);

        MenuConfig config = new GameMenuParser().getMenuConfig(GlobalVars.context);

        assertEquals(2, config.getMenuItems().size());
        assertEquals("gift", config.getMenuItems().get(0).getAction().getBusiness());
        assertEquals("gift.count", config.getMenuItems().get(0).getBubble().getService());
    }

    @Test
    public void hiddenButtonsDroppedWhenSwitchedOn() throws Exception {
        writeLocal("conf/game_menu.json", MENU);
        // With the switch on, the same two-item file is expected to give 1 item, the "礼包" one.
        GlobalVars.context.getSharedPreferences("ucgamesdk_switch", Context.MODE_PRIVATE).edit()
                .putBoolean("disableHiddenButton", true).commit();

        MenuConfig config = new GameMenuParser().getMenuConfig(GlobalVars.context);

        assertEquals(1, config.getMenuItems().size());
        assertEquals("礼包", config.getMenuItems().get(0).getTitle());
    }

    @Test
    public void serviceConfigFromBundledAssetOrLocalFile() throws Exception {
        // No local file is written before this line, so the first entry is expected from the
        // bundled copy.
        assertEquals("ucid.user.login", new SdkServiceConfigParser().parseConfig().getString(0));

        // Once a local file exists it is expected to win over the bundled copy: ["local"] gives
        // "local".
        writeLocal(SdkServiceConfigParser.FALLBACK_CONFIG_PATH, "[\"local\"]");
        assertEquals("local", new SdkServiceConfigParser().parseConfig().getString(0));

        // Malformed JSON in the local file is expected to give null rather than a fall back to the
        // bundled copy.
        writeLocal(SdkServiceConfigParser.FALLBACK_CONFIG_PATH, "{bad");
        assertNull(new SdkServiceConfigParser().parseConfig());
    }
}
