/*
 * Starts a payment through either the WeChat or the Alipay SDK, chosen by the type passed to pay.
 * getInstance must be called first with an Activity, because it stores that context in static
 * fields that every later step uses. Alipay runs on a background thread and posts its result map
 * to a static Handler, which reports success, cancel or error to PayListenerUtils. The WeChat path
 * only sends the request and handles no result here.
 */
package com.valdato.realtimebus.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.apkfuns.logutils.LogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valdato.commonlib.utils.StringUtils;
import com.valdato.realtimebus.RealTimeApp;
import com.valdato.realtimebus.entity.WechatPayBean;
import com.valdato.realtimebus.util.alipayutil.PayResult;

import java.util.Map;

public class PayUtils {
    private static void showMessage(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static PayUtils instance;
    static final int SDK_PAY_FLAG = 1001;
    public static Context mContext;
    public static Activity mActivity;
    public static final int PAY_TYPE_WX = 1;
    public static final int PAY_TYPE_ALI = 2;

    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    // Only "9000" counts as success and only "6001" as cancel. Any other status,
                    // including null, is reported as an error.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        PayListenerUtils.getInstance(mContext).addSuccess();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        PayListenerUtils.getInstance(mContext).addCancel();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        PayListenerUtils.getInstance(mContext).addError();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private PayUtils() {
    }

    public static PayUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (PayUtils.class) {
                if (instance == null) {
                    instance = new PayUtils();
                }
            }
        }
        // These fields are overwritten on every call, so toasts, the Alipay task and the WeChat
        // API all use the latest caller's context. A non-Activity context makes the cast throw
        // ClassCastException.
        mContext = context;
        mActivity = (Activity) context;
        return instance;
    }

    private static void toAliPay(String orderInfo) {

        // payV2 blocks until the payment flow ends, so it runs on its own thread and hands the
        // result map back through mHandler tagged with SDK_PAY_FLAG.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(mActivity);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
            LogUtils.e("aliresult--->" + result);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static void toWXPay(String orderInfo) {

        // This locally registered API object is used only to log the registration result. The
        // request itself goes out through the app-wide API held by RealTimeApp.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
        LogUtils.e(api.registerApp("YOUR_WX_APP_ID"));
        // An empty orderInfo sends nothing. Otherwise it must be JSON matching WechatPayBean,
        // whose fields are copied one to one into the PayReq.
        if (!StringUtils.isEmpty(orderInfo)) {
            PayReq request = new PayReq();
            WechatPayBean bean = JSON.parseObject(orderInfo, WechatPayBean.class);
            request.appId = bean.getAppId();
            request.partnerId = bean.getPartnerid();
            request.prepayId = bean.getPrepayid();
            request.packageValue = bean.getPackage_();
            request.nonceStr = bean.getNoncestr();
            request.timeStamp = bean.getTimestamp();
            request.sign = bean.getSign();
            LogUtils.e(RealTimeApp.Companion.getInstance().getMWxApi().sendReq(request));
        }
    }

    /**
     * 支付类型
     *
     * @param type      1微信 2支付宝
     * @param orderInfo 支付信息 微信需对应实体转字符串
     */
    public void pay(int type, String orderInfo) {
        // Any type other than PAY_TYPE_WX (1) or PAY_TYPE_ALI (2) is ignored without any message.
        switch (type) {
            case PAY_TYPE_WX:
                toWXPay(orderInfo);
                break;
            case PAY_TYPE_ALI:
                toAliPay(orderInfo);
                break;
        }
    }
}
