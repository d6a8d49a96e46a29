package com.valdato.realtimebus.entity;

/**
 * Holds three strings (returnCode, returnMsg and orderString) behind plain getters and setters,
 * with no checks; any field never set stays null, so readers of orderString must allow for null.
 */
public class AlipayBean {
    private String returnCode;
    private String returnMsg;
    private String orderString;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }
}
