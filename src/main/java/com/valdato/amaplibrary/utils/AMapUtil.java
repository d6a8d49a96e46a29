/*
 * Turns route search results into display text and converts search points into map points. Line
 * names are cut to the part before the first parenthesis. The title, name and list helpers answer
 * null input with an empty result.
 */
package com.valdato.amaplibrary.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 路径规划的文字与坐标转换
 */
public class AMapUtil {

    /** Seconds as "N分钟", or "N小时M分钟" from an hour on. */
    public static String getFriendlyTime(int second) {
        // Example: 3725 s gives 1小时2分钟, since 3725/3600 = 1 and the remaining 125 s give 2
        // minutes; leftover seconds are dropped.
        if (second >= 3600) {
            return second / 3600 + "小时" + second % 3600 / 60 + "分钟";
        }
        // Under an hour, anything below 60 s still shows as 1分钟, so both 0 and 59 give 1分钟.
        return Math.max(1, second / 60) + "分钟";
    }

    /** The lines taken, in order, e.g. "1路 > 5路". */
    public static String getBusPathTitle(BusPath busPath) {
        if (busPath == null || busPath.getSteps() == null) {
            return "";
        }
        StringBuilder title = new StringBuilder();
        for (BusStep step : busPath.getSteps()) {
            List<RouteBusLineItem> lines = step.getBusLines();
            // Walking-only steps carry no bus line and add nothing; for other steps only the first
            // line is named.
            if (lines == null || lines.isEmpty()) {
                continue;
            }
            if (title.length() > 0) {
                title.append(" > ");
            }
            title.append(getSimpleBusLineName(lines.get(0).getBusLineName()));
        }
        return title.toString();
    }

    /** "1路(火车站--汽车站)" gives "1路". */
    public static String getSimpleBusLineName(String busLineName) {
        if (busLineName == null) {
            return "";
        }
        int i = busLineName.indexOf('(');
        return i < 0 ? busLineName : busLineName.substring(0, i);
    }

    /**
     * There is no null check here: a null point throws.
     */
    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static List<LatLng> convertArrList(List<LatLonPoint> points) {
        List<LatLng> list = new ArrayList<>();
        if (points != null) {
            for (LatLonPoint p : points) {
                list.add(convertToLatLng(p));
            }
        }
        return list;
    }
}
