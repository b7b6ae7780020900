/*
 * A mutable bean with the cp, game and server ids and a FeatureSwitch. The ids default to 0 until
 * set.
 */
package cn.uc.gamesdk.info;

/**
 * 游戏接入参数
 */
public class GameParamInfo {
    private int cpId;
    private int gameId;
    private int serverId;
    /**
     * Null until setFeatureSwitch is called, so callers must check it before calling
     * isEnableUserChange.
     */
    private FeatureSwitch featureSwitch;

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public FeatureSwitch getFeatureSwitch() {
        return featureSwitch;
    }

    public void setFeatureSwitch(FeatureSwitch featureSwitch) {
        this.featureSwitch = featureSwitch;
    }
}
