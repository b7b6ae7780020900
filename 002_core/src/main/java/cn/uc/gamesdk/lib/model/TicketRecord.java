/*
 * Wraps one secret fixed at construction; getPassword returns it whatever its kind.
 */
package cn.uc.gamesdk.lib.model;

/**
 * 保存的票据或第三方帐号密码
 */
public class TicketRecord {
    private String password;

    public TicketRecord(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
