/*
 * Plain mutable holder for one card transaction or recharge query record: card identity and
 * balance, order and platform numbers and statuses, recharge amount and type, timestamps and a
 * page size. Every field is private, with a getter and setter that store and return the value
 * unchanged. There is no validation, and unset fields keep Java defaults of null, 0 or 0.0. Four
 * fields are typed Object rather than a concrete type, so whatever a caller or deserializer
 * assigns is kept as is, and readers must cast it.
 */
package com.valdato.realtimebus.entity;

public class TransactonQueryBean {

    /**
     * Declared as Object, so any value, including null, can be stored; a reader must know its
     * runtime type before casting.
     */
    private Object busCardId;
    private String busCardNo;
    /**
     * Held as an int, so a balance with a fractional part cannot be stored here, unlike
     * rechargeAmount, which is a double.
     */
    private int cardBalance;

    public Object getBusCardId() {
        return busCardId;
    }

    public String getBusCardNo() {
        return busCardNo;
    }

    public int getCardBalance() {
        return cardBalance;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardSatus() {
        return cardSatus;
    }

    public Object getClientIp() {
        return clientIp;
    }

    /**
     * creatTime, effStartTime and modifyTime are longs, while effEndTime is an Object, so the
     * start and end of the validity period are read in different ways.
     */
    public long getCreatTime() {
        return creatTime;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public Object getEffEndTime() {
        return effEndTime;
    }

    public long getEffStartTime() {
        return effStartTime;
    }

    public int getHandleStatus() {
        return handleStatus;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * pageSize sits alongside the record fields, so one object carries both a record and the
     * paging size of the query that asked for it.
     */
    public int getPageSize() {
        return pageSize;
    }

    public String getPlatformNo() {
        return platformNo;
    }

    public int getPlatformOrderStatus() {
        return platformOrderStatus;
    }

    public String getReadCardType() {
        return readCardType;
    }

    /**
     * A double, so fractional amounts are kept with binary floating-point rounding; for example,
     * 0.1 is not stored exactly.
     */
    public double getRechargeAmount() {
        return rechargeAmount;
    }

    public String getRechargeInfo() {
        return rechargeInfo;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public Object getStatusName() {
        return statusName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBusCardId(Object busCardId) {
        this.busCardId = busCardId;
    }

    public void setBusCardNo(String busCardNo) {
        this.busCardNo = busCardNo;
    }

    public void setCardBalance(int cardBalance) {
        this.cardBalance = cardBalance;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardSatus(String cardSatus) {
        this.cardSatus = cardSatus;
    }

    public void setClientIp(Object clientIp) {
        this.clientIp = clientIp;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEffEndTime(Object effEndTime) {
        this.effEndTime = effEndTime;
    }

    public void setEffStartTime(long effStartTime) {
        this.effStartTime = effStartTime;
    }

    public void setHandleStatus(int handleStatus) {
        this.handleStatus = handleStatus;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPlatformNo(String platformNo) {
        this.platformNo = platformNo;
    }

    public void setPlatformOrderStatus(int platformOrderStatus) {
        this.platformOrderStatus = platformOrderStatus;
    }

    public void setReadCardType(String readCardType) {
        this.readCardType = readCardType;
    }

    public void setRechargeAmount(double rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setRechargeInfo(String rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public void setStatusName(Object statusName) {
        this.statusName = statusName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * These fields are declared after the accessors; declaration order has no effect on behaviour.
     */
    private String cardName;
    private String cardSatus;
    private Object clientIp;
    private long creatTime;
    private String deviceType;
    private Object effEndTime;
    private long effStartTime;
    private int handleStatus;
    private long modifyTime;
    private String orderNo;
    private int pageSize;
    private String platformNo;
    private int platformOrderStatus;
    private String readCardType;
    private double rechargeAmount;
    private String rechargeInfo;
    private int rechargeType;
    private Object statusName;
    private String uuid;

}
