package com.valdato.realtimebus.entity;

/**
 * EventBus event; id tells what happened ("0x1098": the card status changed).
 */
public class EventMessage {
    private final String id;
    private final String message;
    private final Object data;

    public EventMessage(String id, String message, Object data) {
        this.id = id;
        this.message = message;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
