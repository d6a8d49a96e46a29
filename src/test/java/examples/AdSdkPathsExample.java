/*
 * Robolectric tests that call the bundled ad SDK entry points under a plain Application and check
 * the exact no-ad outcome each one reports. The splash test captures the listener's error
 * arguments, the WindAds test collects one callback per network adapter named by class, and the
 * InitChecker test runs the check and then reads the records kept by LogFactory. Every assertion
 * compares exact text, so a change in codes, messages or log wording in those SDK paths breaks
 * them.
 */
package examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ads.sdk.api.SplashAd;
import com.ads.sdk.config.AdConfig;
import com.norrinix.InitChecker;
import com.norrinix.LogFactory;
import com.norrinix.LogRecord;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The bundled ad SDK paths (com.ads, Sigmob adapters, norrinix InitChecker) against their no-ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkPathsExample {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own set-up Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void splashRequestGoesDownTheChannelsToNoAd() {
        // The config is built and given the activity before any splash request is made.
        new AdConfig.Builder().appId("1").appKey("k").adSdk("ads").build().loader(activity);
        String[] error = new String[1];
        // The dynamic proxy implements every listener method at once; only onADError is recorded,
        // joining its three arguments with spaces, e.g. 204, s7 and no ad give 204 s7 no ad.
        SplashAd.AdListener listener = (SplashAd.AdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SplashAd.AdListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onADError")) error[0] = args[0] + " " + args[1] + " " + args[2];
                    return null;
                });
        new SplashAd().loadAd(activity, new FrameLayout(activity), "splash", listener);
        // The check runs right after loadAd returns, so it passes only if the error callback has
        // run by then.
        assertEquals("204 s7 no ad", error[0]);
    }

    @Test
    public void windAdLoadsNetworkAdapterByNameToItsNoAdError() {
        List<String> errors = new ArrayList<>();
        // Each adapter is named by class string; the errors list keeps their order, one entry per
        // adapter unless a load succeeds.
        for (String adapter : Arrays.asList("com.sigmob.toutiao.TouTiaoSplashAdAdapter", "com.sigmob.Vungle.VungleRewardVideoAdapter")) {
            ADStrategy strategy = new ADStrategy(adapter, "app", "p1", Collections.emptyMap());
            WindAds.loadAd(activity, new FrameLayout(activity), new WindAdRequest("sigmob-1"), strategy, new WindAds.WindAdListener() {
                @Override public void onAdLoadSuccess(ADStrategy s) { errors.add("loaded"); }
                @Override public void onAdLoadError(WindAdAdapterError e) { errors.add(e.getErrorCode() + " " + e.getMessage()); }
            });
        }
        // The two networks report differently for the same placement p1: code 20001 for the first,
        // 0 for the second.
        assertEquals(Arrays.asList("20001 no ad for p1", "0 no ad id p1"), errors);
    }

    @Test
    public void initCheckerChecksTheHostPackage() {
        // a normal permission is granted at install; a dangerous one waits for the user
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Only INTERNET is granted, so the check must report READ_PHONE_STATE as not granted.
        InitChecker checker = InitChecker.getInstance(activity.getApplication());
        checker.recordStartTime();
        checker.runCheck();
        // Idling the main looper for two seconds of virtual time runs work that the check posted
        // with a delay, before the log is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StringBuilder log = new StringBuilder();
        // The records are joined one per line and the whole log is used as the failure message of
        // each check below.
        for (LogRecord record : LogFactory.current()) log.append(record).append('\n');
        assertTrue(log.toString(), log.toString().contains("已获得android.permission.INTERNET权限授权，权限级别：必须"));
        assertTrue(log.toString(), log.toString().contains("未授权权限android.permission.READ_PHONE_STATE，权限级别：强烈建议"));
        assertTrue(log.toString(), log.toString().contains("设备支持的ABI：[") && log.toString().contains("APK路径："));
    }
}
