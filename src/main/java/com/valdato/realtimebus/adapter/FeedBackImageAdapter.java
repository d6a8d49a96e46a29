/*
 * Feeds a grid of picked feedback images that ends in an add slot. Each image cell has a delete
 * button that removes its path from the shared list and refreshes the grid. The cell past the end
 * of the list shows the default add icon.
 */
package com.valdato.realtimebus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valdato.realtimebus.R;

import java.util.List;

public class FeedBackImageAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;


    public FeedBackImageAdapter(Context context, List<String> mList) {
        this.mContext = context;
        this.mList = mList;
    }


    @Override
    public int getCount() {
        // The count is the number of images plus one add slot, capped so that three images show no
        // add slot. For example, 2 images give 3 cells, and 3 images give 4, which drops to 3. A
        // null list still gives the single add cell.
        int count = 1;
        if (mList != null) {
            count = mList.size() + 1;
        }
        if (count > 3) {
            return mList.size();
        } else {
            return count;
        }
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_addimage_item, null);
        }
        ImageView image_add = view.findViewById(R.id.image_add);
        ImageView image_delete = view.findViewById(R.id.image_delete);
        // Positions inside the list are image cells; the position just past the end is the add
        // slot.
        if(mList != null && position<mList.size()){
            String imgUrl  = mList.get(position);
            image_delete.setVisibility(View.VISIBLE);
            image_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes from the list given to the constructor, so the owner's list shrinks
                    // too. The refresh that follows rebinds every cell with its new position.
                    mList.remove(position);
                    notifyDataSetChanged();
                }
            });
            Glide.with(mContext).load(imgUrl).into(image_add);
        }else{
            image_delete.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(R.mipmap.icon_default)
                    .into(image_add);
        }
        return view;
    }
}
