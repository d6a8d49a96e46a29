/*
 * Obtains an identifier string for the device and delivers it once through OaIdListener.callBack.
 * On API 21 and up it initialises MdidSdkHelper, whose OnSupport callback passes the OAID when it
 * looks valid and a random UUID otherwise. A 300 ms timer falls back to a random UUID for certain
 * init result codes, and an exception or an older API level also yields a random UUID. The shared
 * isCall flag lets only the first of these paths reach the listener.
 */
package com.ads.device;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 获取OAID
 */
public class OaIdHelper {

    /**
     * Set after the first delivery so the later OnSupport, timer or catch paths skip the listener;
     * it is per instance, so a second getOaId on the same helper delivers nothing.
     */
    private boolean isCall = false;

    /**
     * Returns a random UUID as 32 hex characters, with the hyphens removed.
     */
    public String createUuId(){
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 获取终端OaId
     * @param context
     * @param listener
     */
    public void getOaId(final Context context, final OaIdListener listener) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                final int code = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                        // Starts from a random UUID so the listener still gets a value when the
                        // supplier is null or its OAID is rejected.
                        String uuid = createUuId();
                        if (_supplier != null) {
                            String _uuid = _supplier.getOAID();

                            // Rejects an empty OAID, the all-zero form, and any OAID beginning
                            // with six zeros; for example, "000000ab-..." is replaced by the
                            // random UUID.
                            if (_uuid.length() != 0 &&
                                    !_uuid.equals("00000000-0000-0000-0000-000000000000") &&
                                    (!_uuid.startsWith("000000"))) {
                                uuid = _uuid;
                            }
                        }
                        if (listener != null && !isCall){
                            listener.callBack(uuid);
                            isCall = true;
                        }
                    }
                });

                // The task cancels the timer after its single run, so the timer thread does not
                // linger.
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // Only these init result codes trigger the fallback; for any other code
                        // the task just cancels the timer and leaves delivery to OnSupport.
                        if(code == 1008611 || code == 1008613 ||
                                code == 1008612 ||   code == 1008615){
                            if (listener != null && !isCall){
                                listener.callBack(createUuId());
                                isCall = true;
                            }
                        }
                        timer.cancel();
                    }
                };
                //延时，如果拿到了就不回调了
                timer.schedule(task,300);

            } catch (Exception e) {
                if (listener != null && !isCall){
                    listener.callBack(createUuId());
                    isCall = true;
                }
            }
        } else {
            if (listener != null && !isCall){
                listener.callBack(createUuId());
                isCall = true;
            }
        }
    }
}
