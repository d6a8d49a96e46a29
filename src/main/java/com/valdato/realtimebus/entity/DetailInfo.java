/*
 * One transaction line of a card record: serial id, type code, amount, time and card number, held
 * for display with no logic of its own.
 */
package com.valdato.realtimebus.entity;

import java.util.Date;

/**
 * One card transaction; amount in fen, type "01" is a top-up.
 */
public class DetailInfo {
    private String serialId;
    private String type;
    /**
     * An int count of fen, so 150 stands for 1.50 yuan; showing yuan needs a division by 100.
     */
    private int amount;
    /**
     * A mutable java.util.Date, and the getter hands out this same object.
     */
    private Date tradingTime;
    private String cardNum;

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public Date getTradingTime() {
        return tradingTime;
    }

    public void setTradingTime(Date tradingTime) {
        this.tradingTime = tradingTime;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }
}
