/*
 * Runs one background refresh of a unify traffic card. It sends the card's channel, user, type and
 * number, along with the platform biz content and sign, to the card center RPC. On a SUCCESS code
 * it copies the returned fields into the same UnifyCardData object and saves that object through
 * UnifyCardDataStorage. On any other code it logs the failure and, when the response is flagged
 * for cleaning, asks the owning UnifyTrafficGenService to clear the card.
 */
package com.alipay.android.phone.inside.offlinecode.plugin.service;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.offlinecode.model.UnifyCardData;
import com.alipay.android.phone.inside.offlinecode.rpc.ScardCenterRpcProvider;
import com.alipay.android.phone.inside.offlinecode.rpc.model.ScardCenterRes;
import com.alipay.android.phone.inside.offlinecode.storage.UnifyCardDataStorage;

/**
 * The task changes the passed cardData in place, so any other holder of that reference sees the
 * refreshed values after run finishes.
 */
class UnifyCardUpdateTask implements Runnable {

    final Context context;
    final String platformBizContent;
    final String platformAuthSign;
    final UnifyCardData cardData;
    final UnifyTrafficGenService service;

    @Override
    public void run() {
        ScardCenterRpcProvider rpcProvider = new ScardCenterRpcProvider();
        try {
            ScardCenterRes ret = rpcProvider.unifyGenCode(context, cardData.aimedChannelModel, cardData.userId, cardData.getCardType(), cardData.getCardNo(), platformBizContent, platformAuthSign);
            // This is an alias, not a copy: every assignment below changes the caller's instance.
            UnifyCardData oldCardData = cardData;
            if (TextUtils.equals(ret.code, "SUCCESS")) {
                // 生码成功
                LoggerFactory.d().a("unifytraffic", BehaviorType.EVENT, "UnifyUpdateCardDataAsyncResult").a("success");
                // With a null result the card keeps its old fields but is still reset, timestamped
                // and saved.
                if (ret.result != null) {
                    // Missing keys give "" from optString and 0 from optInt, so a key absent from
                    // the response overwrites the old value with empty or zero.
                    oldCardData.userInst = ret.getJSONResult().optString("userInst");
                    oldCardData.userId = ret.getJSONResult().optString("userId");
                    oldCardData.aimedChannelModel = ret.getJSONResult().optString("aimedChannelModel");
                    oldCardData.cardType = ret.getJSONResult().optString("cardType");
                    oldCardData.cardNo = ret.getJSONResult().optString("cardNo");
                    oldCardData.cardDetail = ret.getJSONResult().optString("detail");
                    oldCardData.cardData = ret.getJSONResult().optString("data");
                    oldCardData.cardConfig = ret.getJSONResult().optString("config");
                    oldCardData.userAuthValidSeconds = ret.getJSONResult().optInt("userAuthValidSeconds");
                    oldCardData.merAuthExpireSeconds = ret.getJSONResult().optInt("merAuthExpireSeconds");
                    oldCardData.singleQuotaAmount = ret.getJSONResult().optInt("singleQuotaAmount");
                }
                oldCardData.resetOgTimes();
                oldCardData.refreshUpdateTime();
                // The save key comes from the userId and aimedChannelModel just taken from the
                // response. If the server returns different values, the card is stored under a new
                // identify, and that identify becomes the selected one.
                UnifyCardDataStorage.getInstance().saveCardData(context, oldCardData);
            } else {
                LoggerFactory.d().a("unifytraffic", BehaviorType.EVENT, "UnifyUpdateCardDataAsyncResult").a("fail");
                // Only failures flagged by isCleanCard remove the card; other failures leave the
                // stored data untouched.
                if (ret.isCleanCard()) {
                    // 需要清卡
                    service.clearCard(context, cardData);
                }
            }
        } catch (Throwable ex) {
            // If logging the exception itself throws, LoggerFactory.b() still runs before the
            // rethrow, matching the normal path at the end of run.
            try {
                LoggerFactory.e().a("unifytraffic", "UnifyUpdateCardDataAsyncEx", ex);
            } catch (Throwable error) {
                LoggerFactory.b();
                throw error;
            }
        }
        LoggerFactory.b();
    }

    UnifyCardUpdateTask(UnifyTrafficGenService service, UnifyCardData cardData, Context context, String platformBizContent, String platformAuthSign) {
        this.service = service;
        this.cardData = cardData;
        this.context = context;
        this.platformBizContent = platformBizContent;
        this.platformAuthSign = platformAuthSign;
    }
}
