/*
 * Holds the values of one update about a vehicle on a line: position, height, speeds, distance,
 * alarm fields, trip and station ordering, and timing. Getters and setters pass values straight
 * through. Only speed and inStation are given initial values. eventTime is a boxed Long and may be
 * null, whereas the other numeric fields default to 0.
 */
package com.valdato.realtimebus.entity;

public class SocketContent {

    private int alarmLevel;
    private String alarmTypeName;
    private String alarmValue;
    private double averageSpeed;
    private double cumulativeDistance;
    private String deviceId;
    private String empName;
    private String emplId;
    /**
     * A boxed Long, so it starts null. Unboxing it, for example by assigning getEventTime() to a
     * long, throws NullPointerException when no time was set.
     */
    private Long eventTime;
    private int expectTime;
    private double height;
    /**
     * Explicitly false, which is also Java's default for a boolean field.
     */
    private boolean inStation = false;
    private double latitude;
    private String lineId;
    private double longitude;
    private String planId;
    private double ratio;
    private int signType;
    private int sort;
    /**
     * Starts as the text "0" rather than null, so an unset speed parsed with Double.parseDouble
     * gives 0.0. averageSpeed, by contrast, is already a double.
     */
    private String speed = "0";
    private int status;
    private int tripType;
    private int upDown;
    private String vehicleCode;
    /**
     * vehicleId and emplId are Strings here, not ints as in SimulationSiteBean.
     */
    private String vehicleId;
    private String violationType;

    public int getAlarmLevel() {
        return alarmLevel;
    }

    public String getAlarmTypeName() {
        return alarmTypeName;
    }

    public String getAlarmValue() {
        return alarmValue;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public double getCumulativeDistance() {
        return cumulativeDistance;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getEmplId() {
        return emplId;
    }

    /**
     * May return null when no event time was set; see the field.
     */
    public Long getEventTime() {
        return eventTime;
    }

    public int getExpectTime() {
        return expectTime;
    }

    public double getHeight() {
        return height;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLineId() {
        return lineId;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPlanId() {
        return planId;
    }

    public double getRatio() {
        return ratio;
    }

    public int getSignType() {
        return signType;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Returns "0" until setSpeed stores something else.
     */
    public String getSpeed() {
        return speed;
    }

    public int getStatus() {
        return status;
    }

    public int getTripType() {
        return tripType;
    }

    public int getUpDown() {
        return upDown;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getViolationType() {
        return violationType;
    }

    public boolean isInStation() {
        return inStation;
    }

    public void setAlarmLevel(int alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public void setAlarmTypeName(String alarmTypeName) {
        this.alarmTypeName = alarmTypeName;
    }

    public void setAlarmValue(String alarmValue) {
        this.alarmValue = alarmValue;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setCumulativeDistance(double cumulativeDistance) {
        this.cumulativeDistance = cumulativeDistance;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    /**
     * Accepts null, which returns the field to its unset state.
     */
    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public void setExpectTime(int expectTime) {
        this.expectTime = expectTime;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setInStation(boolean inStation) {
        this.inStation = inStation;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Accepts null and replaces the "0" default, so a later getSpeed can then return null.
     */
    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public void setUpDown(int upDown) {
        this.upDown = upDown;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setViolationType(String violationType) {
        this.violationType = violationType;
    }
}
