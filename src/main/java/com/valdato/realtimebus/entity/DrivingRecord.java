/*
 * Pairs a BillInfo with a list of DetailInfo transactions; either can be null until it is set, and
 * the list is stored as given.
 */
package com.valdato.realtimebus.entity;

import java.util.List;

public class DrivingRecord {
    private BillInfo billInfo;
    private List<DetailInfo> detailInfo;

    public BillInfo getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(BillInfo billInfo) {
        this.billInfo = billInfo;
    }

    public List<DetailInfo> getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(List<DetailInfo> detailInfo) {
        this.detailInfo = detailInfo;
    }
}
