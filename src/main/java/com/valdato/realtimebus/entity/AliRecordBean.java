/*
 * Groups a bill summary with a list of detail entries into one record; the summary type,
 * BillInfoBean, is nested here with an int count and a double amount.
 */
package com.valdato.realtimebus.entity;

import java.util.List;

public class AliRecordBean {

    /**
     * billInfo : {"consumeTotal":32,"consumeTotalAmount":-29.6}
     * detailInfo : [{"consumeAmount":-1.6,"consumeCount":16,"tradeType":"交易"},{"consumeAmount":-28,"consumeCount":16,"tradeType":"补登"},{"consumeAmount":28,"consumeCount":16,"tradeType":"充值"}]
     */

    private BillInfoBean billInfo;
    /**
     * Stays null until setDetailInfo is called; the list is kept by reference, not copied.
     */
    private List<DetailInfoBean> detailInfo;

    public BillInfoBean getBillInfo() {
        return billInfo;
    }

    public List<DetailInfoBean> getDetailInfo() {
        return detailInfo;
    }

    public void setBillInfo(BillInfoBean billInfo) {
        this.billInfo = billInfo;
    }

    public void setDetailInfo(List<DetailInfoBean> detailInfo) {
        this.detailInfo = detailInfo;
    }

    /**
     * Static nested, so it can be created without an outer AliRecordBean instance.
     */
    public static class BillInfoBean {
        /**
         * consumeTotal : 32
         * consumeTotalAmount : -29.6
         */

        private int consumeTotal;
        /**
         * Held as a double, so an amount such as -29.6 is stored as a binary approximation and
         * sums of many amounts may drift in the last digits.
         */
        private double consumeTotalAmount;

        public int getConsumeTotal() {
            return consumeTotal;
        }

        public double getConsumeTotalAmount() {
            return consumeTotalAmount;
        }

        public void setConsumeTotal(int consumeTotal) {
            this.consumeTotal = consumeTotal;
        }

        public void setConsumeTotalAmount(double consumeTotalAmount) {
            this.consumeTotalAmount = consumeTotalAmount;
        }
    }

}
