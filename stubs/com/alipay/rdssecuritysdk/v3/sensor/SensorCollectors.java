// Stand-in for the RDS sensor collection: one worker per sensor type, stopped after the sample time.
package com.alipay.rdssecuritysdk.v3.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.thread.ThreadPoolFrame;

import java.util.ArrayList;
import java.util.List;

public class SensorCollectors {
    public enum SensorType {
        ACCELEROMETER(Sensor.TYPE_ACCELEROMETER, "accelerometer"),
        GYROSCOPE(Sensor.TYPE_GYROSCOPE, "gyroscope"),
        MAGNETIC_FIELD(Sensor.TYPE_MAGNETIC_FIELD, "magnetic_field");

        private final int type;
        private final String name;

        SensorType(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public int getType() { return type; }

        public String getName() { return name; }
    }

    public static void sample(Context context, long millis) {
        SensorManager manager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        final List<SensorCollectWorker> workers = new ArrayList<SensorCollectWorker>();
        for (SensorType type : SensorType.values()) {
            SensorCollectWorker worker = new SensorCollectWorker(manager, type, 50);
            worker.startCollect();
            workers.add(worker);
        }
        ThreadPoolFrame.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (SensorCollectWorker worker : workers) {
                    worker.stopCollect();
                    List<String> samples = worker.finishAndGetSamples();
                    MLog.log("rds", worker.sensorName + ": " + (samples == null ? 0 : samples.size()) + " samples");
                }
            }
        }, millis);
    }
}
