/*
 * Shows search results that mix bus lines and stations in one list, switching each row between a
 * line layout and a station layout by the item's getIsLine flag. Line rows show a direction icon,
 * start and end stops and a time. Station rows show the station name, with its lines as tags in a
 * TagFlowLayout. caluateStationNum counts the station items so that the last station row can take
 * a different divider from the others.
 */
package com.valdato.realtimebus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdato.commonlib.utils.StringUtils;
import com.valdato.realtimebus.R;
import com.valdato.realtimebus.entity.SerchMyBean;
import com.valdato.realtimebus.widget.flowlayout.FlowLayout;
import com.valdato.realtimebus.widget.flowlayout.TagAdapter;
import com.valdato.realtimebus.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MainSearchAdapter extends BaseAdapter {


    private Context mContext;
    private List<SerchMyBean> mList;

    public MainSearchAdapter(Context mContext, List<SerchMyBean> mList) {
        this.mContext = mContext;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if(view==null){
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_mainsearchitem,null);
        }
        if(mList!=null&&mList.size()>0){
            LinearLayout ll_station = view.findViewById(R.id.ll_station);
            TextView tv_station = view.findViewById(R.id.tv_station);
            TagFlowLayout mFlowlayout = view.findViewById(R.id.mFlowlayout);

            LinearLayout ll_line = view.findViewById(R.id.ll_line);
            TextView tv_line = view.findViewById(R.id.tv_line);
            TextView tv_startstation = view.findViewById(R.id.tv_startstation);
            ImageView iv_dirction = view.findViewById(R.id.iv_dirction);
            TextView tv_endstation = view.findViewById(R.id.tv_endstation);
            TextView tv_time = view.findViewById(R.id.tv_time);
            View v_normal = view.findViewById(R.id.v_normal);
            View v_sitetoline = view.findViewById(R.id.v_sitetoline);


            // Each branch sets the visibility of both layouts and both dividers, since a reused
            // view may come from the other kind of row.
            if(mList.get(i).getIsLine()){
                ll_line.setVisibility(View.VISIBLE);
                ll_station.setVisibility(View.GONE);
                tv_line.setText(mList.get(i).getLineName());
                // A driveCode of "2" selects the simplexiang icon; an empty code or any other
                // value uses upordown.
                if (StringUtils.isEmpty(mList.get(i).getDriveCode())){
                    iv_dirction.setImageResource(R.mipmap.upordown);
                } else if (mList.get(i).getDriveCode().equals("2")) {
                    iv_dirction.setImageResource(R.mipmap.simplexiang);
                } else {
                    iv_dirction.setImageResource(R.mipmap.upordown);
                }
                // nextStation is expected in the form "start;end". The text fields show "/"
                // unless it splits into exactly two parts.
                String[] nextStation = mList.get(i).getNextStation().split(";");
                if(nextStation.length==2){
                    tv_startstation.setText(StringUtils.isEmptyStr(nextStation[0],"/"));
                    tv_endstation.setText(StringUtils.isEmptyStr(nextStation[1],"/"));
                }else{
                    tv_startstation.setText("/");
                    tv_endstation.setText("/");
                }
                tv_time.setText(mList.get(i).getTime());

                v_normal.setVisibility(View.VISIBLE);
                v_sitetoline.setVisibility(View.GONE);
            }else{
                ll_line.setVisibility(View.GONE);
                ll_station.setVisibility(View.VISIBLE);

                // The v_sitetoline divider goes on position stationCount - 1. That is the last
                // station only when all station items come before the line items: with stations at
                // positions 0-2 and lines after them, position 2 gets it.
                if(caluateStationNum()-1==i){
                    v_normal.setVisibility(View.GONE);
                    v_sitetoline.setVisibility(View.VISIBLE);
                }else{
                    v_normal.setVisibility(View.VISIBLE);
                    v_sitetoline.setVisibility(View.GONE);
                }
                // The station name is passed through isEmptyStr with "--" as the second argument.
                tv_station.setText(StringUtils.isEmptyStr(mList.get(i).getStationName(),"--"));

                // For a station, lineName is a ';'-separated list of name:direction pairs. Each
                // pair that splits on ':' into exactly two parts adds its name as a tag, and
                // anything else adds an empty tag. For example, "12:up;K3" yields the tags "12"
                // and "".
                String lineName = mList.get(i).getLineName();
                List<String> mFlowList = new ArrayList<>();
                if(!StringUtils.isEmpty(lineName)){
                    String[] linenameArr = lineName.split(";");
                    for (int k = 0;k<linenameArr.length;k++){
                        String[] direArr = linenameArr[k].split(":");
                        if(direArr.length==2){
                            mFlowList.add(direArr[0]);
                        }else{
                            mFlowList.add("");
                        }

                    }
                }
                // A new TagAdapter is built on every bind. With no tags, the layout's children are
                // removed so that a reused row does not keep old tags.
                if(mFlowList.size()>0){
                    mFlowlayout.setAdapter(new TagAdapter<String>(mFlowList) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView line = (TextView) LayoutInflater.from(mContext).inflate(R.layout.near_line_flowlayout, null);
                            line.setText(s);
                            return line;
                        }
                    });
                }else{
                    mFlowlayout.removeAllViews();
                }
            }

        }

        return view;
    }

    /**
     * 计算车站的个数
     */
    private int caluateStationNum(){
        int num=0;
        if(mList!=null&&mList.size()>0){
            for(int i = 0;i<mList.size();i++){
                if(!mList.get(i).getIsLine()){
                    num++;
                }
            }
        }
        return num;
    }
}
