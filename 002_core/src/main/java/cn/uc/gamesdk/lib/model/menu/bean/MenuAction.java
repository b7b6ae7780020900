/*
 * Immutable description of what a menu button does; of the four values the constructor sets, only
 * business has a getter.
 */
package cn.uc.gamesdk.lib.model.menu.bean;

/**
 * 菜单按钮的事件
 */
public class MenuAction {
    private String business;
    private String hash;
    private String params;
    private String menuStat;

    public MenuAction(String business, String hash, String params, String menuStat) {
        this.business = business;
        this.hash = hash;
        this.params = params;
        this.menuStat = menuStat;
    }

    public String getBusiness() {
        return business;
    }
}
