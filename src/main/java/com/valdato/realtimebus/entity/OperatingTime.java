/*
 * Holds one line's service hours as plain strings: a start and an end time for the up direction
 * and for the down direction, plus a named date interval with its own start and end dates. Each
 * field has a bare getter and setter with no parsing, validation or defaults, so every value reads
 * as null until it is set.
 */
package com.valdato.realtimebus.entity;

public class OperatingTime {
  /**
   * Times and dates stay as raw text, and nothing here checks their format or that a start comes
   * before its end, so any caller that compares them must parse them first.
   */
  private String lineDownEndTime;
  private String lineDownStartTime;
  private String lineId;
  private String lineUpEndTime;
  private String lineUpStartTime;
  private String timeIntervalEndDate;
  private String timeIntervalName;
  private String timeIntervalStartDate;

  public String getLineDownEndTime() {
    return this.lineDownEndTime;
  }

  public String getLineDownStartTime() {
    return this.lineDownStartTime;
  }

  public String getLineId() {
    return this.lineId;
  }

  public String getLineUpEndTime() {
    return this.lineUpEndTime;
  }

  public String getLineUpStartTime() {
    return this.lineUpStartTime;
  }

  public String getTimeIntervalEndDate() {
    return this.timeIntervalEndDate;
  }

  public String getTimeIntervalName() {
    return this.timeIntervalName;
  }

  public String getTimeIntervalStartDate() {
    return this.timeIntervalStartDate;
  }

  public void setLineDownEndTime(String lineDownEndTime) {
    this.lineDownEndTime = lineDownEndTime;
  }

  public void setLineDownStartTime(String lineDownStartTime) {
    this.lineDownStartTime = lineDownStartTime;
  }

  public void setLineId(String lineId) {
    this.lineId = lineId;
  }

  public void setLineUpEndTime(String lineUpEndTime) {
    this.lineUpEndTime = lineUpEndTime;
  }

  public void setLineUpStartTime(String lineUpStartTime) {
    this.lineUpStartTime = lineUpStartTime;
  }

  public void setTimeIntervalEndDate(String timeIntervalEndDate) {
    this.timeIntervalEndDate = timeIntervalEndDate;
  }

  public void setTimeIntervalName(String timeIntervalName) {
    this.timeIntervalName = timeIntervalName;
  }

  public void setTimeIntervalStartDate(String timeIntervalStartDate) {
    this.timeIntervalStartDate = timeIntervalStartDate;
  }
}
