// Stand-in for the security SDK's stored device identifiers.
package com.alipay.apmobilesecuritysdk.apdid.storage;

public class DeviceInfoStorageModel {
    private final String imei, imsi, mac, bluetoothMac, gsid, serial;

    public DeviceInfoStorageModel(String imei, String imsi, String mac, String bluetoothMac, String gsid, String serial) {
        this.imei = imei;
        this.imsi = imsi;
        this.mac = mac;
        this.bluetoothMac = bluetoothMac;
        this.gsid = gsid;
        this.serial = serial;
    }

    public String getImei() { return imei; }

    public String getImsi() { return imsi; }

    public String getMac() { return mac; }

    public String getBluetoothMac() { return bluetoothMac; }

    public String getGsid() { return gsid; }

    public String getSerial() { return serial; }
}
