/*
 * Fills a list of bulletin rows from BulletinBean items, inflating a row layout only when the list
 * view has none to reuse. Each row shows the title, the intro and a publish time. A separator view
 * sits under each row and is hidden under the last one.
 */
package com.valdato.realtimebus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdato.commonlib.utils.DateUtils;
import com.valdato.commonlib.utils.StringUtils;
import com.valdato.realtimebus.R;
import com.valdato.realtimebus.entity.BulletinBean;

import java.util.Date;
import java.util.List;

/**
 * @function:公告适配器
 */

public class BuiletinAdapter extends BaseAdapter {

    private Context mContext;
    private List<BulletinBean> mList;


    /**
     * Keeps the given list reference rather than a copy, so later changes to that list appear once
     * the owner calls notifyDataSetChanged.
     */
    public BuiletinAdapter(Context context, List<BulletinBean> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_builetin_item, null);
        }
        if(mList!=null&&mList.size()>0){
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_content = view.findViewById(R.id.tv_content);
            TextView tv_time = view.findViewById(R.id.tv_time);
            View  view_builetin = view.findViewById(R.id.v_builetin);

            // Only the final position loses the separator: with 5 items only index 4 hides it.
            // Setting VISIBLE in the other branch matters because a reused row may still carry
            // GONE.
            if(i == mList.size() - 1){
                view_builetin.setVisibility(View.GONE);
            }else{
                view_builetin.setVisibility(View.VISIBLE);
            }

            tv_title.setText(mList.get(i).getNoticeTitle());
            tv_content.setText(mList.get(i).getNoticeIntro());
            // An empty publish time leaves tv_time untouched, so a reused row keeps the time text
            // of the row it last showed.
            if (!StringUtils.isEmpty(mList.get(i).getPubTime())) {
                String timeStr = mList.get(i).getPubTime();
                // When getJudgetoDay returns true, the string is parsed with pattern yyyy-MM-dd
                // HH:mm and only the date2HHmm result is shown. Otherwise the raw string is passed
                // to dateStringFormat with that same pattern.
                boolean isToday = DateUtils.getJudgetoDay(timeStr);
                if (isToday) {
                    Date newDate = DateUtils.string2Date(timeStr, "yyyy-MM-dd HH:mm");
                    tv_time.setText(DateUtils.date2HHmm(newDate));
                } else {
                    tv_time.setText(DateUtils.dateStringFormat(timeStr, "yyyy-MM-dd HH:mm"));
                }
            }
        }
        return view;
    }
}
