package com.valdato.realtimebus.entity;

public class SimAlarmClockBean {

    private int alarmSiteNum;
    private int num;

    public int getAlarmSiteNum() {
        return alarmSiteNum;
    }

    public int getNum() {
        return num;
    }

    public void setAlarmSiteNum(int alarmSiteNum) {
        this.alarmSiteNum = alarmSiteNum;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
