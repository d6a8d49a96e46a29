// Stand-in for the Getui push SDK (it needs Getui's push cloud and a device): the answer to a receipt sent for a message (action 10006).
package com.igexin.sdk.message;

public class FeedbackCmdMessage extends GTCmdMessage {
    private final String taskId, actionId, result;
    private final long timeStamp;

    public FeedbackCmdMessage(String appid, String clientId, String pkgName, String taskId, String actionId, String result, long timeStamp) {
        super(10006, appid, clientId, pkgName);
        this.taskId = taskId;
        this.actionId = actionId;
        this.result = result;
        this.timeStamp = timeStamp;
    }

    public String getTaskId() { return taskId; }
    public String getActionId() { return actionId; }
    public String getResult() { return result; }
    public long getTimeStamp() { return timeStamp; }
}
