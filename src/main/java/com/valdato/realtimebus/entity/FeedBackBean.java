/*
 * Carries seven String values through simple getters and setters with no validation, defaults or
 * derived state; every field is null until set, and values are stored and returned as given.
 */
package com.valdato.realtimebus.entity;

public class FeedBackBean {

    private String applicationId;
    private String machineType;
    private String platformType;
    private String suggContent;
    /**
     * Kept as a single String; this class does not split, parse or check it, so any structure in
     * it is up to callers.
     */
    private String suggPics;
    private String systemType;
    private String versionName;

    /**
     * Getters return the stored reference unchanged, and setters accept null, which simply clears
     * the value.
     */
    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getMachineType() {
        return machineType;
    }

    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getSuggContent() {
        return suggContent;
    }

    public void setSuggContent(String suggContent) {
        this.suggContent = suggContent;
    }

    public String getSuggPics() {
        return suggPics;
    }

    public void setSuggPics(String suggPics) {
        this.suggPics = suggPics;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
