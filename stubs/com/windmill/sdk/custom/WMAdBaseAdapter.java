// Stand-in for the WindMill mediation SDK (ad host, not served): what every custom adapter shares.
// The host creates the adapter by class name, binds it to a request and hears its results here.
package com.windmill.sdk.custom;

import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.models.BidPrice;

import java.util.Map;

public abstract class WMAdBaseAdapter {
    public static final int SHOW = 1, CLICK = 2, CLOSE = 3, SKIP = 4, SHOW_ERROR = 5, REWARD = 6, COMPLETE = 7;

    public interface Listener {
        void onAdapterLoaded(WMAdBaseAdapter adapter);

        void onAdapterFailed(WMAdBaseAdapter adapter, WMAdapterError error);

        void onAdapterEvent(WMAdBaseAdapter adapter, int event, Object arg);
    }

    private int channelId;
    private Listener listener;
    private BidPrice bidPrice;

    /** Stand-in hook: ties the adapter to the host's request. */
    public final void bind(int channelId, Listener listener) {
        this.channelId = channelId;
        this.listener = listener;
    }

    public abstract boolean isReady();

    public abstract void destroyAd();

    public abstract void notifyBiddingResult(boolean win, String price, Map<String, Object> extra);

    public final int getChannelId() {
        return channelId;
    }

    /** 0: the host runs a waterfall, no bidding. */
    public final int getBiddingType() {
        return 0;
    }

    public final AdInfo getAdInFo() {
        return new AdInfo(channelId);
    }

    public final BidPrice getBidPrice() {
        return bidPrice;
    }

    public final void callLoadSuccess() {
        if (listener != null) listener.onAdapterLoaded(this);
    }

    public final void callLoadFail(WMAdapterError error) {
        if (listener != null) listener.onAdapterFailed(this, error);
    }

    public final void callLoadBiddingSuccess(BidPrice price) {
        bidPrice = price;
    }

    protected final void event(int event, Object arg) {
        if (listener != null) listener.onAdapterEvent(this, event, arg);
    }
}
