/*
 * Shows short text messages by trying a caller-supplied listener first, then a TextView added
 * directly to the WindowManager, then a platform Toast. Overlay messages go into a queue that a
 * main-looper handler drains. Each handled message shows the next text and reschedules itself 2000
 * ms later. When the queue is empty, the handler removes the view and clears handlerRunning, so
 * the next enqueue restarts the loop. The queue and that flag are guarded by the instance's
 * monitor. One instance is created lazily through getInstance and holds the application context.
 */
package com.norrinix;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinix.loader.R;
import com.norrinix.loader.ShowToastListener;

import java.util.LinkedList;

/**
 * Toast显示工具类
 */
public class ToastUtil {
    public final static String TAG = "ToastUtil";

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed instance.
     */
    public static volatile ToastUtil instance;

    public Context context;

    public WindowManager.LayoutParams layoutParams;

    public WindowManager windowManager;

    public TextView textView;

    public LinkedList<String> messageQueue;

    /**
     * True from the enqueue that starts the loop until the handler finds no text; read and written
     * only while holding this instance's monitor.
     */
    private boolean handlerRunning;

    public ShowToastListener showToastListener;

    /**
     * Only the context from the first call is used; contexts passed later are ignored.
     */
    public static ToastUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (ToastUtil.class) {
                if (instance == null) {
                    instance = new ToastUtil(context);
                }
            }
        }
        return instance;
    }

    public ToastUtil(Context context) {
        super();
        // Keeps the application context so the long-lived singleton does not hold on to the
        // caller's context.
        this.context = context.getApplicationContext();
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        messageQueue = new LinkedList<>();
    }

    /**
     * Synchronized together with takeFirstMessage, so threads can enqueue while the handler
     * drains. The handler is only started when its loop is not running; while it runs, the 2000 ms
     * loop picks up new messages.
     */
    public synchronized void enqueueMessage(String message) {
        messageQueue.add(message);
        if (!handlerRunning) {
            handlerRunning = true;
            ReaperLogger.debug(TAG, "send show toast message. text: " + message);
            // The message carries nothing the handler reads; it only starts the drain loop on the
            // main thread.
            handler.sendEmptyMessage(0);
        }
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Example: if "a" and "b" are enqueued together, "a" shows at 0 ms, "b" replaces it at
            // 2000 ms, and at 4000 ms the queue is empty, so the view is removed. An empty string
            // taken from the queue also ends the loop, leaving any later messages queued until the
            // next enqueue.
            String text = null;
            synchronized (ToastUtil.this) {
                if (!messageQueue.isEmpty()) {
                    text = takeFirstMessage();
                }
                if (TextUtils.isEmpty(text)) {
                    handlerRunning = false;
                }
            }
            ReaperLogger.debug(TAG, "handle show toast message. text: " + text);
            // Window calls run outside the lock so enqueuing threads are not blocked by view work.
            if (TextUtils.isEmpty(text)) {
                removeToast();
            } else {
                try {
                    showMsgToWindow(text);
                } catch (Throwable e) {
                    // If the overlay fails, the platform Toast shows the text instead, and the
                    // delayed message below still fires so the queue keeps draining.
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    ReaperLogger.debug(TAG, "handle show toast message. call Toast.makeText. text: " + text);
                    e.printStackTrace();
                }
                sendEmptyMessageDelayed(0, 2000);
            }
        }
    };

    public void showMsgToWindow(String text) {
        ReaperLogger.debug(TAG, "showMsgToWindow. text: " + text);
        // The view is created on the first text after a removal; while it exists, only its text is
        // updated.
        if (textView == null) {
            int padding = context.getResources().getDimensionPixelSize(R.dimen.reaper_toast_horizontal_padding);
            int verticalPadding = context.getResources().getDimensionPixelSize(R.dimen.reaper_toast_vertical_padding);

            textView = new TextView(context);
            // -1 is opaque white as an ARGB int.
            textView.setTextColor(-1);
            textView.setPadding(padding, verticalPadding, padding, verticalPadding);
            textView.setBackground(context.getResources().getDrawable(R.drawable.reaper_bg_toast));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setText(text);

            // The window is offset upward from the bottom by three times the horizontal padding,
            // and FLAG_NOT_FOCUSABLE leaves key input with the window beneath.
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    0, padding * 3, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            try {
                windowManager.addView(textView, layoutParams);
            } catch (RuntimeException e) {
                // Clearing the field makes the next call retry addView instead of updating a view
                // that was never attached; the rethrow lets the handler fall back to Toast.
                textView = null;
                throw e;
            }
        } else {
            textView.setText(text);
            windowManager.updateViewLayout(textView, layoutParams);
        }
    }

    private synchronized String takeFirstMessage() {
        // removeFirst throws on an empty list, which is why the handler checks isEmpty first; the
        // handler already holds this monitor, so re-entering it here does not block.
        return messageQueue.removeFirst();
    }

    public void removeToast() {
        ReaperLogger.debug(TAG, "removeToast");
        if (textView != null) {
            windowManager.removeViewImmediate(textView);
            // Clearing the field lets the next message create a new view.
            textView = null;
        }
    }

    /**
     * A false result or a missing listener falls through to showToastInternal; any Throwable is
     * logged and swallowed, so callers never see an exception.
     */
    public void showSingletonToast(String text) {
        try {
            if (showToastListener != null) {
                if (showToastListener.showToast(text)) {
                    ReaperLogger.debug(TAG, "[showSingletonToast] call ShowToastListener.showToast() success. text: " + text);
                } else {
                    ReaperLogger.debug(TAG, "[showSingletonToast] call ShowToastListener.showToast() failed. text: " + text);
                    showToastInternal(text);
                }
            } else {
                ReaperLogger.debug(TAG, "[showSingletonToast] ShowToastListener is null. text: " + text);
                showToastInternal(text);
            }
        } catch (Throwable e) {
            ReaperLogger.error(TAG, "[showSingletonToast] Show singleton toast exception. " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void showToastInternal(String text) {
        // Only when both checks pass does the text go through the queue; otherwise each call shows
        // its own platform Toast immediately, without queuing.
        if (PermissionUtils.canShowWindow(context) && ToastWindowUtils.isWindowToastEnabled(context)) {
            ReaperLogger.debug(TAG, "[showToast] show Toast with window. text: " + text);
            enqueueMessage(text);
        } else {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            ReaperLogger.debug(TAG, "[showToast] call Toast.makeText. text: " + text);
        }
    }

    public void setShowToastListener(ShowToastListener showToastListener) {
        this.showToastListener = showToastListener;
    }
}
