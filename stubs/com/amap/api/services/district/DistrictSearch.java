// Stand-in for the AMap search SDK (it answers from AMap's cloud): knows the one city the app serves: 益阳市
// (adcode 430900, centre 28.5539, 112.3553); any other name finds no district. Answers on the main thread.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;

public class DistrictSearch {
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    public DistrictSearchQuery getQuery() { return query; }
    public void setQuery(DistrictSearchQuery query) { this.query = query; }
    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) { this.listener = listener; }

    /**
     * Only the keywords are read here; the query's boundary and subdistrict settings change
     * nothing, while AMap's service returns district outlines and subdistricts when they are asked
     * for.
     */
    public void searchDistrictAsyn() {
        final DistrictSearchQuery q = query;
        final ArrayList<DistrictItem> found = new ArrayList<>();
        String name = q == null || q.getKeywords() == null ? "" : q.getKeywords().trim();
        if (name.equals("益阳市") || name.equals("益阳") || name.equals("430900")) {
            found.add(new DistrictItem("益阳市", "430900", new LatLonPoint(28.5539, 112.3553)));
        }
        final AMapException outcome = q == null
                ? new AMapException("invalid parameter", AMapException.CODE_INVALID_PARAMS)
                : new AMapException("success", AMapException.CODE_SUCCESS);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onDistrictSearched(new DistrictResult(q, found, outcome));
        });
    }
}
