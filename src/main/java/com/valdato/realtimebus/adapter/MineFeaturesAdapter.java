/*
 * Lists the features on the personal page, with each row showing an icon and a name from
 * MineFeaturesBean. The row whose name is exactly 检查更新 also shows the app version. When the
 * adapter's update flag is set, that row shows a new badge as well. Every other row hides both the
 * version and the badge.
 */
package com.valdato.realtimebus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdato.commonlib.utils.DeviceUtils;
import com.valdato.realtimebus.R;
import com.valdato.realtimebus.entity.MineFeaturesBean;

import java.util.List;

public class MineFeaturesAdapter extends BaseAdapter {

    private Context mContext;
    private List<MineFeaturesBean> mList;
    /**
     * Read by getView for the update row only. setNeedUpdate does not refresh the list, so the
     * list must be notified before the badge changes on screen.
     */
    private boolean isNeedUpdate = false;

    public MineFeaturesAdapter(Context mContext,List<MineFeaturesBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MineFeaturesBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_minefeaturesitem,null);
        }
        ImageView iv_features = view.findViewById(R.id.iv_features);
        TextView tv_features = view.findViewById(R.id.tv_features);
        TextView tv_new = view.findViewById(R.id.tv_new);
        TextView tv_version = view.findViewById(R.id.tv_version);

        iv_features.setImageResource(mList.get(i).getResId());
        tv_features.setText(mList.get(i).getFeaturesName());
        // Matching is by the literal name string, so a different name in the list data leaves that
        // row without the version and the badge.
        if(mList.get(i).getFeaturesName().equals("检查更新")){
            if(isNeedUpdate()){
                tv_new.setVisibility(View.VISIBLE);
            }else {
                tv_new.setVisibility(View.GONE);
            }
            tv_version.setVisibility(View.VISIBLE);
            // The version text is "v" followed by DeviceUtils.getVersionName for the adapter's
            // context.
            tv_version.setText("v"+DeviceUtils.getVersionName(mContext));
        }else{
            tv_new.setVisibility(View.GONE);
            tv_version.setVisibility(View.GONE);
        }

        return view;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        isNeedUpdate = needUpdate;
    }
}
