package com.lanmevik.media.data;

import java.util.List;

/**
 * App ids of each provider and the shared permission flag.
 */
public class YTAdAppData {
    public String kjAppId;
    public String fxAppId;
    public String gdmmAppId;
    public String sigMobAppId;
    public boolean appList;
    public String preInit;
    public List<String> channels;
}
