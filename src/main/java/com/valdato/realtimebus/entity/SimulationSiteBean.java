/*
 * Holds one record tied to a line, a vehicle and an employee, as mutable fields with a getter and
 * a setter for each. The fields cover start and end stations, device details, planned and actual
 * times, and many numeric status codes. Setters store the value as given and getters return it
 * unchanged; nothing is validated, defaulted or derived. The class implements neither Serializable
 * nor Parcelable, so, unlike SimStationListBean, it cannot be placed as an object in an Intent
 * extra or a Bundle.
 */
package com.valdato.realtimebus.entity;

/**
 * No constructor is declared, so only the implicit no-argument one exists, and every field starts
 * as null, 0 or false until a setter runs.
 */
public class SimulationSiteBean {

    private String uuid;
    private String corpId;
    /**
     * Station positions are ints while their names are Strings. Nothing checks that a number and
     * its name belong together, so they must be set in step.
     */
    private int startStation;
    private int endStation;
    private String startStationName;
    private String endStationName;
    private String lineId;
    private String lineName;
    /**
     * employeeId and vehicleId are ints here, while SocketContent keeps its emplId and vehicleId
     * as Strings, so matching records across the two classes needs a conversion.
     */
    private int employeeId;
    private String emplName;
    private String emplWorkNo;
    private int vehicleId;
    private String vehicleCode;
    private String plateNumber;
    private String deviceNo;
    private String deviceType;
    /**
     * planDate and planTime are longs with no initializer, so an unset value reads as 0 and cannot
     * be told apart from a value that was set to 0.
     */
    private long planDate;
    private long planTime;
    /**
     * status and the int codes that follow, such as isApprove, signType and isAlarm, have no
     * constants or range checks here, so any int is accepted and stored.
     */
    private int status;
    private int isApprove;
    private int signType;
    private int isAlarm;
    private String deviceId;
    /**
     * A String, unlike the int flags around it, so callers must compare it as text and allow for
     * null.
     */
    private String isPrior;
    private int carTrip;
    private int shift;
    private int shiftType;
    /**
     * Kept as text, unlike the long time fields, so it cannot be compared numerically with them
     * without parsing.
     */
    private String predictEndTime;
    private String creator;
    private int isNon;
    private String nonOperationStatus;
    private int nonOperationStatusType;
    private String alarmStatus;
    private int channel;
    private String phone;
    private String remark;
    private String stationName;
    /**
     * arriveTime is a long while arriveTimeReal is a String, yet planTime and planTimeReal are
     * both longs. The suffix does not settle the type, so check each pair before converting or
     * comparing.
     */
    private long arriveTime;
    private String arriveTimeReal;
    private long planTimeReal;
    private int firstEmpty;
    private String lineNum;
    private int shiftNum;
    private int attr;
    private int isNull;
    /**
     * A long defaulting to 0, while the neighbouring isPriorTime is a String defaulting to null.
     */
    private long previousTime;
    private String isPriorTime;
    private int stationNum;
    private int updown;
    private int tripValue;
    /**
     * A long, so an unset value reads as 0 rather than null.
     */
    private long creatTime;
    private int duration;
    private String mainSub;
    private int boardAttribute;
    private int boardType;
    private int online;
    private int insite;
    private String volationType;
    /**
     * The only boolean field. Its getter is named isHm, so tools that read bean properties by name
     * see the property as hm.
     */
    private boolean hm;

    /**
     * All getters below return the stored field directly; String fields may return null if never
     * set.
     */
    public String getUuid() {
        return uuid;
    }

    public String getCorpId() {
        return corpId;
    }

    public int getStartStation() {
        return startStation;
    }

