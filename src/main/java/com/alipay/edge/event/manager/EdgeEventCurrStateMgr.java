/*
 * Tracks the user's current context in one shared EdgeEState: the page last accessed, by its spm,
 * and the last app start, inside or from outside. updateState feeds events into that state and
 * reports whether it changed. attachSpm stamps screenshot events with the current page's spm.
 * recordState is synchronized, so the compare and the update happen as one step for concurrent
 * callers.
 */
package com.alipay.edge.event.manager;

import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.edge.event.model.EdgeEState;
import com.alipay.edge.event.model.EdgeEvent;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 用户的当前状态
 */
@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class EdgeEventCurrStateMgr {

    private static volatile EdgeEventCurrStateMgr instance;
    private final EdgeEState state;

    public static EdgeEventCurrStateMgr getInstance() {
        if (instance == null) {
            synchronized (EdgeEventCurrStateMgr.class) {
                if (instance == null)
                    instance = new EdgeEventCurrStateMgr();
            }
        }
        return instance;
    }

    private EdgeEventCurrStateMgr() {
        state = new EdgeEState(null, null);
    }

    /**
     * Only WALLET_SCREEN_SHOT_SPM events gain a param; every other type is left untouched. If no
     * page has been recorded yet, the spm attached is the empty string.
     */
    public void attachSpm(EdgeEvent event) {
        switch (event.getEventType()) {
            case WALLET_SCREEN_SHOT_SPM:
                event.putParam("spm", getCurrentPage().spm);// 拼接当前页面spm
                break;
            default:
                break;
        }
    }

    /**
     * Slot 0 of the state is read as the page. The cast assumes only a Page is ever stored there.
     */
    private EdgeEState.Page getCurrentPage() {
        if (null == state.getState(0)) {
            return new EdgeEState.Page("");
        } else {
            return (EdgeEState.Page) state.getState(0);
        }
    }

    /**
     * @return 返回false表示状态未变化
     */
    public boolean updateState(EdgeEvent e) {
        // Event types that carry no state fall through and return true, so callers treat them as a
        // change. For example, two WALLET_PAGE_ACCESS_SPM events with the same spm give true and
        // then false.
        boolean result = true;
        switch (e.getEventType()) {
            case WALLET_PAGE_ACCESS_SPM:
                result = recordState(new EdgeEState.Page(e.getParam("spm")));
                break;
            case MOBILEAEC_START_APP_INSIDE:
                result = recordState(new EdgeEState.App(e.getParam("source_appid"), e.getParam("target_appid")));
                break;
            case MOBILEAEC_START_APP_OUTSIDE:
                result = recordState(new EdgeEState.App(e.getParam("bundle_id"), e.getParam("target_appid")));
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The new state is written only when it differs from the stored one, so a repeat neither
     * updates nor logs.
     */
    private synchronized boolean recordState(EdgeEState.State newState) {
        boolean isSame = state.isSameState(newState);
        if (!isSame) {
            state.updateState(newState);
            MLog.info("fraud", "update state data: " + newState.toString());
        }
        return !isSame;
    }

}
