/*
 * Receives callbacks from the push SDK's intent service and turns payload messages into in-app
 * events. For each pass-through message it sends a feedback receipt and then decodes the payload
 * bytes. A payload containing category is parsed as a bulletin: it sets bulletin flags in shared
 * preferences and takes its text and title from the bulletin type. Any other non-empty payload is
 * treated as an arrival reminder. The result is posted on EventBus as a PushEventMessage. Command
 * results are only logged, with set-tag codes mapped to readable text, and the remaining callbacks
 * log or do nothing.
 */
package com.valdato.realtimebus.service;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.valdato.commonlib.utils.SPUtils;
import com.valdato.commonlib.utils.StringUtils;
import com.valdato.realtimebus.entity.PushEventMessage;
import com.valdato.realtimebus.entity.PushGeituiBean;

import org.greenrobot.eventbus.EventBus;

public class PushIntentService extends GTIntentService {

    private static final String TAG = "PushIntentService";

    private int code;

    private SPUtils mSPUtils;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        // Rebuilt on every message from the callback's context, so preference writes always go
        // through the latest delivery's context.
        mSPUtils = new SPUtils(context);
        String appId = msg.getAppid();
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkgName = msg.getPkgName();
        String clientId = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
        // The receipt is sent before the payload is checked, so it goes out even for a null
        // payload; its boolean result is only logged.
        Log.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d(TAG, "onReceiveMessageData -> appid = " + appId  + "\ntaskid = " + taskId + "\nmessageid = " + messageId + "\npkg = "+ pkgName + "\ncid = " +clientId );

        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {

            // No charset is given, so the bytes are decoded with the platform default charset.
            String data = new String(payload);
            // title starts empty and stays empty when data is empty, so subscribers can receive an
            // event whose data and title are both blank.
            String title = "";
            // A plain substring test: any payload containing category anywhere, even inside a
            // value, takes the bulletin path.
            if (data.contains("category")) {
                // fastjson maps the payload onto PushGeituiBean, and smallType is matched by its
                // last character. For example, a value ending in 2 sets ACTIVITY_BULLETIN,
                // replaces data with the bean's message and uses the activity recommendation
                // title.
                PushGeituiBean messageBean = JSON.parseObject(data, PushGeituiBean.class);
                //更新公告类型
                mSPUtils.putBoolean("MAIN_BULLETIN", true);
                //系统公告
                if (messageBean.getSmallType().endsWith("1")) {
                    mSPUtils.putBoolean("SYS_BULLETIN", true);
                    // data is replaced only for a matched type. If smallType ends in something
                    // other than 1, 2 or 3, data stays the raw JSON and title stays empty,
                    // although MAIN_BULLETIN has already been set.
                    data = messageBean.getMessage();
                    title = "系统公告";
                } else if (messageBean.getSmallType().endsWith("2")) {
                    //活动推荐
                    mSPUtils.putBoolean("ACTIVITY_BULLETIN", true);
                    data = messageBean.getMessage();
                    title = "活动推荐";
                } else if (messageBean.getSmallType().endsWith("3")) {
                    //线路资讯
                    mSPUtils.putBoolean("INFORMATION_BULLETIN", true);
                    data = messageBean.getMessage();
                    title = "线路资讯";
                }
            } else if (!StringUtils.isEmpty(data)) {
                //其他消息 到站提醒
                title = "到站提醒";
            }

            // One event is posted for every non-null payload, whichever branch ran.
            PushEventMessage eventMessage = new PushEventMessage();
            eventMessage.setData(data);
            eventMessage.setTitle(title);
            EventBus.getDefault().post(eventMessage);
        }
        Log.d(TAG, "----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        // Only two action codes are handled, each cast to its command message type; any other
        // action is logged above and then ignored.
        int action = cmdMessage.getAction();

        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }

    /**
     * Only collects the feedback result fields into one log line; nothing is stored.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        // The default text also remains for any code the switch does not list, such as 20007.
        String text = "设置标签失败, 未知异常";
        // Integer.valueOf throws NumberFormatException when code is not a decimal integer string,
        // and nothing here catches it.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }

        // The mapped text is only logged, never returned or stored.
        Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }
}
