/*
 * Mutable payment parameters, filled through setters and read through getters. Unset strings read
 * as null, and an unset amount reads as 0.0.
 */
package cn.uc.gamesdk.info;

/**
 * 充值参数
 */
public class PaymentInfo {
    /**
     * Has a setter but no getter in this class.
     */
    private boolean allowContinuousPay;
    private String customInfo;
    private int serverId;
    private String roleId;
    private String roleName;
    /**
     * Has a getter but no setter, so it reads as null unless assigned inside this class.
     */
    private String grade;
    /**
     * A float stores the nearest binary value; for example, 0.1 is held as about 0.100000001, so
     * format with rounding.
     */
    private float amount;
    private String transactionNumCP;

    public void setAllowContinuousPay(boolean allowContinuousPay) {
        this.allowContinuousPay = allowContinuousPay;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getGrade() {
        return grade;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getTransactionNumCP() {
        return transactionNumCP;
    }

    public void setTransactionNumCP(String transactionNumCP) {
        this.transactionNumCP = transactionNumCP;
    }
}
