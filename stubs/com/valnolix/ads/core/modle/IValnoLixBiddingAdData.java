// Stand-in for the ValnoLix ad SDK (ad service, not served): a loaded ad's bid (the stand-in
// never has one).
package com.valnolix.ads.core.modle;

public interface IValnoLixBiddingAdData {
    enum LOSS_REASON {
        PRICE_FILTER
    }

    double getEcpm();

    void notifyWin(int price);

    void notifyLoss(int price, LOSS_REASON reason, String winner);
}
