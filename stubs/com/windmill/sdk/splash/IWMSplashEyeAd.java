// Stand-in for the WindMill mediation SDK (ad host, not served): a splash kept on screen after close.
package com.windmill.sdk.splash;

public interface IWMSplashEyeAd {
}
