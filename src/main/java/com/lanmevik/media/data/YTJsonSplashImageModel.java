package com.lanmevik.media.data;

/**
 * The server's self-served splash; results is null when there is none.
 */
public class YTJsonSplashImageModel {
    public Results results;

    public static class Results {
        public String imgUrl;
        public String clickUrl;
        public int startAdId;
        public int displaySeconds;
    }
}
