/*
 * Bridges one splash ad placement between the WindAd mediation layer and the TT ad SDK. loadAd
 * builds an AdSlot and asks the SDK for a splash ad, and the SDK answers through the
 * SplashAdListener callbacks. presentVideoAd later puts the loaded ad's view into the host
 * container and registers this object for interaction callbacks. Every outcome goes to the
 * WindAdConnector set by initWithAdConnector, tagged with the latest ADStrategy. SDK setup is
 * delegated to the shared ToutiaoAdapterProxy. The isReady, isCloseToOut and isFailToOut flags are
 * reset on each load, so close and failure reports routed through handleAdClose and handleAdFail
 * go out at most once per load.
 */
package com.sigmob.toutiao;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

public class TouTiaoSplashAdAdapter extends WindAdAdapter implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {

    /**
     * Returned unchanged by getAdapterVersion; nothing in this class modifies it.
     */
    private int adapterVersion = 3000;

    /**
     * Splash ad stored by onSplashAdLoad; presentVideoAd shows it, and isReady requires it to be
     * non-null.
     */
    private TTSplashAd mSplashAD;

    /**
     * Set true only in onSplashAdLoad when the ad is non-null, and cleared at the start of every
     * loadAd.
     */
    private boolean isReady = false;

    /**
     * Guards handleAdClose so that a skip followed by a time-over yields a single close report;
     * loadAd clears it.
     */
    private Boolean isCloseToOut = false;
    /**
     * Receiver of every lifecycle report; each report is skipped while this is null, that is,
     * before initWithAdConnector.
     */
    private WindAdConnector mWindAdConnector;
    /**
     * Guards handleAdFail so that an SDK error and a timeout for the same load produce only one
     * failure report.
     */
    private Boolean isFailToOut = false;
    /**
     * Latest strategy passed to initializeSdk, loadAd or presentVideoAd; SDK callbacks report
     * against whichever value was stored last.
     */
    private ADStrategy mADStrategy;


    /**
     * Wraps the code and message unchanged; callers pass 0 when no SDK code exists.
     */
    private WindAdAdapterError convertError(int error_code, String msg) {
        return new WindAdAdapterError(error_code, msg);
    }

    /**
     * The flag is set even when the connector is null, so that close is never reported later for
     * this load.
     */
    private void handleAdClose() {

        if (!isCloseToOut) {
            if (mWindAdConnector != null) {
                mWindAdConnector.adapterDidCloseAd(TouTiaoSplashAdAdapter.this, mADStrategy, true);
            }
            isCloseToOut = true;
        }
    }

    /**
     * Same once-per-load pattern as handleAdClose, used by onError and onTimeout.
     */
    private void handleAdFail(WindAdAdapterError error) {
        if (!isFailToOut) {
            if (mWindAdConnector != null) {
                mWindAdConnector.adapterDidFailToLoadAd(TouTiaoSplashAdAdapter.this, mADStrategy, error);
            }
            isFailToOut = true;
        }
    }

    /**
     * These activity lifecycle hooks do nothing in this adapter.
     */
    @Override
    public void onCreate(Activity activity) {

    }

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
    public int getAdapterVersion() {
        return adapterVersion;
    }

    @Override
    public void initWithAdConnector(WindAdConnector adConnector) {
        mWindAdConnector = adConnector;
    }

    /**
     * Any Throwable, errors included, is logged and swallowed, so callers learn the outcome only
     * through isInit.
     */
    @Override
    public void initializeSdk(Context activity, ADStrategy adStrategy) {
        try {
            mADStrategy = adStrategy;
            ToutiaoAdapterProxy.getInstance().initializeSdk(activity, adStrategy);
        } catch (Throwable t) {
            SigmobLog.e("init tt fail : " + t.getMessage());
        }
    }

    @Override
    public boolean isInit() {
        return ToutiaoAdapterProxy.getInstance().isInit();
    }

