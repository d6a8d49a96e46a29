package com.lanmevik.media.data;

import java.util.List;

/**
 * The ad server's answer for one app: one entry per ad provider, each with its positions.
 */
public class YTAdRespData {
    public List<ProviderData> data;

    public static class ProviderData {
        public String provider;
        public String appId;
        /** "y" lets the providers read device data such as the app list. */
        public String appList;
        /** "1" asks for the channels below to be initialised ahead of the first request. */
        public String preInit;
        public List<String> channels;
        public List<PositionData> position;
    }

    public static class PositionData {
        public String positionId;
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
        public int verticalRender;
        /** JSON text with jumpStrOrImg, realHot and adTipsStr. */
        public String extendParams;
    }
}
