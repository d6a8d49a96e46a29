/*
 * Draws a bus line as a horizontal strip of stations. Each station row shows its number, its name
 * stacked vertically, the bus markers for that station, the station icons and an alarm icon. Car
 * positions come either from a whole list (mCarInfoList) or, after setSocketUpDate, from a single
 * car pushed in; isSocket chooses the source. onBindViewHolder runs setCarToStation before
 * choosing the station icons, because the icon choice reads the car markers' visibility. Tapping a
 * row reports the station's sort number through StationCallBackListener, which must be set before
 * any row is clicked.
 */
package com.valdato.realtimebus.ui.simulationMap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdato.commonlib.utils.StringUtils;
import com.valdato.realtimebus.R;
import com.valdato.realtimebus.entity.SimAlarmClockBean;
import com.valdato.realtimebus.entity.SimCarInfoBean;
import com.valdato.realtimebus.entity.SimStationListBean;

import java.util.ArrayList;

public class SimulationAdapter extends RecyclerView.Adapter<SimulationAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<SimStationListBean> mStationLis;
    private ArrayList<SimCarInfoBean> mCarInfoList;
    private ArrayList<SimAlarmClockBean> mAlarmList;
    /**
     * False reads cars from mCarInfoList; true reads only carInfo. setSocketUpDate sets both this
     * flag and carInfo.
     */
    private Boolean isSocket = false;
    private StationCallBackListener listener;
    /**
     * The single car used in socket mode; it is also remembered so the row it left can be
     * refreshed.
     */
    private SimCarInfoBean carInfo;


    public SimulationAdapter(Context mContext, ArrayList<SimStationListBean> mStationLis) {
        this.mContext = mContext;
        this.mStationLis = mStationLis;
    }

    /**
     * Height for a ScrollView that shows ten lines of 12sp text. Long station names are limited to
     * this height and scroll instead of stretching the row.
     */
    private int getScrollHeight(){
        TextView textView = new TextView(mContext);
        textView.setTextSize(12);
        textView.setText(getSimpleText("我阿卡佳砍价啊假按揭"));
        return textView.getLineHeight()*10;
    }

    /**
     * Turns text into one character per line for vertical display, keeping at most 40 characters.
     * For example, "ABC" becomes "A\nB\nC", a single character stays as it is, and empty text
     * becomes "/".
     */
    private String getSimpleText(String text) {
        if (StringUtils.isEmpty(text)) {
            return "/";
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            int length = text.length();
            if (length == 1) {
                stringBuffer.append(text.subSequence(0, 1));
            } else {
                if (length > 40) {
                    length = 40;
                }
                for (int i = 0; i < length - 1; i++) {
                    stringBuffer.append(text.subSequence(i, i + 1) + "\n");
                }
                stringBuffer.append(text.subSequence(length - 1, length));

            }
            return stringBuffer.toString();

        }
    }

    /**
     * Shows the alarm icon when any alarm's alarm site number plus its num equals this station's
     * number. For example, an alarm site of 5 with num 2 marks station 7. The icon is hidden first
     * so recycled rows don't keep a stale icon.
     */
    private void setAlarmStation(ViewHolder viewHolder, int num){
        viewHolder.iv_startionidea.setVisibility(View.GONE);
        if (getmAlarmList()!=null&&getmAlarmList().size()>0){
            for (int i = 0; i<getmAlarmList().size(); i++){
                if ((getmAlarmList().get(i).getAlarmSiteNum()+getmAlarmList().get(i).getNum())==num){
                    viewHolder.iv_startionidea.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Counts the cars at station num. Cars in the station go to the first marker, and cars between
     * stations go to the second marker, which stays hidden on the last row. Both markers are reset
     * first because the views are recycled. Nothing further is done unless mCarInfoList is
     * non-null and non-empty, and this holds in socket mode as well.
     */
    private void setCarToStation(ViewHolder viewHolder, int num, boolean isLast) {
        viewHolder.ll_firstcar.setVisibility(View.INVISIBLE);
        viewHolder.ll_secondcar.setVisibility(View.INVISIBLE);
        int fcarNum = 0;
        int scarNum = 0;

        if (getmCarInfoList()!=null&&getmCarInfoList().size()>0){
            if (!isSocket){
                for (int i = 0; i<getmCarInfoList().size(); i++){
                    if (num==getmCarInfoList().get(i).getStationNum()){
                        if (getmCarInfoList().get(i).getInStation()){
                            fcarNum++;
                            viewHolder.ll_firstcar.setVisibility(View.VISIBLE);
                        }else {
                            if (!isLast){
                                scarNum++;
                                viewHolder.ll_secondcar.setVisibility(View.VISIBLE);
                            }else {
                                viewHolder.ll_secondcar.setVisibility(View.INVISIBLE);
                                scarNum++;
                            }
                        }
                    }
                }
            }else {
                // In socket mode only the pushed car is checked, so each count here is at most 1.
                if (carInfo.getStationNum()== num){
                    if (carInfo.getInStation()){
                        fcarNum++;
                        viewHolder.ll_firstcar.setVisibility(View.VISIBLE);
                    }else {
                        if (!isLast){
                            scarNum++;
                            viewHolder.ll_secondcar.setVisibility(View.VISIBLE);
                        }else {
                            viewHolder.ll_secondcar.setVisibility(View.INVISIBLE);
                            scarNum++;
                        }

                    }
                }
            }
            // The count label appears only for two or more cars, for example "2辆". A single car
            // shows just the marker.
            if (fcarNum<2){
                viewHolder.tv_firstcarnum.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.tv_firstcarnum.setVisibility(View.VISIBLE);
                viewHolder.tv_firstcarnum.setText(fcarNum+"辆");
            }
            if (scarNum<2){
                viewHolder.tv_secondcarnum.setVisibility(View.INVISIBLE);
            }else {
                // On the last row the count is still kept but never displayed, just like the
                // marker.
                if (!isLast){
                    viewHolder.tv_secondcarnum.setVisibility(View.VISIBLE);
                    viewHolder.tv_secondcarnum.setText(scarNum+"辆");
                }else {
                    viewHolder.tv_secondcarnum.setVisibility(View.INVISIBLE);
                }

            }
        }
    }

    /**
     * Rebinds position stationNum - 1 and the previous car's position, which assumes station N
     * sits at position N - 1. Other rows keep their old markers until they are rebound. A null
     * carInfoBean throws.
     */
    public  void setSocketUpDate(boolean isSocket , SimCarInfoBean carInfoBean){
        // The old car is captured before it is overwritten so that the row it left can be redrawn
        // without its marker. When the station has not changed, only one row is refreshed.
        SimCarInfoBean oldCarInfo = this.carInfo;
        this.isSocket = isSocket;
        this.carInfo = carInfoBean;
        if (oldCarInfo != null && oldCarInfo.getStationNum() != carInfo.getStationNum()) {
            notifyItemChanged(oldCarInfo.getStationNum()-1);
        }
        notifyItemChanged(carInfo.getStationNum()-1);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // An empty or null station list leaves the row unbound.
        if (mStationLis==null||mStationLis.size()<=0){
            return;
        }else {
            // The last station hides the connecting segment after it.
            if (i==mStationLis.size()-1){
                viewHolder.ll_secondmidlle.setVisibility(View.GONE);
            }else {
                viewHolder.ll_secondmidlle.setVisibility(View.VISIBLE);
            }

            // Swaps round brackets for their vertical presentation forms, because the name is
            // drawn one character per line.
            String station_name = mStationLis.get(i).getSiteName().replace("（","︵")
                    .replace("）","︶").replace("(","︵").replace(")","︶");
            viewHolder.tv_station_num.setText(String.valueOf(mStationLis.get(i).getSort()));
            viewHolder.tv_station_name.setText(getSimpleText(station_name));

            ViewGroup.LayoutParams layoutParams = viewHolder.sv_item.getLayoutParams();
            if (!StringUtils.isEmpty(station_name)){
                // Names of 10 or more characters get the fixed ten-line scroll height; shorter or
                // empty names wrap their content.
                if (station_name.length()>=10){
                    layoutParams.height = getScrollHeight();
                }else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            viewHolder.sv_item.setLayoutParams(layoutParams);

            // Must run before the icon logic below, which branches on the car markers' visibility.
            if (i == mStationLis.size() - 1) {
                setCarToStation(viewHolder, mStationLis.get(i).getSort(), true);
            } else {
                setCarToStation(viewHolder, mStationLis.get(i).getSort(), false);
            }

            viewHolder.iv_firststationimg.setVisibility(View.GONE);
            viewHolder.iv_secondstationimg.setVisibility(View.GONE);
            viewHolder.iv_thirdstationimg.setVisibility(View.GONE);
            viewHolder.iv_fourstationimg.setVisibility(View.GONE);
            // A station whose sort equals its mix site sort is highlighted in orange-red. A
            // station icon is shown in place of each car marker that is absent, and it stays out
            // of layout where a marker is present. Other stations get the grey text colour and a
            // fixed INVISIBLE/GONE pattern that keeps spacing consistent.
            if (mStationLis.get(i).getSort() == mStationLis.get(i).getMixSiteSort()) {
                if (viewHolder.ll_firstcar.getVisibility() == View.VISIBLE) {
                    viewHolder.iv_firststationimg.setVisibility(View.GONE);
                    viewHolder.iv_fourstationimg.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.iv_firststationimg.setVisibility(View.VISIBLE);
                    viewHolder.iv_fourstationimg.setVisibility(View.GONE);
                }
                if (viewHolder.ll_secondcar.getVisibility() == View.VISIBLE) {
                    viewHolder.iv_thirdstationimg.setVisibility(View.INVISIBLE);
                    viewHolder.iv_secondstationimg.setVisibility(View.GONE);
                } else {
                    viewHolder.iv_thirdstationimg.setVisibility(View.GONE);
                    viewHolder.iv_secondstationimg.setVisibility(View.INVISIBLE);
                }
                viewHolder.tv_station_name.setTextColor(0xfff74f3a);
            }else {
                viewHolder.tv_station_name.setTextColor(0xff333333);
                viewHolder.iv_firststationimg.setVisibility(View.GONE);
                viewHolder.iv_fourstationimg.setVisibility(View.INVISIBLE);
                viewHolder.iv_thirdstationimg.setVisibility(View.INVISIBLE);
                viewHolder.iv_secondstationimg.setVisibility(View.GONE);
            }
            setAlarmStation(viewHolder,mStationLis.get(i).getSort());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the root layout's size attributes from XML are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_simulationitem,null);
        return new ViewHolder(view);
    }

    /**
     * One row per station.
     */
    @Override
    public int getItemCount() {
        return mStationLis.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_topcar;
        LinearLayout ll_firstcar;
        ImageView iv_firstcar;
        TextView tv_firstcarnum;
        LinearLayout ll_secondcar;
        ImageView iv_secondcar;
        TextView tv_secondcarnum;

        ImageView iv_firststationimg;// 站点大图标
        TextView tv_station_name;
        ImageView iv_startionidea;// 报警站点图标
        LinearLayout ll_secondmidlle;
        ImageView iv_secondstationimg; // 站点中小图标

        ImageView iv_thirdstationimg; // 站点中小图标
        ImageView iv_fourstationimg;// 站点大图标
        TextView tv_station_num;
        ScrollView sv_item;

        public ViewHolder(View itemView){
            super(itemView);
            ll_topcar = itemView.findViewById(R.id.ll_topcar);
            ll_firstcar = itemView.findViewById(R.id.ll_firstcar);
            iv_firstcar = itemView.findViewById(R.id.iv_firstcar);
            tv_firstcarnum = itemView.findViewById(R.id.tv_firstcarnum);
            ll_secondcar = itemView.findViewById(R.id.ll_secondcar);
            iv_secondcar = itemView.findViewById(R.id.iv_secondcar);
            tv_secondcarnum = itemView.findViewById(R.id.tv_secondcarnum);
            iv_firststationimg = itemView.findViewById(R.id.iv_firststationimg);
            tv_station_name = itemView.findViewById(R.id.tv_station_name);
            iv_startionidea = itemView.findViewById(R.id.iv_startionidea);
            ll_secondmidlle = itemView.findViewById(R.id.ll_secondmidlle);
            iv_secondstationimg = itemView.findViewById(R.id.iv_secondstationimg);
            iv_thirdstationimg = itemView.findViewById(R.id.iv_thirdstationimg);
            iv_fourstationimg = itemView.findViewById(R.id.iv_fourstationimg);
            tv_station_num = itemView.findViewById(R.id.tv_station_num);
            sv_item = itemView.findViewById(R.id.sv_item);
            LinearLayout ll_item = itemView.findViewById(R.id.ll_item);
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is mapped back to the station list, and the station's
                    // sort number, not the position, goes to the listener.
                    int position = getLayoutPosition();
                    if (mStationLis!=null&&mStationLis.size()>0){
                        listener.callBack(mStationLis.get(position).getSort());
                    }
                }
            });
        }
    }

    public StationCallBackListener getListener() {
        return listener;
    }

    public ArrayList<SimCarInfoBean> getmCarInfoList() {
        return mCarInfoList;
    }

    public void setmCarInfoList(ArrayList<SimCarInfoBean> mCarInfoList) {
        this.mCarInfoList = mCarInfoList;
    }

    public void setListener(StationCallBackListener listener) {
        this.listener = listener;
    }

    public ArrayList<SimAlarmClockBean> getmAlarmList() {
        return mAlarmList;
    }

    public void setmAlarmList(ArrayList<SimAlarmClockBean> mAlarmList) {
        this.mAlarmList = mAlarmList;
    }
}