    /**
     * The argument is ignored; readiness belongs to this adapter instance, not to a strategy.
     */
    @Override
    public boolean isReady(ADStrategy adStrategy) {
        return isReady && mSplashAD != null;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup bottomView, WindAdRequest windAdRequest, ADStrategy adStrategy) {
        try {
            mADStrategy = adStrategy;
            // Flags are cleared first so the new load can report a close and a failure again.
            isReady = false;
            isCloseToOut = false;
            isFailToOut = false;
            // A null activity is reported straight to the connector, without going through
            // handleAdFail.
            if (activity == null) {
                if (mWindAdConnector != null) {
                    mWindAdConnector.adapterDidFailToLoadAd(this, adStrategy, convertError(0, "activity is null"));
                }
                return;
            }

            String ad_pid = adStrategy.getPlacement_id();
            SigmobLog.i(TouTiaoSplashAdAdapter.this.getClass().getSimpleName() + " loadAd " + ad_pid);
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            final AdSlot.Builder builder = new AdSlot.Builder().setCodeId(ad_pid).setSupportDeepLink(true);

            // A null, empty or "0" templateType selects the express size, and any other value,
            // such as "1", selects the image size; both use 1080x1920. The checks compare against
            // strings, so a non-string value such as Integer 0 takes the image branch.
            Object mhighCLick = adStrategy.getOptions().get("templateType");
            if (mhighCLick == null || mhighCLick.equals("") || mhighCLick.equals("0")) {
                builder.setExpressViewAcceptedSize(1080, 1920);
            } else {
                builder.setImageAcceptedSize(1080, 1920);
            }

            // The SDK answers later on this object through onSplashAdLoad, onError or onTimeout.
            mTTAdNative.loadSplashAd(builder.build(), this);
        } catch (Exception e) {
            if (mWindAdConnector != null) {
                mWindAdConnector.adapterDidFailToLoadAd(this, adStrategy, convertError(0, e.getMessage()));
            }
        }


    }

    @Override
    public void reset() {

    }

    /**
     * Replaces everything in viewGroup with the splash view. A null viewGroup throws, and the
     * catch reports a play failure. The interaction listener is registered only after the view is
     * attached.
     */
    @Override
    public void presentVideoAd(Activity activity, ViewGroup viewGroup, ADStrategy adStrategy) {
        try {
            mADStrategy = adStrategy;
            SigmobLog.i(TouTiaoSplashAdAdapter.this.getClass().getSimpleName() + " presentVideoAd " + adStrategy.getPlacement_id());
            if (mSplashAD != null) {
                View view = mSplashAD.getSplashView();
                viewGroup.removeAllViews();
                viewGroup.addView(view);
                mSplashAD.setSplashInteractionListener(this);
            } else {
                if (mWindAdConnector != null) {
                    mWindAdConnector.adapterDidFailToPlayingAd(this, adStrategy, convertError(0, "mKsSplashScreenAd is null"));
                }
            }
        } catch (Exception e) {
            if (mWindAdConnector != null) {
                mWindAdConnector.adapterDidFailToPlayingAd(this, adStrategy, convertError(0, e.getMessage()));
            }
        }
    }

    /**
     * The view and int arguments from the SDK are not forwarded; only the current strategy is
     * reported.
     */
    @Override
    public void onAdClicked(View view, int i) {
        SigmobLog.i(TouTiaoSplashAdAdapter.class.getSimpleName() + " onAdClicked");
        if (mWindAdConnector != null) {
            mWindAdConnector.adapterDidAdClick(this, mADStrategy);
        }
    }

    @Override
    public void onAdShow(View view, int i) {
        SigmobLog.i(TouTiaoSplashAdAdapter.class.getSimpleName() + " onAdShow");
        if (mWindAdConnector != null) {
            mWindAdConnector.adapterDidStartPlayingAd(this, mADStrategy);
        }
    }

    /**
     * A skip is reported first and then a close; a later onAdTimeOver is absorbed by isCloseToOut.
     */
    @Override
    public void onAdSkip() {
        SigmobLog.i(TouTiaoSplashAdAdapter.class.getSimpleName() + " onAdSkip");
        if (mWindAdConnector!= null){
            mWindAdConnector.adapterDidSkipAd(TouTiaoSplashAdAdapter.this,mADStrategy);
        }
        handleAdClose();


    }

    /**
     * The countdown ending counts as a close, with no skip report.
     */
    @Override
    public void onAdTimeOver() {
        SigmobLog.i(TouTiaoSplashAdAdapter.class.getSimpleName() + " onAdTimeOver");
        handleAdClose();
    }

    /**
     * The SDK code and message pass through unchanged.
     */
    @Override
    public void onError(int i, String s) {
        SigmobLog.i(TouTiaoSplashAdAdapter.class.getSimpleName() + " onError: " + i + ":" + s);
        handleAdFail(convertError(i, s));
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        SigmobLog.i(TouTiaoSplashAdAdapter.class.getSimpleName() + " onSplashAdLoad");
        // A null ad is reported straight to the connector, bypassing handleAdFail, and leaves
        // isReady false.
        if (ttSplashAd == null) {
            if (mWindAdConnector != null) {
                mWindAdConnector.adapterDidFailToLoadAd(this, mADStrategy, convertError(0, "ttSplashAd is null"));
            }
            return;
        }
        mSplashAD = ttSplashAd;
        isReady = true;
        if (mWindAdConnector != null) {
            mWindAdConnector.adapterDidLoadAdSuccessAd(this, mADStrategy);
        }
    }

    @Override
    public void onTimeout() {
        SigmobLog.i(TouTiaoSplashAdAdapter.class.getSimpleName() + " onTimeout");
        handleAdFail(convertError(0, "ttSplashAd is onTimeout"));
    }
}
