/*
 * Keeps one process-wide record of whether a media id can be obtained on this device. startCheck
 * fills in that record on a pool thread through a detect task. canUseMediaId reads the record, but
 * it returns true whenever the configured detect timeout is zero.
 */
package com.alipay.apmobilesecuritysdk.apdid.checker;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.thread.ThreadPoolFrame;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="android-phone-thirdparty-mobilesecuritysdk", ExportJarName="unknown", Level="framework", Product="安全")
public class MediaIdChecker
{
  /**
   * Double-checked locking: volatile lets a thread that skips the lock see a fully built instance.
   */
  private static volatile MediaIdChecker instance;
  /**
   * The probe task sets this flag while it runs and clears it afterwards; the detect task reads it
   * to avoid starting a second probe.
   */
  boolean checking;
  /**
   * A successful probe or a stored "1" sets this to true; once true, it stays true within these
   * classes.
   */
  boolean mediaIdSupported;

  private MediaIdChecker()
  {
    this.checking = false;
    this.mediaIdSupported = false;
  }

  public static MediaIdChecker getInstance()
  {
    if (instance == null)
      synchronized (MediaIdChecker.class)
      {
        if (instance == null)
          instance = new MediaIdChecker();
      }
    return instance;
  }

  public boolean canUseMediaId()
  {
    // A timeout of 0 switches the check off, so the media id is always allowed.
    if (GlobalConfig.getSwitchInt("edge_media_id_detect_timeout", 0) == 0)
      return true;
    return this.mediaIdSupported;
  }

  public void startCheck(Context context)
  {
    // This call returns at once, so canUseMediaId may report false until the task has finished.
    ThreadPoolFrame.getInstance().submitTask(new MediaIdDetectTask(this, context));
  }
}
