package com.valdato.realtimebus.entity;

/**
 * EventBus event of the card list (4180: a card was removed).
 */
public class CardMessage {
    private final int code;

    public CardMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
