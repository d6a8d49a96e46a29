/*
 * Defines every edge event type, each with a numeric code and a short text label, plus a lookup
 * that turns a code back into its type. The lookup map is filled once, when the enum class
 * initialises, so fromCode needs no setup call. Any code that is not in the map comes back as
 * UNKNOWN rather than null, so callers never need a null check.
 */
package com.alipay.edge.event.constant;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class EdgeEventConstant {
    /**
     * Codes fall into ranges: 0 to 19 for wallet events, 100 to 104 for mini-program events, 201
     * and 202 for app starts, and 300 on its own. Each code must stay distinct, because the lookup
     * map keeps only the last constant put under a repeated code.
     */
    @MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
    public enum EventEnum {
        //未知事件
        UNKNOWN(0, "unknown"),
        //截图事件
        WALLET_SCREEN_SHOT(1, "screen_shot"),
        //访问页面事件
        WALLET_PAGE_ACCESS(2, "page_access"),
        //相册扫码事件
        WALLET_SCAN_ALBUM(3, "scan_album"),
        //通话状态
        WALLET_PHONE_STATE(4, "phone_state"),
        //呼叫转移
        WALLET_CALL_FORWARD(5, "call_forward"),
        //安装应用
        WALLET_APP_INSTALL(6, "app_install"),
        //飞行模式
        WALLET_AIR_PLANE(7, "air_plane"),
        //下滑事件
        WALLET_SCROLL_DOWN(8, "scroll_down"),
        //点击复制事件
        WALLET_TRANSFER_COPY(9, "transfer_copy"),
        //支付事件
        WALLET_PAY(10, "pay"),
        //登录事件
        WALLET_LOGIN(11, "login"),
        //move foreground事件
        WALLET_FOREGROUND(12, "move_foreground"),
        //move background事件
        WALLET_BACKGROUND(13, "move_background"),
        //网络状态变化
        WALLET_NETWORK(14, "network_state"),
        //弹窗事件
        WALLET_EDGE_DIALOG(15, "edge_dialog"),
        // rpc
        WALLET_RPC(16, "rpc"),
        // 页面访问，客户端携带spm信息
        WALLET_PAGE_ACCESS_SPM(17, "page_access_spm"),
        // 截屏事件，客户端携带spm信息
        WALLET_SCREEN_SHOT_SPM(18, "screen_shot_spm"),
        // 客户端设备指纹上送事件
        WALLET_DFP_UPLOAD(19, "dfp_upload"),

        //小程序创建事件
        TINY_APP_CREATE(100, "tinyapp_create"),
        //进入小程序事件
        TINY_APP_ENTER(101, "tinyapp_enter"),
        //退出小程序事件
        TINY_APP_EXIT(102, "tinyapp_exit"),
        //进入小程序页面事件
        TINY_PAGE_ENTER(103, "tinyapp_page_enter"),
        //退出小程序页面事件
        TINY_PAGE_EXIT(104, "tinyapp_page_exit"),

        //外部启动应用事件
        MOBILEAEC_START_APP_OUTSIDE(201, "startapp_outside"),
        //内部启动应用事件
        MOBILEAEC_START_APP_INSIDE(202, "startapp_inside"),

        ANTI_SCALPER(300, "anti_scalper");

        private int code;

        private String label;

        EventEnum(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public int getCode() {
            return code;
        }

        /**
         * Maps each code to its constant. It is filled in the static block below, which runs after
         * every enum constant has been constructed, so allOf sees the full set.
         */
        private static final Map<Integer, EventEnum> eventByCode;

        static {
            eventByCode = new HashMap<Integer, EventEnum>();
            for (EventEnum p : EnumSet.allOf(EventEnum.class)) {
                eventByCode.put(p.getCode(), p);
            }
        }

        /**
         * For example, fromCode(17) returns WALLET_PAGE_ACCESS_SPM. fromCode(20) misses the map
         * and returns UNKNOWN, as does fromCode(0).
         */
        public static EventEnum fromCode(int code) {
            EventEnum type = eventByCode.get(code);
            if (type == null) {
                return UNKNOWN;
            }
            return type;
        }

        public String getLabel() {
            return this.label;
        }
    }

}
