// Stand-in for the Getui push SDK (it needs Getui's push cloud and a device): a pass-through message with the app's own payload.
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {
    private final String taskId, messageId;
    private final byte[] payload;

    public GTTransmitMessage(String appid, String clientId, String pkgName, String taskId, String messageId, byte[] payload) {
        super(appid, clientId, pkgName);
        this.taskId = taskId;
        this.messageId = messageId;
        this.payload = payload;
    }

    public String getTaskId() { return taskId; }
    public String getMessageId() { return messageId; }
    public byte[] getPayload() { return payload; }
}
