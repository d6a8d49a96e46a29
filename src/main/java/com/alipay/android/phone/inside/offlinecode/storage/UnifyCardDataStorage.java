/*
 * Persists unify traffic card data, with room for several cards per user. Each (aimedChannelModel,
 * userId) pair has a store key holding a JSON map. In that map each card identify points to the
 * card's serialized JSON, and "selectedCardIdentify" names the card saved last. Reads go through
 * the in-memory cache cardDataByUser, which is filled lazily from a backing store: an encrypted
 * SharedPreferences entry when InsideSecurity.a().b() is true, otherwise the security guard
 * dynamic data store. Saves and clears update the cache first and the backing store second.
 */
package com.alipay.android.phone.inside.offlinecode.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.offlinecode.model.UnifyCardData;
import com.alipay.android.phone.inside.offlinecode.utils.Encryption;
import com.alipay.android.phone.inside.security.adapter.InsideSecurity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 支持多个用户刷卡码
public class UnifyCardDataStorage {
    static final String TAG = "inside";
    private static final String SP_DATA_KEY = "inside_bus_code_data";
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static UnifyCardDataStorage instance;
    private IDynamicDataStoreComponent mDynamicStore;
    /**
     * Maps a store key from getStoreKeyByUser to that user's card map. Only parsed, non-null maps
     * are put here.
     */
    private Map<String, JSONObject> cardDataByUser = null;

    private UnifyCardDataStorage() {
    }

    // cardIdentify为空时，取当前选中的卡数据。
    private String getCardDataByCard(Context context, String aimedChannelModel, String userId, String cardIdentify) {
        // An empty cardIdentify falls back to the stored selected identify. If no entry matches,
        // optString with a null default returns null, and getCardData passes that null on to
        // UnifyCardData.parse.
        String cardData = null;
        JSONObject cardMapByUser = getCardMapByUser(context, aimedChannelModel, userId);
        if (null != cardMapByUser) {
            try {
                String selectedIdentify = cardIdentify;
                if (TextUtils.isEmpty(cardIdentify)) {
                    // 使用默认cardIdentify
                    selectedIdentify = cardMapByUser.optString(getStoreKeyOfSelectedCardIdentify(), "");
                }
                LoggerFactory.f().c("unifyTraffic", "getCardDataByCard:" + cardIdentify + "|" + selectedIdentify + "|" + cardMapByUser);
                cardData = cardMapByUser.optString(selectedIdentify, null);
            } catch (Throwable e) {
                LoggerFactory.f().c(TAG, e);
            }
        }
        return cardData;
    }

    /**
     * Joins the two parts with the channel first, even though userId is the first argument.
     * Examples: ("u1","c") gives "c_u1", (null,"c") gives "c", ("u1",null) gives "u1", and both
     * empty gives "".
     */
    public static String getCardIdentify(String userId, String aimedChannelModel) {
        StringBuilder cardIdentify = new StringBuilder();
        if (!TextUtils.isEmpty(aimedChannelModel)) {
            cardIdentify.append(aimedChannelModel);
        }
        if (!TextUtils.isEmpty(userId)) {
            if (cardIdentify.length() > 0) cardIdentify.append("_");
            cardIdentify.append(userId);
        }
        return cardIdentify.toString();
    }

    /**
     * The component is kept after the first successful fetch. A throw leaves it null, so the next
     * call tries again.
     */
    private IDynamicDataStoreComponent getDynamicStore(Context context) {
        if (mDynamicStore != null) {
            LoggerFactory.f().c(TAG, "UnifyCardDataStorage:: 000");
            return mDynamicStore;
        }
        LoggerFactory.f().c(TAG, "UnifyCardDataStorage:: 001");
        try {
            mDynamicStore = SecurityGuardManager.getInstance(context).getDynamicDataStoreComp();
        } catch (Throwable throwable) {
            LoggerFactory.f().c(TAG, throwable);
        }
        LoggerFactory.f().c(TAG, "UnifyCardDataStorage:: 002");
        return mDynamicStore;
    }

    public static UnifyCardDataStorage getInstance() {
        return instance != null ? instance : (instance = new UnifyCardDataStorage());
    }

    // userId可以为空
    private String getStoreKeyByUser(String aimedChannelModel, String userId) {
        // An empty pair only logs a warning. The key is still built.
        if (TextUtils.isEmpty(aimedChannelModel) && TextUtils.isEmpty(userId)) {
            LoggerFactory.f().c(TAG, "UnifyCardDataStorage::getDefautlCodeKey > userid empty!");
        }
        // Plain concatenation turns null into the text "null". For example, channel "c" with user
        // null gives "unify_traffic_card_data_c_null".
        return "unify_traffic_card_data_" + aimedChannelModel + "_" + userId;
    }

