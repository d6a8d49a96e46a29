/*
 * Holds a name and two int values for one entry through plain accessors; the ints default to 0 and
 * the name to null until set.
 */
package com.valdato.realtimebus.entity;

public class MineFeaturesBean {
    private String featuresName;
    private int resId;
    private int modelid;

    public String getFeaturesName() {
        return featuresName;
    }

    public void setFeaturesName(String featuresName) {
        this.featuresName = featuresName;
    }

    public int getModelid() {
        return modelid;
    }

    public void setModelid(int modelid) {
        this.modelid = modelid;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
