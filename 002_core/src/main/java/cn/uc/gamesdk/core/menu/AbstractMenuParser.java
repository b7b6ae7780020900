/*
 * Lazily loads a menu configuration file into a MenuConfig on the first getMenuConfig call, using
 * the path and name that a subclass supplies. Subclasses parse the menu-level parameters in
 * parseMenuParams. This class builds the MenuItem list, with an action and a bubble for each item,
 * from the menuItems array. The result is cached in menuConfig, so later calls return the same
 * object without rereading the file.
 */
package cn.uc.gamesdk.core.menu;

import android.content.Context;

import cn.uc.gamesdk.lib.common.SwitchConfig;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.model.menu.bean.MenuAction;
import cn.uc.gamesdk.lib.model.menu.bean.MenuBubble;
import cn.uc.gamesdk.lib.model.menu.bean.MenuConfig;
import cn.uc.gamesdk.lib.model.menu.bean.MenuItem;
import cn.uc.gamesdk.lib.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象基础菜单配置解析器,负责解析基础配置
 */
public abstract class AbstractMenuParser extends BaseMenuParser {
    private static final String TAG = "BasicMenuParser";

    /**
     * Stays null until a load succeeds. If reading the stream or parsing the top-level JSON fails,
     * it remains null and the next getMenuConfig call tries the load again.
     */
    protected MenuConfig menuConfig = null;

    /**
     * 解析菜单中的事件
     */
    private void parseAction(MenuItem menu, JSONObject jsonObject)
            throws JSONException {

        // Missing fields become empty strings, so getBusiness in parseMenuItems returns "" rather
        // than null when business is absent.
        String business = jsonObject.optString("business", "");
        String hash = jsonObject.optString("hash", "");
        String params = jsonObject.optString("params", "");
        String menuStat = jsonObject.optString("menuStat", "");

        menu.setAction(new MenuAction(business, hash, params, menuStat));
    }

    private void loadMenu(Context context) {
        InputStream ins = this.openConfigStream();
        String content = "";
        try {
            // With no stream the content stays empty and the JSON parse below fails, which is
            // logged and leaves menuConfig null.
            if (ins != null) {
                content = StreamUtil.read(ins);

            }
            JSONObject jsonObject = new JSONObject(content);
            // menuConfig is created before parsing so that parseMenuParams and parseMenuItems can
            // write into it. Errors for single items are caught inside parseMenuItems and do not
            // undo the load.
            menuConfig = new MenuConfig();

            parseMenuParams(jsonObject);
            parseMenuItems(jsonObject);

        } catch (IOException e) {
            Logger.logError(TAG, "parseMenuParamsJson",
                    "io", "menu config file not found!", e, 3, "core_3.4.8");
        } catch (JSONException e) {
            Logger.logError(TAG, "parseMenuParamsJson",
                    "json", "menu config file JSON parse error!", e, 3, "core_3.4.8");
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    Logger.logError(TAG, "parseMenuParamsJson",
                            "io", "close stream error!", e, 3, "core_3.4.8");
                }
            }
        }
    }

    /**
     * 解析菜单气泡
     */
    private void parseBubble(MenuItem menu, JSONObject jsonObject)
            throws JSONException {
        MenuBubble bubble = new MenuBubble();
        // Colors and font size fall back to defaults when absent. service is required: getString
        // throws if it is missing, and the caller then drops the whole item.
        bubble.setBackgroundColor(jsonObject.optInt("backgroundColor", -65536));
        bubble.setBorderColor(jsonObject.optInt("borderColor", -65536));

        bubble.setFontColor(jsonObject.optInt("fontColor", -1));
        bubble.setFontSize(jsonObject.optInt("fontSize", 10));
        bubble.setService(jsonObject.getString("service"));

        menu.setBubble(bubble);
    }

    /**
     * 解析所有按钮的JSON数据
     */
    private void parseMenuItems(JSONObject jsonObject) {

        try {
            // If the menuItems array is missing, this throws before setMenuItems is reached, and
            // the config is left without an item list.
            JSONArray menuItemsArray = jsonObject.getJSONArray("menuItems");
            List<MenuItem> menuItems = new ArrayList<MenuItem>();

            for (int ii = 0; ii < menuItemsArray.length(); ii++) {
                JSONObject json = menuItemsArray.getJSONObject(ii);
                MenuItem menuItemObj = new MenuItem();

                menuItemObj.setDefaultIcon(json.optString("defaultIcon", ""));
                menuItemObj.setMarginLeft(json.optInt("marginLeft", 1));
                menuItemObj.setMarginRight(json.optInt("marginRight", 1));
                menuItemObj.setTitle(json.optString("title", ""));
                menuItemObj.setTitleFontSize(json.optInt("titleFontSize", 5));
                menuItemObj.setDefaultFontColor(json.optInt("defaultFontColor", 0xff2d2d2d));
                menuItemObj.setSelectedFontColor(json.optInt("selectedFontColor", 0xff2d2d2d));
                menuItemObj.setSelectedBackgroundIcon(json.optString("selectedBackgroundIcon", ""));
                menuItemObj.setSelectedIcon(json.optString("selectedIcon", ""));

                try {
                    // The action is parsed first, so any item that reaches getAction below is
                    // guaranteed to have one.
                    parseAction(menuItemObj, json.getJSONObject("action"));
                    parseBubble(menuItemObj, json.getJSONObject("bubble"));
                } catch (JSONException e) {
                    // An item missing its action, its bubble or the bubble's service is left out; the others stay
                    e.printStackTrace();
                    continue;
                }
                String buttonType = menuItemObj.getAction().getBusiness();
                // Items whose business is "hidden" are dropped only when the disableHiddenButton
                // switch is on. Otherwise every parsed item is kept, in array order.
                if (!SwitchConfig.isEnabled("disableHiddenButton")
                        || !"hidden".equals(buttonType)) {
                    menuItems.add(menuItemObj);
                }
            }
            this.menuConfig.setMenuItems(menuItems);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private InputStream openConfigStream() {
        return openConfigFile(getConfigPath(),
                getConfigName());
    }

    /**
     * 获得配置文件的名称
     */
    protected abstract String getConfigName();

    /**
     * 获得配置文件的路径
     */
    protected abstract String getConfigPath();

    /**
     * 解析该类型菜单的参数，要求子类自行实现
     */
    protected abstract void parseMenuParams(JSONObject titleParamObj);

    /**
     * The context is passed on to loadMenu, but the file location comes only from the subclass's
     * path and name.
     */
    public MenuConfig getMenuConfig(Context context) {
        if (this.menuConfig == null) {
            loadMenu(context);
        }
        return this.menuConfig;
    }
}
