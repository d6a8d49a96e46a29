/*
 * Draws one bus-card page of an auto-scrolling banner from a CommonCardBean. createView inflates
 * the page and keeps its views in fields, and UpdateUI then fills those views. createView must
 * therefore run first on the same holder. Each holder owns exactly one page view.
 */
package com.valdato.realtimebus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdato.commonlib.utils.StringUtils;
import com.valdato.commonlib.widget.autoviewpager.Holder;
import com.valdato.realtimebus.R;
import com.valdato.realtimebus.entity.CommonCardBean;

public class CardBannerHolder implements Holder<CommonCardBean> {

    private View mItemView;
    private ImageView mImageView;
    private RelativeLayout relatHavecard;
    private TextView txtCardName,txtCardNo,tvCommon;
    @Override
    public View createView(Context context){
        mItemView = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
        mImageView = (ImageView) mItemView.findViewById(R.id.iv_image);
        relatHavecard = (RelativeLayout) mItemView.findViewById(R.id.relatHavecard);
        txtCardName = (TextView) mItemView.findViewById(R.id.txtCardName);
        txtCardNo = (TextView) mItemView.findViewById(R.id.txtCardNo);
        tvCommon = (TextView) mItemView.findViewById(R.id.tvCommon);
        return mItemView;
    }

    @Override
    public void UpdateUI(Context context, int position, CommonCardBean data) {
        txtCardName.setText(data.getName());
        // Spaces are removed before the number goes to reEmptyFour, so that method always receives
        // the number without spaces.
        String cardNo = data.getNo().replace(" ", "");
        txtCardNo.setText(StringUtils.reEmptyFour(cardNo));
        mImageView.setImageResource(R.mipmap.icon_buscard_bg);
        // An isCommon of "2" hides the common tag and any other non-empty value shows it. An empty
        // value leaves whatever visibility the view already had.
        if(!TextUtils.isEmpty(data.getIsCommon())){
            if(TextUtils.equals(data.getIsCommon(),"2")){
                tvCommon.setVisibility(View.GONE);
            }else{
                tvCommon.setVisibility(View.VISIBLE);
            }
        }

    }
}
