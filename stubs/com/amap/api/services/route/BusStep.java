// Stand-in for the AMap search SDK (it answers from AMap's cloud): one step of a bus route: a walk, bus lines
// (the first is the one to take), a railway leg or a taxi leg; the parts a step lacks are null.
package com.amap.api.services.route;

import java.util.List;

public class BusStep {
    private List<RouteBusLineItem> busLines;
    private RouteBusWalkItem walk;
    private RouteRailwayItem railway;
    private TaxiItem taxi;

    public List<RouteBusLineItem> getBusLines() { return busLines; }
    public void setBusLines(List<RouteBusLineItem> busLines) { this.busLines = busLines; }
    public RouteBusWalkItem getWalk() { return walk; }
    public void setWalk(RouteBusWalkItem walk) { this.walk = walk; }
    public RouteRailwayItem getRailway() { return railway; }
    public void setRailway(RouteRailwayItem railway) { this.railway = railway; }
    public TaxiItem getTaxi() { return taxi; }
    public void setTaxi(TaxiItem taxi) { this.taxi = taxi; }
}
