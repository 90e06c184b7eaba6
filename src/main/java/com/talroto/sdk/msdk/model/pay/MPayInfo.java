/*
 * Plain order bean that HttpManager.pay turns into form fields; the setters store values without
 * checking them.
 */
package com.talroto.sdk.msdk.model.pay;

/**
 * 游戏传入的订单信息，金额单位为分
 */
public class MPayInfo {
    private String cpOrderId;
    private String productName;
    /**
     * Kept in fen as an int, e.g. 600 for 6.00 yuan, and sent by HttpManager.pay as the digits
     * "600".
     */
    private int amount;
    private String roleId;
    private String serverId;
    /**
     * String fields that are never set stay null; FTHttpClient sends a null value as an empty
     * field.
     */
    private String extra;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
