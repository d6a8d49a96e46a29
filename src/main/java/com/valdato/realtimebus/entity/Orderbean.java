/*
 * Carries one order record as seven string fields: a card number and area, an order number and
 * time, two money amounts and an exception tag. It has only plain getters and setters, so unset
 * fields read as null and nothing is checked.
 */
package com.valdato.realtimebus.entity;

public class Orderbean {

    private String cardArea;
    private String cardNo;
    private String exceptionTag;
    /**
     * Both money amounts are strings, so any arithmetic on them needs parsing first; the class
     * never converts or checks them.
     */
    private String kqMoney;
    private String orderNo;
    private String orderTime;
    private String writeCardMoney;

    public String getCardArea() {
        return cardArea;
    }

    public void setCardArea(String cardArea) {
        this.cardArea = cardArea;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getExceptionTag() {
        return exceptionTag;
    }

    public void setExceptionTag(String exceptionTag) {
        this.exceptionTag = exceptionTag;
    }

    public String getKqMoney() {
        return kqMoney;
    }

    public void setKqMoney(String kqMoney) {
        this.kqMoney = kqMoney;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getWriteCardMoney() {
        return writeCardMoney;
    }

    public void setWriteCardMoney(String writeCardMoney) {
        this.writeCardMoney = writeCardMoney;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }
}
