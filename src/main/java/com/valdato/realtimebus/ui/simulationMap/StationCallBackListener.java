/*
 * Receives the sort number of a station row the user tapped.
 */
package com.valdato.realtimebus.ui.simulationMap;

public interface StationCallBackListener {
    public void callBack(int sort);
}
