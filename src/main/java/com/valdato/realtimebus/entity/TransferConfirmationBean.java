/*
 * Serializable holder for the outcome of a recharge confirmation: a return code and message, a
 * serial number, a recharge time and an apdu string, each read and written through a plain getter
 * and setter.
 */
package com.valdato.realtimebus.entity;

import java.io.Serializable;

public class TransferConfirmationBean implements Serializable {

    private String apdu;
    private String rechargeTime;
    private String returnCode;
    /**
     * Typed Object, so it keeps whatever value was assigned, and callers must cast it when
     * reading.
     */
    private Object returnMsg;
    private String serialNumber;

    public String getApdu() {
        return apdu;
    }

    public String getRechargeTime() {
        return rechargeTime;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public Object getReturnMsg() {
        return returnMsg;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setApdu(String apdu) {
        this.apdu = apdu;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(Object returnMsg) {
        this.returnMsg = returnMsg;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
