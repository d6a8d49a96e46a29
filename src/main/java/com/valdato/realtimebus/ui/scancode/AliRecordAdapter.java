/*
 * Backs a ListView of payment records: each DetailInfoBean becomes one row showing its amount,
 * serial number and start terminal time. Rows are recycled through a ViewHolder stored in the
 * row's tag, so findViewById runs only when a row is first inflated.
 */
package com.valdato.realtimebus.ui.scancode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdato.realtimebus.R;
import com.valdato.realtimebus.entity.DetailInfoBean;

import java.util.List;

public class AliRecordAdapter extends BaseAdapter{
    /**
     * Held by reference, not copied; the caller must call notifyDataSetChanged after changing it.
     */
    private List<DetailInfoBean> detailInfo;
    private Context mContext;

    public AliRecordAdapter(Context mContext, List<DetailInfoBean> detailInfo) {
        this.mContext = mContext;
        this.detailInfo = detailInfo;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the row is inflated and its
        // views are cached in a new holder. Otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_drivingrecord_item, null);
            holder.textAmount = (TextView) convertView.findViewById(R.id.text_amount);
            holder.textSerialid = (TextView) convertView.findViewById(R.id.text_serialid);
            holder.textTradingtime = (TextView) convertView.findViewById(R.id.text_tradingtime);
            holder.linearOnclick = convertView.findViewById(R.id.linear_onclick);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The amount is shown as a debit, so an amount of 3.5 displays as "-3.5".
        holder.textAmount.setText("-"+detailInfo.get(position).getAmount());
        holder.textSerialid.setText(detailInfo.get(position).getBiz_no());
        holder.textTradingtime.setText(detailInfo.get(position).getStart_terminal_time());

        return convertView;
    }

    @Override
    public int getCount() {
        return detailInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return detailInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    static class ViewHolder {
        TextView textAmount;
        TextView textSerialid;
        TextView textTradingtime;
        LinearLayout linearOnclick;
    }
}
