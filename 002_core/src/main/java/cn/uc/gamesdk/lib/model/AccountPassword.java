/*
 * Pairs an account name with its password; both are fixed in the constructor, null is accepted,
 * and both are only read afterwards.
 */
package cn.uc.gamesdk.lib.model;

public class AccountPassword {
    private String account;
    private String password;

    public AccountPassword(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
