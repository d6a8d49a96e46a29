/*
 * Binds nearby or collected bus lines to list rows, arranging the same views in two ways for each
 * item. A collected item puts its service hours in the station field and hides the time field. Any
 * other item shows the hours in the time field and lists nearby stop names in the station field.
 * setList replaces the contents in place and then refreshes the list.
 */
package com.valdato.realtimebus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdato.commonlib.utils.StringUtils;
import com.valdato.realtimebus.R;
import com.valdato.realtimebus.entity.HomeNearLineBean;

import java.util.List;

/**
 * @function: 实时公交线路适配器
 */

public class BusLineHomeAdapter extends BaseAdapter {
    private List<HomeNearLineBean> mList;
    private Context mContext;
    /**
     * Adapter-wide flag read and written through isCollect and setCollect; getView branches on
     * each item's own isCollect() instead.
     */
    private boolean isCollect = false;

    public BusLineHomeAdapter(List<HomeNearLineBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HomeNearLineBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_buslineitem, null);
        }
        if (mList != null && !mList.isEmpty()) {
            TextView tv_line = view.findViewById(R.id.tv_line);
            TextView tv_time = view.findViewById(R.id.tv_time);
            TextView tv_direction = view.findViewById(R.id.tv_direction);
            TextView tv_station = view.findViewById(R.id.tv_station);

            // Both branches set the line name and the direction text the same way; they differ
            // only in where the hours go and whether stops are listed.
            if (mList.get(i).isCollect()) {
                tv_line.setText(StringUtils.isEmptyStr(mList.get(i).getLineName()));
                tv_direction.setText("开往 " + StringUtils.isEmptyStr(mList.get(i).getLineSlaveName()));
                tv_station.setText(StringUtils.isEmptyStr(mList.get(i).getLineUpStartTime(), "/") + "-" + StringUtils.isEmptyStr(mList.get(i).getLineUpEndTime(), "/"));
                // Hiding tv_time here and showing it in the other branch keeps a reused row from
                // carrying the wrong visibility.
                tv_time.setVisibility(View.GONE);
            } else {
                tv_time.setVisibility(View.VISIBLE);
                tv_line.setText(StringUtils.isEmptyStr(mList.get(i).getLineName()));
                tv_direction.setText("开往 " + StringUtils.isEmptyStr(mList.get(i).getLineSlaveName()));
                // The hours are built as start-end, each part passed through isEmptyStr with "/"
                // as the second argument.
                tv_time.setText(StringUtils.isEmptyStr(mList.get(i).getLineUpStartTime(), "/") + "-" + StringUtils.isEmptyStr(mList.get(i).getLineUpEndTime(), "/"));
                // Stop names are joined by putting a comma before each one and dropping the first
                // character, so stops A and B build ",A,B" and display "A,B".
                if (mList.get(i).getSiteResps() != null && mList.get(i).getSiteResps().size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (HomeNearLineBean.SiteRespsBean siteRespsBean : mList.get(i).getSiteResps()) {
                        stringBuilder.append(",");
                        stringBuilder.append(siteRespsBean.getSiteName());
                    }
                    if (stringBuilder.length() > 0) {
                        tv_station.setText("附近车站 " + StringUtils.isEmptyStr(stringBuilder.substring(1)));
                    } else {
                        tv_station.setText("附近车站 " + "无");
                    }
                } else {
                    // A null or empty stop list shows the 无 text after the label.
                    tv_station.setText("附近车站 " + "无");
                }
            }
        }
        return view;
    }

    /**
     * Clears and refills the list object passed to the constructor, so any caller holding that
     * list sees the new items; notifyDataSetChanged then redraws the rows.
     */
    public void setList(List<HomeNearLineBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<HomeNearLineBean> getmList() {
        return mList;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }
}
