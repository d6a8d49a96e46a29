/*
 * Feeds a pinned-header list with rows for a list of RegionInfo, each showing a region name and
 * number. A row whose isDisplayLetter is set also shows a header with its mCharacter and hides its
 * divider. Row views are reused through a ViewHolder kept in the view's tag. The pinned-header
 * callbacks do nothing: the state is 0 for every position and configurePinnedHeader is empty.
 */
package com.alipay.user.mobile.register.region;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.user.mobile.security.ui.R;
import com.alipay.user.mobile.ui.widget.APPinnedHeaderListView;

import java.util.List;

public class RegionAdapter extends BaseAdapter implements APPinnedHeaderListView.PinnedHeaderAdapter {
    private final Context        context;
    /**
     * Held by reference, so getCount and getView always read the caller's list as it is now.
     */
    private final List<RegionInfo> regions;

    public RegionAdapter(Context context, List<RegionInfo> list) {
        this.context = context;
        this.regions = list;
    }

    @Override
    public int getCount() {
        return regions.size();
    }

    @Override
    public Object getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it is not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflate and look up child views only when there is no view to reuse; a reused view
        // already holds its ViewHolder in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.alipay_region, null);
            viewHolder.mHeaderLayout = (LinearLayout) convertView
                .findViewById(R.id.contact_item_head);
            viewHolder.mHeaderText = (TextView) convertView
                .findViewById(R.id.contact_item_header_text);
            viewHolder.mRegionDivider = convertView.findViewById(R.id.region_divider);
            viewHolder.mRegiontNameText = (TextView) convertView.findViewById(R.id.region_name);
            viewHolder.mRegionNubmerText = (TextView) convertView.findViewById(R.id.region_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RegionInfo contact = regions.get(position);
        // Both branches set the header and divider visibility because a reused view keeps whatever
        // the last row set. For example, a header row reused for a plain row would otherwise still
        // show its letter.
        if (contact.isDisplayLetter) {
            viewHolder.mHeaderLayout.setVisibility(View.VISIBLE);
            viewHolder.mRegionDivider.setVisibility(View.GONE);
            viewHolder.mHeaderText.setText(contact.mCharacter);
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            viewHolder.mHeaderLayout.setVisibility(View.GONE);
            viewHolder.mRegionDivider.setVisibility(View.VISIBLE);
            convertView.setBackgroundColor(Color.WHITE);
        }

        viewHolder.mRegiontNameText.setText(contact.mRegionName);
        viewHolder.mRegionNubmerText.setText(contact.mRegionNumber);

        return convertView;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Returns 0 for every position and never looks at the position.
        return 0;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
    }

    /**
     * Caches the child views of one row so that findViewById runs only once for each inflated
     * view.
     */
    class ViewHolder {
        protected LinearLayout mHeaderLayout;
        protected TextView     mHeaderText;
        protected View         mRegionDivider;
        protected TextView     mRegiontNameText;
        protected TextView     mRegionNubmerText;
    }

}
