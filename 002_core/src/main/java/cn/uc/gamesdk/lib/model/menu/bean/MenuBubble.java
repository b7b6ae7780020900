/*
 * Mutable bean for the badge drawn on a menu button. The background, border and font colours and
 * the font size are stored as plain ints through setters, with no range check. Only service can be
 * read back, and it stays null until it is set.
 */
package cn.uc.gamesdk.lib.model.menu.bean;

/**
 * 菜单按钮上的气泡
 */
public class MenuBubble {
    private int backgroundColor;
    private int borderColor;
    private int fontColor;
    private int fontSize;
    private String service;

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }
}
