/*
 * Describes one bus card tied to a user: names, number, uuid, an isCommon value kept as a string,
 * validity and audit times as longs, an image int and an isInput boolean. It can be built empty
 * and filled through setters, or built with its five identifying fields at once.
 */
package com.valdato.realtimebus.entity;

public class BusCardBean {
    private String userId;

    private String uuid;
    private String busCardName;
    private String busCardNo;
    /**
     * The time fields are longs with no unit enforced here, and they read 0 until set.
     */
    private long effEndTime;
    private long creatTime;
    /**
     * isCommon is held as a String, not a boolean, so callers compare its text; it is null when
     * the no-arg constructor is used and nothing sets it.
     */
    private String isCommon;
    /**
     * Starts false under both constructors, since the field initializer runs before either
     * constructor body.
     */
    private boolean isInput = false;

    private long effStartTime;
    private long modifier;
    private int creator;
    private long modifyTime;
    private int img;

    /**
     * Sets only userId, uuid, busCardName, busCardNo and isCommon; the times, creator, modifier
     * and img stay 0 and isInput stays false.
     */
    public BusCardBean(String userId, String uuid, String busCardName, String busCardNo, String isCommon) {
        this.userId = userId;
        this.uuid = uuid;
        this.busCardName = busCardName;
        this.busCardNo = busCardNo;
        this.isCommon = isCommon;
    }

    public BusCardBean() {
    }

    /**
     * Because the accessors are isInput and setInput, JavaBeans naming sees this as a property
     * called input, not isInput.
     */
    public boolean isInput() {
        return isInput;
    }

    public void setInput(boolean input) {
        isInput = input;
    }

    public String getBusCardName() {
        return busCardName;
    }

    public String getBusCardNo() {
        return busCardNo;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public int getCreator() {
        return creator;
    }

    public long getEffEndTime() {
        return effEndTime;
    }

    public long getEffStartTime() {
        return effStartTime;
    }

    public int getImg() {
        return img;
    }

    public String getIsCommon() {
        return isCommon;
    }

    public long getModifier() {
        return modifier;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBusCardName(String busCardName) {
        this.busCardName = busCardName;
    }

    public void setBusCardNo(String busCardNo) {
        this.busCardNo = busCardNo;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setEffEndTime(long effEndTime) {
        this.effEndTime = effEndTime;
    }

    public void setEffStartTime(long effStartTime) {
        this.effStartTime = effStartTime;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setIsCommon(String isCommon) {
        this.isCommon = isCommon;
    }

    public void setModifier(long modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
