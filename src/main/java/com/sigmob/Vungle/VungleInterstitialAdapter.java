/*
 * Bridges the Vungle SDK to the WindAd mediation layer for interstitial placements. The mediation
 * layer hands in a connector, asks VungleAdapterProxy to initialize, then calls loadAd and
 * presentVideoAd with an ADStrategy whose placement id is passed straight to Vungle. Vungle's load
 * and play callbacks become connector calls for load success, load failure, play start, click,
 * play failure and close. Every failure the methods catch, whether an empty placement id, a Vungle
 * error or a thrown exception, reaches the connector as a WindAdAdapterError with code 0 instead
 * of escaping to the caller.
 */
package com.sigmob.Vungle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleInterstitialAdapter extends WindAdAdapter {

    /**
     * Holds this adapter so the anonymous Vungle callbacks below can hand the adapter, not the
     * callback object, to the connector; inside those classes a bare this would mean the callback.
     */
    private WindAdAdapter adAdapter = this;

    /**
     * Set only by initWithAdConnector; while it is null, every result below is logged and then
     * dropped, so the connector must be supplied before loading or presenting.
     */
    private WindAdConnector mWindAdConnector;

    private int adapterVersion = 3000;

    public VungleInterstitialAdapter() {


    }

    @Override
    public int getAdapterVersion() {
        return adapterVersion;
    }

    @Override
    public void initWithAdConnector(WindAdConnector mWindAdConnector) {
        this.mWindAdConnector = mWindAdConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy strategy) {
        try {
            // Passes the current connector to the proxy, so initWithAdConnector must run first or
            // the proxy receives null. A throwable is only printed here and is never reported to
            // the connector.
            VungleAdapterProxy.getInstance().initializeSdk(context, strategy, this.mWindAdConnector, this.adAdapter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isInit() {
        // Answers from VungleAdapterProxy rather than from any field here; the reward video
        // adapter asks the same accessor.
        return VungleAdapterProxy.getInstance().isInit();
    }

    @Override
    public boolean isReady(ADStrategy strategy) {

        // A null strategy counts as not ready; otherwise Vungle decides from the placement id
        // alone.
        if (strategy != null) {
            return Vungle.canPlayAd(strategy.getPlacement_id());
        }
        return false;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, WindAdRequest windAdRequest, final ADStrategy adStrategy) {
        try {

            // A null adStrategy throws here and lands in the catch block below, which reports a
            // load failure carrying that null strategy.
            final String placemenID = adStrategy.getPlacement_id();
            // TextUtils.isEmpty treats null and the empty string alike, so both take the invalid
            // slot id branch and never reach Vungle.
            if (!TextUtils.isEmpty(placemenID)) {
                SigmobLog.i(this.getClass().getSimpleName() + " loadAd " + placemenID);

                Vungle.loadAd(placemenID, new LoadAdCallback() {

                    @Override
                    public void onAdLoad(String id) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdLoad()");

                        if (mWindAdConnector != null) {
                            mWindAdConnector.adapterDidLoadAdSuccessAd(adAdapter, adStrategy);
                        }
                    }

                    @Override
                    public void onError(String s, VungleException throwable) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onError " + throwable.getMessage());

                        if (mWindAdConnector != null) {
                            // The failing id is appended so the error names the placement, giving
                            // the Vungle message followed by " id " and the id string.
                            WindAdAdapterError error = new WindAdAdapterError(0, throwable.getLocalizedMessage() + " id " + s);
                            mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error);

                        }

                    }
                });

            } else {
                if (mWindAdConnector != null) {
                    // Here placemenID is null or empty, so the message ends in " id null" or " id
                    // " respectively.
                    WindAdAdapterError error = new WindAdAdapterError(0, WindAdError.ERROR_INVALID_ADSLOT_ID.getMessage() + " id " + placemenID);
                    mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error);
                }


            }

        } catch (Throwable throwable) {

            // Catches anything thrown while starting the load, including from Vungle.loadAd, and
            // turns it into a load failure callback instead of an exception for the caller.
            if (mWindAdConnector != null) {
                WindAdAdapterError error = new WindAdAdapterError(0, throwable.getMessage());
                mWindAdConnector.adapterDidFailToLoadAd(adAdapter, adStrategy, error);

            }

        }

    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup viewGroup, final ADStrategy adStrategy) {
        try {
            // As in loadAd, a null adStrategy throws here and is reported through the catch block
            // as a play failure.
            final String placemenID = adStrategy.getPlacement_id();
            if (!TextUtils.isEmpty(placemenID)) {

                SigmobLog.i(this.getClass().getSimpleName() + " presentVideoAd " + placemenID);

                // No AdConfig is passed. Only start, click, error and the three-argument onAdEnd
                // reach the connector; the other callbacks only log.
                Vungle.playAd(placemenID, null, new PlayAdCallback() {
                    @Override
                    public void onAdStart(String id) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdStart()");

                        if (mWindAdConnector != null) {
                            mWindAdConnector.adapterDidStartPlayingAd(adAdapter, adStrategy);
                        }
                    }

                    @Override
                    public void onAdEnd(String id) {

                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdEnd()");
                    }

                    @Override
                    public void onAdClick(String id) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdClick()");

                        if (mWindAdConnector != null) {
                            mWindAdConnector.adapterDidAdClick(adAdapter, adStrategy);
                        }

                    }

                    @Override
                    public void onAdLeftApplication(String id) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdLeftApplication()");

                    }

                    @Override
                    public void onAdRewarded(String id) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdRewarded()");

                    }

                    @Override
                    public void onAdViewed(String s) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdViewed()");
                    }

                    @Override
                    public void onError(String s, VungleException throwable) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onError " + throwable.getMessage());

                        if (mWindAdConnector != null) {
                            // Unlike the load error, no placement id is appended to this message.
                            WindAdAdapterError error = new WindAdAdapterError(0, throwable.getLocalizedMessage());
                            mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, adStrategy, error);

                        }

                    }

                    @Override
                    public void onAdEnd(String s, boolean b, boolean b1) {
                        SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdStart " + b);
                        if (mWindAdConnector != null) {
                            // Close is always reported with false, whatever flags Vungle passes to
                            // onAdEnd; the reward video adapter forwards the first flag instead.
                            mWindAdConnector.adapterDidCloseAd(adAdapter, adStrategy, false);
                        }

                    }
                });


            } else {

                if (mWindAdConnector != null) {
                    // An empty id at present time is reported as a not-ready play failure, not as
                    // the invalid slot id error loadAd uses.
                    WindAdAdapterError error = new WindAdAdapterError(0, WindAdError.ERROR_SIGMOB_NOT_READY.getMessage());
                    mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, adStrategy, error);
                }


            }

        } catch (Throwable throwable) {
            if (mWindAdConnector != null) {
                WindAdAdapterError error = new WindAdAdapterError(0, throwable.getMessage());
                mWindAdConnector.adapterDidFailToPlayingAd(adAdapter, adStrategy, error);
            }

        }
    }


    /**
     * The activity lifecycle hooks and reset below do no work in this adapter.
     */
    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onCreate(Activity activity) {


    }
}
