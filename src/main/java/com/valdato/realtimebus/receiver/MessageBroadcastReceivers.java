/*
 * Handles two broadcast actions for push messages against the activity that was on top when the
 * receiver was created. For a pop-up push it posts the payload on EventBus, replaces any pop-up
 * the application holds with a new one showing the text, and vibrates. For a notification push it
 * opens either the current screen or the bulletin screen, chosen by the notification title, and
 * then clears all notifications. If no activity was current, it only clears notifications.
 */
package com.valdato.realtimebus.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.valdato.commonlib.utils.AppManager;
import com.valdato.commonlib.utils.SPUtils;
import com.valdato.commonlib.utils.StringUtils;
import com.valdato.realtimebus.RealTimeApp;
import com.valdato.realtimebus.ui.bulletin.BuiletinActivity;
import com.valdato.realtimebus.widget.view.ShowPopouwindow;

import org.greenrobot.eventbus.EventBus;

/**消息推送类
 */
public class MessageBroadcastReceivers extends BroadcastReceiver {

    /**
     * Captured once in the constructor, so it reflects the top activity when the receiver was
     * built, not when a broadcast arrives.
     */
    private Activity currentActivity;
    private SPUtils mSPUtils;

    public MessageBroadcastReceivers() {
        currentActivity = AppManager.getAppManager().currentActivity();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getAction();
        // 取消推送通知
        if (currentActivity == null) {
            // With no activity to show anything on, pending notifications are cleared and the
            // broadcast is dropped.
            RealTimeApp.Companion.getInstance().getMNotifyUtil().nm.cancelAll();
            return;
        }

        // 个推弹框推送
        mSPUtils = new SPUtils(currentActivity);
        // The action string selects the branch; any other action does nothing beyond creating
        // mSPUtils.
        if (message.equals("action.pushpop")) {
            String pushgeitui = intent.getStringExtra("PUSHGEITUI");
            // Posted before the empty check, so subscribers receive the payload even when it is
            // null or empty and no pop-up is shown.
            EventBus.getDefault().post(pushgeitui);
            if (currentActivity != null && !StringUtils.isEmpty(pushgeitui)) {
                // The previous pop-up is closed and the new one is stored in the application
                // object, so at most one pop-up is tracked at a time.
                if (RealTimeApp.Companion.getInstance().getMPop() != null) {
                    RealTimeApp.Companion.getInstance().getMPop().closePop();
                }
                ShowPopouwindow mPop = new ShowPopouwindow(currentActivity);
                RealTimeApp.Companion.getInstance().setMPop(mPop);
                // Errors while showing the pop-up or vibrating are caught and printed, so the
                // broadcast still completes.
                try {
                    mPop.showPop(pushgeitui);
                    // 获取Vibrator
                    Vibrator vibrator = (Vibrator) currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    // 让手机震动2秒
                    vibrator.vibrate(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (message.equals("action.notifys")) {// 个推通知推送
            Intent intent1;
            // An empty title or an arrival reminder reopens the current activity's class. A system
            // bulletin, an activity recommendation or any other title opens BuiletinActivity with
            // type 1, 2 or 3 in that order; for example, a line information title gets type 3.
            if (StringUtils.isEmpty(intent.getStringExtra("notify_title"))) {
                intent1 = new Intent(currentActivity, currentActivity.getClass());
            } else {
                String type = intent.getStringExtra("notify_title");

                if (type.equals("到站提醒")) {
                    intent1 = new Intent(currentActivity, currentActivity.getClass());
                } else {
                    intent1 = new Intent(currentActivity, BuiletinActivity.class);
                    intent1.putExtra("title", type);
                    if (type.equals("系统公告")) {
                        intent1.putExtra("type", 1);
                    } else if (type.equals("活动推荐")) {
                        intent1.putExtra("type", 2);
                    } else {
                        intent1.putExtra("type", 3);
                    }
                }
            }

            // These flags launch the target in a new task, or bring an existing task forward with
            // reset applied.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            currentActivity.startActivity(intent1);
            // 取消推送通知
            if (RealTimeApp.Companion.getInstance().getMNotifyUtil() != null) {
                RealTimeApp.Companion.getInstance().getMNotifyUtil().nm.cancelAll();
            }
        }
    }


}
