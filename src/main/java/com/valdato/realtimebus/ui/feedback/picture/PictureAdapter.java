/*
 * Supplies a ViewPager with one zoomable PhotoView page per image address in the given list.
 * instantiateItem inflates the page, starts a Glide load into it, adds it to the container and
 * returns the page view as its key. isViewFromObject matches that key by identity, and destroyItem
 * removes the same view.
 */
package com.valdato.realtimebus.ui.feedback.picture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.chrisbanes.photoview.PhotoView;
import com.valdato.realtimebus.R;

import java.util.List;

/**
 * 大图浏览Adapter
 * <p>
 */

public class PictureAdapter extends PagerAdapter {

    private Context context;
    private List<String> mImageList;

    public PictureAdapter(Context context, List<String> imagelist) {
        this.context = context;
        mImageList = imagelist;
    }

    @SuppressLint("CheckResult")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View mView = LayoutInflater.from(context).inflate(R.layout.layout_picture, container, false);
        PhotoView mImage = mView.findViewById(R.id.image_picture);

        RequestBuilder<Drawable> builder = Glide.with(context).load(mImageList.get(position));
        // The same default image is shown while loading, when the load fails and when the address
        // is null.
        builder.placeholder(R.mipmap.bg_img_load_default);
        builder.error(R.mipmap.bg_img_load_default);
        builder.fallback(R.mipmap.bg_img_load_default);
        builder.into(mImage);
        container.addView(mView);
        return mView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return mImageList != null ? mImageList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
