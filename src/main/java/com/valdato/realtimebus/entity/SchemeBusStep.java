/*
 * Extends the map SDK's BusStep so a transit type can be attached: the constructor hands the given
 * step's bus lines, walk, railway and taxi parts to this subclass's setters. transitType is a
 * plain int, and the four constants are its named values.
 */
package com.valdato.realtimebus.entity;

import com.amap.api.services.route.BusStep;

/**
 * desc   : 重新定义BusSetp
 */

public class SchemeBusStep extends BusStep {
    public static final int WALK = 1;//徒步
    public static final int BUSLINE = 2;//公交
    public static final int RAILWAY = 3;//有轨电车
    public static final int TAXI = 4; //打车

    private int transitType;

    /**
     * A null step leaves every part unset and transitType at 0, which matches none of the
     * constants.
     */
    public SchemeBusStep(BusStep busStep) {
        if (busStep != null) {
            setBusLines(busStep.getBusLines());
            setWalk(busStep.getWalk());
            setRailway(busStep.getRailway());
            setTaxi(busStep.getTaxi());
        }
    }

    public int getTransitType() {
        return transitType;
    }

    public void setTransitType(int transitType) {
        this.transitType = transitType;
    }
}
