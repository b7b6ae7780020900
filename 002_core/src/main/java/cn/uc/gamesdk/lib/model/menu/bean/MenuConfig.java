/*
 * Holds the menu's buttons as a list kept by reference rather than copied; it is null until
 * setMenuItems runs.
 */
package cn.uc.gamesdk.lib.model.menu.bean;

import java.util.List;

public class MenuConfig {
    private List<MenuItem> menuItems;

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }
}
