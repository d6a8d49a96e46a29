/*
 * Decides on a pool thread whether the media id probe must run, and keeps the verdict in shared
 * preferences so later runs do not repeat the probe. When the switch is off, it clears the stored
 * verdict. When a verdict is already stored, it copies that verdict into the checker. Otherwise it
 * hands MediaIdProbeTask a latch with a count of one and waits for it up to the configured timeout
 * in milliseconds. If the flag is still false after the wait, it stores "-1" and reports the
 * device model and OS release as an event.
 */
package com.alipay.apmobilesecuritysdk.apdid.checker;

import android.content.Context;
import android.os.Build;

import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.mlog.MEvent;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.store.system.SharePreferenceStorage;
import com.alipay.apmobilesecuritysdk.tool.thread.ThreadPoolFrame;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName="android-phone-thirdparty-mobilesecuritysdk", ExportJarName="unknown", Level="framework", Product="安全")
class MediaIdDetectTask
  implements Runnable
{
  final MediaIdChecker checker;
  final Context context;

  MediaIdDetectTask(MediaIdChecker checker, Context context)
  {
    this.checker = checker;
    this.context = context;
  }

  public void run()
  {
    MLog.info("tool", "start detect mediaId");
    int timeout = GlobalConfig.getSwitchInt("edge_media_id_detect_timeout", 0);
    if (timeout == 0)
    {
      MLog.info("tool", "detect mediaId OUT switch off");
      // Removing the old verdict means that turning the switch back on later starts again with a
      // fresh probe.
      SharePreferenceStorage.remove(this.context, "PREF_MEDIA_CHECKER_DATA", "can_get_media_id");
      return;
    }
    String stored = SharePreferenceStorage.getString(this.context, "PREF_MEDIA_CHECKER_DATA", "can_get_media_id", "0");
    // "0" means not checked yet; "1" means supported, "-1" means the check timed out.
    if ((this.checker.mediaIdSupported) || (!StringTool.isEqual(stored, "0")))
    {
      // A stored "-1" leaves the flag false without probing again: a stored "1" with the flag
      // false gives true, while a stored "-1" gives false.
      this.checker.mediaIdSupported = this.checker.mediaIdSupported || StringTool.isEqual(stored, "1");
      MLog.info("tool", "detect mediaId OUT has checed : " + this.checker.mediaIdSupported);
      return;
    }
    // The probe task checks this flag again under the class lock.
    if (this.checker.checking)
    {
      MLog.info("tool", "detect mediaId OUT checking");
      return;
    }
    CountDownLatch latch = new CountDownLatch(1);
    ThreadPoolFrame.getInstance().executeTask(new MediaIdProbeTask(this, latch));
    try
    {
      // await returns either on countDown or when the timeout runs out, and its result is ignored,
      // so both cases go on to read the flag.
      latch.await(timeout, TimeUnit.MILLISECONDS);
      MLog.info("tool", "detect mediaId finished : " + this.checker.mediaIdSupported);
      // A probe that threw also leaves the flag false, so a failure is stored as "-1" just like a
      // timeout.
      if (!this.checker.mediaIdSupported)
      {
        // Once stored, "-1" makes every later run return early at the stored-value check until the
        // switch is turned off.
        SharePreferenceStorage.putString(this.context, "PREF_MEDIA_CHECKER_DATA", "can_get_media_id", "-1");
        Map map = new HashMap();
        map.put("modelName", Build.MODEL);
        map.put("osVersion", Build.VERSION.RELEASE);
        MEvent.report("1020178", map);
      }
    }
    catch (Exception e)
    {
      // An interrupted wait lands here, which skips storing "-1", so a later run may probe again.
      MLog.exception("edge", e);
    }
  }
}
