/*
 * Collects up to a set number of readings from one Android sensor as comma-separated strings. The
 * constructor looks up the default sensor of the given type, startCollect registers this object as
 * its listener, and onSensorChanged appends one reading per event until the cap is reached.
 * finishAndGetSamples and the listener share a lock and a one-way state, so events that arrive
 * after finishing are dropped. stopCollect unregisters and clears the sensor, after which
 * getSensorName returns an empty string.
 */
package com.alipay.rdssecuritysdk.v3.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 特定传感器数据收集
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "\u5b89\u5168", BundleName = "android-phone-thirdparty-mobilesecuritysdk")
class SensorCollectWorker implements SensorEventListener
{

  /**
   * Goes from NOT_START to STARTED on the first event, and to FINISHED at the cap or on
   * finishAndGetSamples; nothing moves it back.
   */
  @MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "\u5b89\u5168")
  enum CollectState
  {
    COLLECT_NOT_START, COLLECT_STARTED, COLLECT_FINISHED
  }

  private List<String>   samples;                 // 传感器数据样本
  private Sensor         sensor;                  // 传感器实例
  private SensorManager  sensorManager;           // 传感器管理器
  String                 sensorName;              // 传感器名称
  private volatile CollectState state;            // 采集状态
  private ReentrantLock  lock;
  private int maxSamples; //最大采样数

  public SensorCollectWorker( SensorManager sensorManager, SensorCollectors.SensorType type,int maxSamples )
  {
    // init runs before the null checks so that samples, lock and state exist even when
    // construction returns early.
    init();

    // With a null manager or type, sensor stays null and maxSamples stays 0, so startCollect and
    // stopCollect do nothing.
    if( sensorManager == null || type == null )
    {
      return;
    }

    this.sensorManager = sensorManager;
    sensor = sensorManager.getDefaultSensor( type.getType() );
    sensorName = type.getName();
    this.maxSamples = maxSamples;

    if( sensor == null )
    {
      MLog.log( "rds", "SensorCollectWorker: " + type.getName() + " 注册失败.［" + System.currentTimeMillis() + "]");
    }
    else
    {
      MLog.log( "rds", "SensorCollectWorker: " + type.getName() + " 注册成功.［" + System.currentTimeMillis() + "]" );
    }
  }

  private void init()
  {
    state = CollectState.COLLECT_NOT_START;
    samples = new ArrayList<String>();
    sensor = null;
    lock = new ReentrantLock();
    maxSamples = 0;
  }

  /**
   * 开始收集
   */
  public void startCollect()
  {
    // A 20000 microsecond period asks for about 50 events per second. Nothing is registered if no
    // sensor was found or if stopCollect already ran.
    if( sensor != null && sensorManager != null )
    {
      // 采样间隔 20000 微秒
      sensorManager.registerListener( this, sensor, 20000 );
      MLog.log( "rds", "SensorCollectWorker: " + sensorName + " 开始采集数据.［" + System.currentTimeMillis()
          + "]" );
    }
  }

  /**
   * 停止收集
   */
  public void stopCollect()
  {
    if( sensor != null && sensorManager != null )
    {
      sensorManager.unregisterListener( this, sensor );
      sensor = null; // 停止收集之后别让再采集了，不然又采集了。
      MLog.log( "rds", "SensorCollectWorker: " + sensorName + " 停止采集数据.［" + System.currentTimeMillis()
          + "]" );
    }
  }

  /**
   * 获取当前传感器名称
   */
  public String getSensorName()
  {
    return sensor == null ? "" : sensorName;
  }

  /**
   * 外部调用采集结束，并获取结果
   */
  public List<String> finishAndGetSamples()
  {
    try
    {
      lock.lock();

      // Returns null, not an empty list, when no event has arrived yet.
      if( state == CollectState.COLLECT_NOT_START )
      {
        return null;
      }

      state = CollectState.COLLECT_FINISHED;
    }
    catch( Exception e )
    {

    }
    finally
    {
      lock.unlock();
    }

    MLog.log( "rds", "SensorCollectWorker: " + sensorName + " 停止采集，采集到" + samples.size()
        + "条数据。［" + System.currentTimeMillis() + "]" );
    // This is the list the listener appended to, not a copy.
    return samples;
  }

  @Override
  public void onAccuracyChanged( Sensor sensor, int accuracy )
  {
  }

  @Override
  public void onSensorChanged( SensorEvent event )
  {
    try
    {
      lock.lock();

      // 收集完成，缓冲中的不处理。
      if( state == CollectState.COLLECT_FINISHED )
      {
        if( samples.size() >= maxSamples )
        {
          state = CollectState.COLLECT_FINISHED;
        }

        return;
      }

      // 首次接收到数据的时候。
      if( state == CollectState.COLLECT_NOT_START )
      {
        state = CollectState.COLLECT_STARTED;
      }

      // 接收到可用数据
      if( event != null && event.values != null )
      {
        // Values 1.0, 2.5 and 9.8 become "1.0,2.5,9.8,", with a comma after each value.
        StringBuilder data = new StringBuilder();
        try
        {
          for( int i = 0; i < event.values.length; i++ )
          {
            data.append( event.values[i] );
            data.append( "," );
          }
        }
        catch( Throwable e )
        {
          // 转换异常直接忽略
        }

        samples.add( data.toString() );
      }

      // The cap is checked after appending. With maxSamples 3, the third event stores a sample and
      // finishes; with maxSamples 0, the first event is still stored.
      if( samples.size() >= maxSamples )
      {
        state = CollectState.COLLECT_FINISHED;
      }
    }
    catch( Throwable e )
    {
      if( samples.size() >= maxSamples )
      {
        state = CollectState.COLLECT_FINISHED;
      }
    }
    finally
    {
      lock.unlock();
    }
  }
}
