// Stand-in for the Alipay Inside SDK (it works through the installed Alipay app and its cloud): what every action request carries, and the
// code it ends with when Alipay is not there.
package com.alipay.android.phone.inside.api.model;

public abstract class BaseModel<T> {
    private final T unavailableCode;
    private String appKey, alipayUserId, authToken;
    private boolean openAuthLogin, prisonBreak, thirdPartyApp, trojan;

    protected BaseModel(T unavailableCode) {
        this.unavailableCode = unavailableCode;
    }

    /** The code this action answers without Alipay installed or authorised. */
    public T getUnavailableCode() { return unavailableCode; }

    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getAlipayUserId() { return alipayUserId; }
    public void setAlipayUserId(String alipayUserId) { this.alipayUserId = alipayUserId; }
    public String getAuthToken() { return authToken; }
    public void setAuthToken(String authToken) { this.authToken = authToken; }
    public boolean isOpenAuthLogin() { return openAuthLogin; }
    public void setOpenAuthLogin(boolean openAuthLogin) { this.openAuthLogin = openAuthLogin; }
    public boolean isPrisonBreak() { return prisonBreak; }
    public void setPrisonBreak(boolean prisonBreak) { this.prisonBreak = prisonBreak; }
    public boolean isThirdPartyApp() { return thirdPartyApp; }
    public void setThirdPartyApp(boolean thirdPartyApp) { this.thirdPartyApp = thirdPartyApp; }
    public boolean isTrojan() { return trojan; }
    public void setTrojan(boolean trojan) { this.trojan = trojan; }
}
