package com.lanmevik.media.data;

/**
 * One ad position of the app, flattened from the server answer.
 */
public class YTPositionNewData {
    public String positionId;
    public String provider;
    public String type;
    public int weight;
    public int isChaping;
    public int chapingSize;
    public int chapingHotZone;
    public int closeSize;
    public int countDown;
    public String op;
    public String versions;
    public int closePosition;
    public int transparent;
    public int cpPosition;
    /** 1: vertical big-image layout, otherwise image and text side by side. */
    public int verticalRender;
    public int jumpStrOrImg;
    public int realHot;
    public String adTipsStr;
}
