/*
 * Holds the app's parsed ad configuration. The list and the app data start as empty objects rather
 * than null.
 */
package com.lanmevik.media.data;

import java.util.ArrayList;
import java.util.List;

public class YTAdMsgData {
    public List<YTPositionNewData> ytPositionDataNewList = new ArrayList<>();
    public YTAdAppData adAppData = new YTAdAppData();
    public String cityCode;
}
