// Stand-in for the AMap search SDK (it answers from AMap's cloud): a keyword search answers, on the main thread,
// up to five places named after the keyword in 益阳市 (湖南省, 赫山区), set at fixed bearings and growing distances
// (400 m apart) from the city centre, the bearings turned by the keyword; nearest first, one page.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    static final double CENTRE_LAT = 28.5539, CENTRE_LNG = 112.3553;
    private static final String[] SUFFIXES = {"", "公交站", "(东门)", "(西门)", "(北区)"};
    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final ArrayList<PoiItem> pois = new ArrayList<>();
        String keyword = q.getQueryString() == null ? "" : q.getQueryString().trim();
        if (!keyword.isEmpty() && q.getPageNum() <= 1) {
            int count = Math.min(SUFFIXES.length, Math.max(0, q.getPageSize()));
            int turn = Math.floorMod(keyword.hashCode(), 360);
            for (int i = 0; i < count; i++) {
                double bearing = Math.toRadians(turn + i * 137), metres = 400.0 * (i + 1);
                double lat = CENTRE_LAT + metres * Math.cos(bearing) / 111320;
                double lng = CENTRE_LNG + metres * Math.sin(bearing) / (111320 * Math.cos(Math.toRadians(CENTRE_LAT)));
                PoiItem item = new PoiItem("standin" + Math.abs(keyword.hashCode()) + "_" + i,
                        new LatLonPoint(lat, lng), keyword + SUFFIXES[i], keyword + "附近");
                item.setProvinceName("湖南省");
                item.setCityName("益阳市");
                item.setAdName("赫山区");
                pois.add(item);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onPoiSearched(new PoiResult(q, pois), AMapException.CODE_SUCCESS);
        });
    }

    public static class Query {
        private final String query, category, city;
        private int pageSize = 20, pageNum = 1;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() { return query; }
        public String getCategory() { return category; }
        public String getCity() { return city; }
        public int getPageSize() { return pageSize; }
        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
        public int getPageNum() { return pageNum; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }

        /** Every answer lies in the one city the stand-in knows, so this changes nothing. */
        public void setCityLimit(boolean limit) {
        }

        /** Answers come nearest first anyway. */
        public void setDistanceSort(boolean sort) {
        }
    }
}
