/*
 * Runs the probe itself. It claims the checker's checking flag under the class lock, so that only
 * one probe runs at a time. It then calls MediaDrm with a fixed scheme UUID, and if the call
 * returns it sets the flag and stores "1". The latch is counted down in every case, so the waiting
 * detect task wakes as soon as the probe succeeds, fails or is skipped.
 */
package com.alipay.apmobilesecuritysdk.apdid.checker;

import android.media.MediaDrm;

import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.store.system.SharePreferenceStorage;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;

@MpaasClassInfo(BundleName="android-phone-thirdparty-mobilesecuritysdk", ExportJarName="unknown", Level="framework", Product="安全")
class MediaIdProbeTask
  implements Runnable
{
  final MediaIdDetectTask outerTask;
  final CountDownLatch latch;

  MediaIdProbeTask(MediaIdDetectTask outerTask, CountDownLatch latch)
  {
    this.outerTask = outerTask;
    this.latch = latch;
  }

  @Override
  public void run()
  {
    // This records whether this run set checking, so the finally block clears only a flag that it
    // owns and never one held by another probe.
    boolean ownsCheck = false;
    try
    {
      MLog.info("tool", "do start check");
      // This is the same lock object that getInstance uses, so the test and the set of checking
      // happen as one step among probes.
      synchronized (MediaIdChecker.class)
      {
        if (this.outerTask.checker.checking)
        {
          MLog.info("tool", "detect mediaId OUT checking");
          return;
        }
        this.outerTask.checker.checking = true;
        ownsCheck = true;
      }
      // If the MediaDrm call returns at all, the media id counts as obtainable.
      MediaDrm.isCryptoSchemeSupported(new UUID(-1301668207276963122L, -6645017420763422227L));
      this.outerTask.checker.mediaIdSupported = true;
      SharePreferenceStorage.putString(this.outerTask.context, "PREF_MEDIA_CHECKER_DATA", "can_get_media_id", "1");
    }
    catch (Throwable throwable)
    {
      MLog.error("tool", "check thread error : ", throwable);
    }
    finally
    {
      // The early return above also passes through here, so the waiting task is never left waiting
      // for the full timeout.
      this.latch.countDown();
      if (ownsCheck)
      {
        this.outerTask.checker.checking = false;
      }
      MLog.info("tool", "thread run finished");
    }
  }
}
