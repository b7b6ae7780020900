/*
 * Immutable snapshot of one stored game account: its own name, the bound ucAccountName, the access
 * token, the ticket and the ucid (held as a string here). The constructor fixes all five values
 * and accepts null for any of them. Only getters follow, so nothing changes them later.
 */
package cn.uc.gamesdk.lib.model;

/**
 * 帐号系统中保存的游戏帐号（如 QQ 帐号及其绑定的 UC 帐号）
 */
public class GameAccountRecord {
    private String ucAccountName;
    private String accessToken;
    private String ticket;
    private String accountName;
    private String ucid;

    public GameAccountRecord(String ucAccountName, String accessToken, String ticket,
            String accountName, String ucid) {
        this.ucAccountName = ucAccountName;
        this.accessToken = accessToken;
        this.ticket = ticket;
        this.accountName = accountName;
        this.ucid = ucid;
    }

    public String getUcAccountName() {
        return ucAccountName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTicket() {
        return ticket;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getUcid() {
        return ucid;
    }
}