    private void saveCardDataByCard(Context context, String aimedChannelModel, String userId, String cardIdentify, String cardDataJson) {
        JSONObject cardMapByUser = getCardMapByUser(context, aimedChannelModel, userId);
        if (cardMapByUser == null) {
            cardMapByUser = new JSONObject();
        }
        try {
            // The selected identify is written after the card entry, so every save also makes that
            // card the current one.
            cardMapByUser.put(cardIdentify, cardDataJson);

            // 当前刷卡记录
            cardMapByUser.put(getStoreKeyOfSelectedCardIdentify(), cardIdentify);
        } catch (Throwable e) {
            LoggerFactory.f().c(TAG, e);
        }
        saveCardMapByUser(context, aimedChannelModel, userId, cardMapByUser);
    }

    private void saveCardMapByUser(Context context, String aimedChannelModel, String userId, JSONObject json) {
        String key = getStoreKeyByUser(aimedChannelModel, userId);

        if (cardDataByUser == null) {
            cardDataByUser = new HashMap<>();
        }
        // The cache is updated before the backing write, so the new map stays visible in this
        // process even if the write throws.
        cardDataByUser.put(key, json);

        try {
            if (InsideSecurity.a().b()) {
                saveDataToSP(context, key, json.toString());
            } else {
                getDynamicStore(context).putString(key, json.toString());
            }
        } catch (Throwable ex) {
            LoggerFactory.e().a("busCode", "SaveCardByUserEx", ex);
        }
    }

    public void clearCardByUser(Context context, String aimedChannelModel, String userId) {
        // Removes the whole card map for the pair, with every card in it, not a single card.
        String key = getStoreKeyByUser(aimedChannelModel, userId);
        if (cardDataByUser != null) {
            cardDataByUser.remove(key);
        }

        try {
            if (InsideSecurity.a().b()) {
                removeDataInSP(context, key);
            } else {
                getDynamicStore(context).removeString(key);
            }
        } catch (Throwable throwable) {
            LoggerFactory.f().c(TAG, throwable);
        }
    }

    public UnifyCardData getCardData(Context context, String aimedChannelModel, String userId, String cardIdentify) {
        UnifyCardData cardData = UnifyCardData.parse(getCardDataByCard(context, aimedChannelModel, userId, cardIdentify));
        // Returns null both when parsing yields null and when the parsed card reports isIllegal.
        if (cardData != null && !cardData.isIllegal()) return cardData;
        return null;
    }

    public JSONObject getCardMapByUser(Context context, String aimedChannelModel, String userId) {
        if (cardDataByUser == null) {
            cardDataByUser = new HashMap<>();
        }
        String key = getStoreKeyByUser(aimedChannelModel, userId);
        JSONObject json = cardDataByUser.get(key);
        // A key cached earlier returns its map without touching storage. An absent key triggers a
        // read from the same backing store that saveCardMapByUser writes to.
        if (!cardDataByUser.containsKey(key)) {
            try {
                String data;
                if (InsideSecurity.a().b()) {
                    data = getDataFromSP(context, key);
                } else {
                    data = getDynamicStore(context).getString(key);
                }

                // Empty or unparsable data leaves the key uncached, so later calls read storage
                // again and return null meanwhile.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        json = new JSONObject(data);
                        cardDataByUser.put(key, json);
                    } catch (Throwable e) {
                        LoggerFactory.f().c(TAG, e);
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.f().c(TAG, e);
            }
        }
        return json;
    }

    public void saveCardData(Context context, UnifyCardData cardData) {
        String userId = cardData.getUserId();
        String aimedChannelModel = cardData.getAimedChannelModel();
        // The identify comes from the same pair as the store key, so each card saved here lands in
        // its own user's map under an identify such as "c_u1".
        String cardIdentify = getCardIdentify(userId, aimedChannelModel);
        saveCardDataByCard(context, aimedChannelModel, userId, cardIdentify, cardData.serializeJson());
    }

    private String getDataFromSP(Context context, String key) {
        SharedPreferences shared = getSharedPreferences(context, key);
        // A missing entry reads as "" and goes to Encryption.decrypt like any stored value.
        String decrypt = Encryption.decrypt(shared.getString(SP_DATA_KEY, ""));
        return decrypt;
    }

    /**
     * Each store key gets its own private preferences file, and the data lives under the single
     * entry SP_DATA_KEY.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private String getStoreKeyOfSelectedCardIdentify() {
        return "selectedCardIdentify";
    }

    private void removeDataInSP(Context context, String key) {
        SharedPreferences shared = getSharedPreferences(context, key);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        shared.edit().remove(SP_DATA_KEY).apply();
    }

    private void saveDataToSP(Context context, String key, String data) {
        SharedPreferences shared = getSharedPreferences(context, key);
        // The JSON is encrypted before writing, and getDataFromSP reverses this with
        // Encryption.decrypt.
        shared.edit().putString(SP_DATA_KEY, Encryption.encrypt(data)).apply();
    }
}
