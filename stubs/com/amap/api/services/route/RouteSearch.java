// Stand-in for the AMap search SDK (it answers from AMap's cloud): routes are straight lines between the points
// asked for, answered on the main thread. Distance is the great-circle distance; a walk goes at 1.2 m/s, a drive at
// 30 km/h (through the given waypoints). A bus route walks to a stop at most 300 m (and a tenth of the way) along
// the line, rides a line named after the ends' coordinates at 20 km/h with a stop every 800 m, and walks the rest.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class RouteSearch {
    public static final int BUS_DEFAULT = 0;
    private static final float WALK_SPEED = 1.2f, DRIVE_SPEED = 30 / 3.6f, BUS_SPEED = 20 / 3.6f;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        /**
         * This stub has no ride search method, so this callback is never called here; AMap's
         * RouteSearch offers calculateRideRouteAsyn, which answers through it.
         */
        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final FromAndTo ft = query == null ? null : query.getFromAndTo();
        if (!valid(ft)) {
            main.post(() -> { if (listener != null) listener.onWalkRouteSearched(null, AMapException.CODE_INVALID_PARAMS); });
            return;
        }
        float d = distance(ft.getFrom(), ft.getTo());
        WalkStep step = new WalkStep("步行" + Math.round(d) + "米到达终点", d, d / WALK_SPEED, line(ft.getFrom(), ft.getTo()));
        final WalkRouteResult result = new WalkRouteResult(ft.getFrom(), ft.getTo(), Collections.singletonList(
                new WalkPath(d, Math.round(d / WALK_SPEED), Collections.singletonList(step))));
        main.post(() -> { if (listener != null) listener.onWalkRouteSearched(result, AMapException.CODE_SUCCESS); });
    }

    /**
     * Only the two ends and the waypoints are read here; the drive mode, the areas to avoid and
     * the road to avoid change nothing, while AMap's service plans the route around them.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final FromAndTo ft = query == null ? null : query.getFromAndTo();
        if (!valid(ft)) {
            main.post(() -> { if (listener != null) listener.onDriveRouteSearched(null, AMapException.CODE_INVALID_PARAMS); });
            return;
        }
        List<LatLonPoint> points = new ArrayList<>();
        points.add(ft.getFrom());
        if (query.getPassedByPoints() != null) points.addAll(query.getPassedByPoints());
        points.add(ft.getTo());
        List<DriveStep> steps = new ArrayList<>();
        float total = 0;
        for (int i = 1; i < points.size(); i++) {
            float d = distance(points.get(i - 1), points.get(i));
            total += d;
            steps.add(new DriveStep("行驶" + Math.round(d) + "米", d, d / DRIVE_SPEED, line(points.get(i - 1), points.get(i))));
        }
        final DriveRouteResult result = new DriveRouteResult(ft.getFrom(), ft.getTo(), Collections.singletonList(
                new DrivePath(total, Math.round(total / DRIVE_SPEED), steps)));
        main.post(() -> { if (listener != null) listener.onDriveRouteSearched(result, AMapException.CODE_SUCCESS); });
    }

    /**
     * The bus mode, city and night flag change nothing here, while AMap's service uses them to
     * choose the lines.
     */
    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final FromAndTo ft = query == null ? null : query.getFromAndTo();
        if (!valid(ft)) {
            main.post(() -> { if (listener != null) listener.onBusRouteSearched(null, AMapException.CODE_INVALID_PARAMS); });
            return;
        }
        LatLonPoint from = ft.getFrom(), to = ft.getTo();
        float d = distance(from, to);
        List<BusPath> paths = new ArrayList<>();
        if (d >= 1) {
            float f = Math.min(0.1f, 300 / d);
            LatLonPoint board = along(from, to, f), alight = along(from, to, 1 - f);
            float walk = f * d, ride = d - 2 * walk;
            int line = 1 + Math.floorMod(Objects.hash(from, to), 30);
            int stops = Math.max(0, Math.round(ride / 800) - 1);
            BusStationItem departure = new BusStationItem(line + "路上车站", board);
            BusStationItem arrival = new BusStationItem(line + "路下车站", alight);
            List<BusStationItem> passing = new ArrayList<>();
            List<LatLonPoint> rideLine = new ArrayList<>();
            rideLine.add(board);
            for (int i = 1; i <= stops; i++) {
                LatLonPoint p = along(board, alight, i / (float) (stops + 1));
                passing.add(new BusStationItem(line + "路途经站" + i, p));
                rideLine.add(p);
            }
            rideLine.add(alight);
            String name = line + "路(" + departure.getBusStationName() + "--" + arrival.getBusStationName() + ")";
            BusStep first = new BusStep(), bus = new BusStep(), last = new BusStep();
            first.setWalk(walk(from, board, walk));
            bus.setBusLines(Collections.singletonList(new RouteBusLineItem(name, departure, arrival, passing, ride, ride / BUS_SPEED, rideLine)));
            last.setWalk(walk(alight, to, walk));
            long seconds = Math.round(2 * walk / WALK_SPEED + ride / BUS_SPEED);
            paths.add(new BusPath(d, seconds, 2 * walk, ride, Arrays.asList(first, bus, last)));
        }
        final BusRouteResult result = new BusRouteResult(from, to, paths);
        main.post(() -> { if (listener != null) listener.onBusRouteSearched(result, AMapException.CODE_SUCCESS); });
    }

    private static RouteBusWalkItem walk(LatLonPoint a, LatLonPoint b, float d) {
        WalkStep step = new WalkStep("步行" + Math.round(d) + "米", d, d / WALK_SPEED, line(a, b));
        return new RouteBusWalkItem(a, b, d, Math.round(d / WALK_SPEED), Collections.singletonList(step));
    }

    private static boolean valid(FromAndTo ft) {
        return ft != null && ft.getFrom() != null && ft.getTo() != null;
    }

    private static float distance(LatLonPoint a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(b.getLatitude(), b.getLongitude()));
    }

    private static LatLonPoint along(LatLonPoint a, LatLonPoint b, float f) {
        return new LatLonPoint(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
    }

    private static List<LatLonPoint> line(LatLonPoint a, LatLonPoint b) {
        return Arrays.asList(a, b);
    }

    public static class FromAndTo {
        private final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() { return from; }
        public LatLonPoint getTo() { return to; }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() { return fromAndTo; }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode, nightFlag;
        private final String city;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }

        public FromAndTo getFromAndTo() { return fromAndTo; }
        public int getMode() { return mode; }
        public String getCity() { return city; }
        public int getNightFlag() { return nightFlag; }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() { return fromAndTo; }
        public int getMode() { return mode; }
        public List<LatLonPoint> getPassedByPoints() { return passedByPoints; }
        public List<List<LatLonPoint>> getAvoidpolygons() { return avoidPolygons; }
        public String getAvoidRoad() { return avoidRoad; }
    }
}
