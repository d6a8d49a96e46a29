// Stand-in for the Inside SDK's offline bus-code service: refreshes a stored card in the background
// and drops a card the server clears.
package com.alipay.android.phone.inside.offlinecode.plugin.service;

import android.content.Context;

import com.alipay.android.phone.inside.offlinecode.model.UnifyCardData;
import com.alipay.android.phone.inside.offlinecode.storage.UnifyCardDataStorage;

public class UnifyTrafficGenService {
    public void updateCardAsync(Context context, UnifyCardData cardData, String bizContent, String authSign) {
        new Thread(new UnifyCardUpdateTask(this, cardData, context, bizContent, authSign), "unify-card-update").start();
    }

    public void clearCard(Context context, UnifyCardData cardData) {
        UnifyCardDataStorage.getInstance().clearCardByUser(context, cardData.aimedChannelModel, cardData.userId);
    }
}
