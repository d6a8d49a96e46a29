/*
 * Carries the card status, account number, balance and remark exactly as set, with no checks
 * linking one field to another.
 */
package com.valdato.realtimebus.entity;

/**
 * Status of the user's 畅行卡; statusCode 0 means no card.
 */
public class CardTypeBean {
    private int statusCode;
    private String accountNum;
    /**
     * A float, so fractional amounts may not be exact, and any sum or comparison of balances
     * inherits that rounding.
     */
    private float balance;
    private String remark;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
