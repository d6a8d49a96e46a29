/*
 * Converts map coordinates between systems and derives values from them through static helpers
 * that keep no state besides one constant. gd2Bd, gd2bd and bd2gd apply a closed-form offset and
 * rotation, then round through dataDigit to six decimals. The other helpers give a heading angle,
 * a bounding box, a spherical centre point, and library-based conversions into the AMap system.
 */
package com.valdato.amaplibrary.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.LatLonPoint;

import java.math.BigDecimal;
import java.util.List;

public class MapUtils {
    /**
     * Computed as pi times 3000 over 180; all three converters scale the latitude or longitude by
     * it inside sin and cos for small corrections.
     */
    private final static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

    //将高德经纬度转百度
    public static LatLng gd2Bd(@NonNull LatLng latLng) {
        double tempLng = latLng.longitude, tempLat = latLng.latitude;
        // Treats the point as a plane vector: z is its length plus a latitude-dependent tweak,
        // theta its angle plus a longitude-dependent tweak.
        double z = Math.sqrt(tempLng * tempLng + tempLat * tempLat) + 0.00002 * Math.sin(tempLat * x_pi);
        double theta = Math.atan2(tempLat, tempLng) + 0.000003 * Math.cos(tempLng * x_pi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new LatLng(dataDigit(bd_lat), dataDigit(bd_lng));
    }

    //将高德坐标点转百度经纬度
    public static LatLng gd2bd(@NonNull LatLonPoint latLng) {
        double tempLng = latLng.getLongitude(), tempLat = latLng.getLatitude();
        double z = Math.sqrt(tempLng * tempLng + tempLat * tempLat) + 0.00002 * Math.sin(tempLat * x_pi);
        double theta = Math.atan2(tempLat, tempLng) + 0.000003 * Math.cos(tempLng * x_pi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new LatLng(dataDigit(bd_lat), dataDigit(bd_lng));
    }

    //将百度经纬度转高德
    public static LatLng bd2gd(@NonNull LatLng latLng) {
        // Removes the same offsets gd2Bd adds and subtracts the same corrections, so it only
        // approximately reverses gd2Bd.
        double tempLng = latLng.longitude - 0.0065, tempLat = latLng.latitude - 0.006;
        double z = Math.sqrt(tempLng * tempLng + tempLat * tempLat) - 0.00002 * Math.sin(tempLat * x_pi);
        double theta = Math.atan2(tempLat, tempLng) - 0.000003 * Math.cos(tempLng * x_pi);
        double gd_lng = z * Math.cos(theta);
        double gd_lat = z * Math.sin(theta);
        return new LatLng(dataDigit(gd_lat), dataDigit(gd_lng));
    }

    /**
     * 保留指定位数小数（四舍五入）
     */
    public static double dataDigit(int digit, double num) {
        // new BigDecimal(double) keeps the exact binary value, so ties round as stored: 1.25 is
        // exact and with digit 1 becomes 1.3.
        BigDecimal bigDecimal = new BigDecimal(num);
        return bigDecimal.setScale(digit, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 保留六位小数（四舍五入）
     */
    public static double dataDigit(double num) {
        BigDecimal bigDecimal = new BigDecimal(num);
        return bigDecimal.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 计算两个经纬度的方向（角度）
     */
    public static float getRotate(LatLng start, LatLng end) {
        if (start == null || end == null)
            return 0;
        // Angle is measured from north toward east in degrees, in -180 to 180: a point due east
        // (longitude +1, latitude 0) gives 90. A null argument gives 0.
        return (float) (Math.atan2(end.longitude - start.longitude, end.latitude - start.latitude) / Math.PI * 180);
    }


    /**
     * 获取包含所选区域的最小矩形
     */
    public static LatLngBounds getBounds(List<LatLng> latLngs) {
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        // A null list just skips the loop and builds with no points included.
        if (latLngs == null) {
            return boundsBuilder.build();
        }
        for (int i = 0; i < latLngs.size(); i++) {
            boundsBuilder.include(latLngs.get(i));
        }
        return boundsBuilder.build();
    }


    /**
     * 坐标转换
     */
    public static LatLng conversionLatLng(LatLng latLng, Context context, CoordinateConverter.CoordType type) {
        // Makes a new converter on every call; the source type and the point must be set before
        // convert() is called.
        CoordinateConverter converter = new CoordinateConverter(context);
        //设置坐标类型
        converter.from(type);
        // 设置需要转换的坐标
        converter.coord(latLng);
        LatLng start = converter.convert();
        return start;
    }


    /**
     * Averages the points as unit vectors on a sphere. For (0,0) and (0,90) the vectors (1,0,0)
     * and (0,1,0) average to (0.5,0.5,0), giving latitude 0 and longitude 45. An empty list
     * divides zero by zero, so the result is NaN.
     */
    public static LatLng fromListToLat(List<LatLng> points){
        int n = points.size();

        double x = 0, y = 0, z = 0;

        for (int i = 0; i < n; ++i) {
            double latitude, longitude;
            //获取经纬度，并转换为弧度
            longitude = points.get(i).longitude * Math.PI / 180;
            latitude = points.get(i).latitude * Math.PI / 180;
            //核心计算公式
            x += Math.cos(latitude) * Math.cos(longitude);
            y += Math.cos(latitude) * Math.sin(longitude);
            z += Math.sin(latitude);
        }

        x /= n;
        y /= n;
        z /= n;

        //重新将x,y,z转换成经纬度，返回
        double centralLongitude = Math.atan2(y, x);
        double centralSquareRoot = Math.sqrt(x * x + y * y);
        double centralLatitude = Math.atan2(z, centralSquareRoot);
        return new LatLng(centralLatitude * 180 / Math.PI, centralLongitude * 180 / Math.PI);
    }

    /**
     * 将当前的经纬度转换为高德坐标系
     */
    public static LatLng fromGpsToAmap(LatLng point, Context context) {
        // Same steps as conversionLatLng, with the source fixed to GPS.
        CoordinateConverter coordinateConverter = new CoordinateConverter(context);
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        // 待转换坐标点
        coordinateConverter.coord(point);
        return coordinateConverter.convert();
    }


}
