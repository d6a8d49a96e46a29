/*
 * Pairs two float amounts, topUp and pay, both 0 until set; a float keeps about seven significant
 * digits.
 */
package com.valdato.realtimebus.entity;

public class BillInfo {
    private float topUp;
    private float pay;

    public float getPay() {
        return pay;
    }

    public float getTopUp() {
        return topUp;
    }

    public void setPay(float pay) {
        this.pay = pay;
    }

    public void setTopUp(float topUp) {
        this.topUp = topUp;
    }
}
