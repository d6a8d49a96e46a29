/*
 * Builds a new padded text view for each message and shows it across the top of the activity's
 * window in a PopupWindow; the last window is kept so closePop can dismiss it.
 */
package com.valdato.realtimebus.widget.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 推送消息在页面顶部弹出的提示框，点击关闭。
 */
public class ShowPopouwindow {

    private final Activity activity;
    private PopupWindow popupWindow;

    public ShowPopouwindow(Activity activity) {
        this.activity = activity;
    }

    public void showPop(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor("#E61E88E5"));
        view.setPadding(40, 40, 40, 40);
        // Dismisses any earlier popup first, so messages shown through one instance never stack.
        closePop();
        // Not focusable, so the rest of the screen still takes input.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        view.setOnClickListener(v -> closePop());
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void closePop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
