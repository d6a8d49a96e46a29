/*
 * Binds the lines that serve a nearby station to RecyclerView rows and reports row taps.
 * onCreateViewHolder inflates a row, and its ViewHolder looks up the views once. onBindViewHolder
 * fills those views from a ListLineBean. A tap passes the row's layout position to the
 * StationCallBackListener held by the adapter.
 */
package com.valdato.realtimebus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdato.commonlib.utils.StringUtils;
import com.valdato.realtimebus.R;
import com.valdato.realtimebus.entity.ListLineBean;
import com.valdato.realtimebus.ui.simulationMap.StationCallBackListener;

import java.util.List;

/**
 * @function: 附近车站线路适配器
 */

public class NearSiteAdapter extends RecyclerView.Adapter<NearSiteAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Read at tap time by the inner ViewHolder, so setListener may be called after rows exist but
     * must be called before the first tap.
     */
    private StationCallBackListener listener;
    private List<ListLineBean> mList;

    public NearSiteAdapter(Context context, List<ListLineBean> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's layout parameters are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_nearsite_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (mList != null && mList.size() > 0) {
            // A driveCode that is empty or "1" uses upordown, "2" uses simplexiang, and any other
            // value uses simplehuan.
            if (StringUtils.isEmpty(mList.get(position).getDriveCode())) {
                holder.ivType.setImageResource(R.mipmap.upordown);
            } else if (mList.get(position).getDriveCode().equals("1")) {
                holder.ivType.setImageResource(R.mipmap.upordown);
            } else if (mList.get(position).getDriveCode().equals("2")) {
                holder.ivType.setImageResource(R.mipmap.simplexiang);
            } else {
                holder.ivType.setImageResource(R.mipmap.simplehuan);
            }
            holder.tv_line.setText(mList.get(position).getLineName());
            holder.tv_start.setText(StringUtils.isEmptyStr(mList.get(position).getLineMasterName(), "/"));
            holder.tv_end.setText(StringUtils.isEmptyStr(mList.get(position).getLineSlaveName(), "/"));
            // The time range joins the up-direction start and end times with a dash, each passed
            // through isEmptyStr with "/" as the second argument.
            holder.tv_time.setText(StringUtils.isEmptyStr(mList.get(position).getLineUpStartTime(), "/") + "-" + StringUtils.isEmptyStr(mList.get(position).getLineUpEndTime(), "/"));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Declared non-static so that its click handler can reach the adapter's listener field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_line, tv_start, tv_end, tv_time;
        ImageView ivType;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_line = itemView.findViewById(R.id.tv_line);
            tv_start = itemView.findViewById(R.id.tv_startstation);
            tv_end = itemView.findViewById(R.id.tv_endstation);
            tv_time = itemView.findViewById(R.id.tv_time);
            ivType = itemView.findViewById(R.id.iv_dirction);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition gives the position as currently laid out, which can differ
                    // from the adapter position while updates are pending.
                    listener.callBack(getLayoutPosition());
                }
            });
        }
    }


    public StationCallBackListener getListener() {
        return listener;
    }

    public void setListener(StationCallBackListener listener) {
        this.listener = listener;
    }
}
