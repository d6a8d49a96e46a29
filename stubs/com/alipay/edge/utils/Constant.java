// Stand-in for the Edge constants: the key and mode of the strategy resource.
package com.alipay.edge.utils;

public class Constant {
    public static final String RESOURCE_KEY = "edge_strategy";
    public static final int UPDATE_MODE = 1;
}
