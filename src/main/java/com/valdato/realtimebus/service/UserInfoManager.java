/*
 * Keeps the signed-in user for the whole application in a lazily created singleton. setUserBean
 * stores the user in memory, copies id, nickname and avatar into shared preferences, caches the
 * whole object under key_userinfo, and then notifies every registered listener. Reads go through
 * getUserBean, which falls back to the cached object when nothing is in memory, so user info
 * persists until it is replaced. The listener list is guarded by synchronizing on the list itself.
 */
package com.valdato.realtimebus.service;

import android.content.Context;
import android.text.TextUtils;

import com.valdato.commonlib.utils.SPUtils;
import com.valdato.realtimebus.entity.AuthUserRespBean;
import com.valdato.realtimebus.util.HistoryRecordUtils;

import java.util.ArrayList;
import java.util.List;

/**用户信息
 */
public class UserInfoManager {
    /**
     * Created on the first getInstance call with the application context, so the instance holds no
     * activity.
     */
    private static UserInfoManager mInstance;

    private static SPUtils mSPUtils;

    private AuthUserRespBean mUserBean;

    public interface OnChangeUserInfo {
        void onChangeUserInfo();
    }

    private Context mContext;

    private List<OnChangeUserInfo> mOnChangeUserInfos = new ArrayList<>();

    private boolean mIsEqualAccount = true;

    private UserInfoManager(Context context) {
        mContext = context;
    }

    public static UserInfoManager getInstance(Context context) {
        // Static and rebuilt from the given context on every call, so getInstance must run before
        // setUserBean can write preferences.
        mSPUtils = new SPUtils(context);
        if (mInstance == null) {
            mInstance = new UserInfoManager(context.getApplicationContext());
        }
        return mInstance;
    }

    public void addOnChangeUserInfoListener(OnChangeUserInfo listener) {
        synchronized (mOnChangeUserInfos) {
            // Duplicate registrations are ignored, so each listener is called once per dispatch.
            if (!mOnChangeUserInfos.contains(listener)) {
                mOnChangeUserInfos.add(listener);
            }
        }
    }


    public void dispatchOnChangeUserInfo() {
        synchronized (mOnChangeUserInfos) {
            // Listeners run while the lock is held and the list is being iterated, so a callback
            // must not add or remove listeners.
            for (OnChangeUserInfo listener : mOnChangeUserInfos) {
                listener.onChangeUserInfo();
            }
        }
    }


    public String getUid() {
        if (getUserBean() == null) {
            return "";
        }
        return !TextUtils.isEmpty(getUserBean().getUserId()) ? getUserBean().getUserId() : "";
    }

    public String getUserName() {
        if (getUserBean() == null) {
            return "";
        }
        // Returns the nickname when username is empty and the mobile number otherwise; for
        // example, an empty username with a nickname set yields the nickname.
        return TextUtils.isEmpty(getUserBean().getUsername())
                ? getUserBean().getNickname() : getUserBean().getMobile();
    }

    public boolean isLogin() {
        if (getUserBean() == null) {
            return false;
        }
        // Logged in means the user, taken from memory or the cache, has a non-empty user id.
        return !TextUtils.isEmpty(getUserBean().getUserId());
    }

    public void removeOnChangeUserInfoListener(OnChangeUserInfo listener) {
        synchronized (mOnChangeUserInfos) {
            if (mOnChangeUserInfos.contains(listener)) {
                mOnChangeUserInfos.remove(listener);
            }
        }
    }

    /**
     * 更新用户信息
     */
    public void setUserBean(AuthUserRespBean userBean) {
        // A null user still overwrites the cache and notifies listeners, but leaves the stored
        // preference values unchanged.
        mUserBean = userBean;
        if (null != userBean) {
            mSPUtils.putString("user_id", userBean.getUserId());
            mSPUtils.putString("user_name", mUserBean.getNickname());
            mSPUtils.putString("user_img", mUserBean.getAvatar());
        }

        //缓存用户信息
        HistoryRecordUtils.saveEntryHistoryData(mContext, userBean, "key_userinfo");
        dispatchOnChangeUserInfo();
    }

    public String getHeadUrl() {
        if (getUserBean() == null) {
            return "";
        }
        return getUserBean().getAvatar();
    }

    public AuthUserRespBean getUserBean() {
        // When the field is null the cache is read on every call, because the result is never
        // assigned back to mUserBean.
        return mUserBean == null
                //从缓存中获取用户信息
                ? (AuthUserRespBean) HistoryRecordUtils.getHistoryData(mContext, "key_userinfo") : mUserBean;
    }


}