    public int getEndStation() {
        return endStation;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public String getEmplName() {
        return emplName;
    }

    public String getEmplWorkNo() {
        return emplWorkNo;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public long getPlanDate() {
        return planDate;
    }

    public long getPlanTime() {
        return planTime;
    }

    public int getStatus() {
        return status;
    }

    public int getIsApprove() {
        return isApprove;
    }

    public int getSignType() {
        return signType;
    }

    public int getIsAlarm() {
        return isAlarm;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIsPrior() {
        return isPrior;
    }

    public int getCarTrip() {
        return carTrip;
    }

    public int getShift() {
        return shift;
    }

    public int getShiftType() {
        return shiftType;
    }

    public String getPredictEndTime() {
        return predictEndTime;
    }

    public String getCreator() {
        return creator;
    }

    public int getIsNon() {
        return isNon;
    }

    public String getNonOperationStatus() {
        return nonOperationStatus;
    }

    public int getNonOperationStatusType() {
        return nonOperationStatusType;
    }

    public String getAlarmStatus() {
        return alarmStatus;
    }

    public int getChannel() {
        return channel;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public String getStationName() {
        return stationName;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public String getArriveTimeReal() {
        return arriveTimeReal;
    }

    public long getPlanTimeReal() {
        return planTimeReal;
    }

    public int getFirstEmpty() {
        return firstEmpty;
    }

    public String getLineNum() {
        return lineNum;
    }

    public int getShiftNum() {
        return shiftNum;
    }

    public int getAttr() {
        return attr;
    }

    public int getIsNull() {
        return isNull;
    }

    public long getPreviousTime() {
        return previousTime;
    }

    public String getIsPriorTime() {
        return isPriorTime;
    }

    public int getStationNum() {
        return stationNum;
    }

    public int getUpdown() {
        return updown;
    }

    public int getTripValue() {
        return tripValue;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public int getDuration() {
        return duration;
    }

    public String getMainSub() {
        return mainSub;
    }

    public int getBoardAttribute() {
        return boardAttribute;
    }

    public int getBoardType() {
        return boardType;
    }

    public int getOnline() {
        return online;
    }

    public int getInsite() {
        return insite;
    }

    public String getVolationType() {
        return volationType;
    }

    public boolean isHm() {
        return hm;
    }

    /**
     * All setters below store their argument directly, including null for String fields, and leave
     * every other field untouched.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setStartStation(int startStation) {
        this.startStation = startStation;
    }

    public void setEndStation(int endStation) {
        this.endStation = endStation;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public void setEmplWorkNo(String emplWorkNo) {
        this.emplWorkNo = emplWorkNo;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setPlanDate(long planDate) {
        this.planDate = planDate;
    }

    public void setPlanTime(long planTime) {
        this.planTime = planTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIsApprove(int isApprove) {
        this.isApprove = isApprove;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIsPrior(String isPrior) {
        this.isPrior = isPrior;
    }

    public void setCarTrip(int carTrip) {
        this.carTrip = carTrip;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    public void setShiftType(int shiftType) {
        this.shiftType = shiftType;
    }

    public void setPredictEndTime(String predictEndTime) {
        this.predictEndTime = predictEndTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setIsNon(int isNon) {
        this.isNon = isNon;
    }

    public void setNonOperationStatus(String nonOperationStatus) {
        this.nonOperationStatus = nonOperationStatus;
    }

    public void setNonOperationStatusType(int nonOperationStatusType) {
        this.nonOperationStatusType = nonOperationStatusType;
    }

    public void setAlarmStatus(String alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    /**
     * Takes a long. arriveTimeReal is set separately as text, so updating one leaves the other
     * holding its old value.
     */
    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setArriveTimeReal(String arriveTimeReal) {
        this.arriveTimeReal = arriveTimeReal;
    }

    /**
     * Unlike setArriveTimeReal, this one takes a long.
     */
    public void setPlanTimeReal(long planTimeReal) {
        this.planTimeReal = planTimeReal;
    }

    public void setFirstEmpty(int firstEmpty) {
        this.firstEmpty = firstEmpty;
    }

    public void setLineNum(String lineNum) {
        this.lineNum = lineNum;
    }

    public void setShiftNum(int shiftNum) {
        this.shiftNum = shiftNum;
    }

    public void setAttr(int attr) {
        this.attr = attr;
    }

    public void setIsNull(int isNull) {
        this.isNull = isNull;
    }

    public void setPreviousTime(long previousTime) {
        this.previousTime = previousTime;
    }

    public void setIsPriorTime(String isPriorTime) {
        this.isPriorTime = isPriorTime;
    }

    public void setStationNum(int stationNum) {
        this.stationNum = stationNum;
    }

    public void setUpdown(int updown) {
        this.updown = updown;
    }

    public void setTripValue(int tripValue) {
        this.tripValue = tripValue;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMainSub(String mainSub) {
        this.mainSub = mainSub;
    }

    public void setBoardAttribute(int boardAttribute) {
        this.boardAttribute = boardAttribute;
    }

    public void setBoardType(int boardType) {
        this.boardType = boardType;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setInsite(int insite) {
        this.insite = insite;
    }

    public void setVolationType(String volationType) {
        this.volationType = volationType;
    }

    /**
     * Like the other setters, it has no effect on any other field.
     */
    public void setHm(boolean hm) {
        this.hm = hm;
    }
}
