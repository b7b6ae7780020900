/*
 * Holds two feature flags fixed by the constructor, since there are no setters. Only
 * enableUserChange is exposed through a getter.
 */
package cn.uc.gamesdk.info;

/**
 * 游戏打开的 SDK 功能
 */
public class FeatureSwitch {
    private boolean enablePayHistory;
    private boolean enableUserChange;

    public FeatureSwitch(boolean enablePayHistory, boolean enableUserChange) {
        this.enablePayHistory = enablePayHistory;
        this.enableUserChange = enableUserChange;
    }

    public boolean isEnableUserChange() {
        return enableUserChange;
    }
}
