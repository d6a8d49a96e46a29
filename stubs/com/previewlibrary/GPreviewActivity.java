// Replacement for ZoomPreviewPicture (not served here): the full-screen preview, a pager of zoomable images
// loaded through the registered IZoomMediaLoader, with a "2/5" or dot indicator; a tap (with setSingleFling)
// or a downward fling (unless drag is disabled) closes it.
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

import java.util.ArrayList;
import java.util.List;

public class GPreviewActivity extends FragmentActivity {
    static final String KEY_DATA = "imagePaths", KEY_INDEX = "position", KEY_SINGLE = "isSingleShow",
            KEY_FLING = "isSingleFling", KEY_DRAG_OFF = "isDrag", KEY_TYPE = "type";
    private final List<String> urls = new ArrayList<>();
    private TextView indicator;
    private GestureDetector flingDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Parcelable> data = getIntent().getParcelableArrayListExtra(KEY_DATA);
        int index = getIntent().getIntExtra(KEY_INDEX, 0);
        if (data != null) {
            // Only each item's URL is read; the thumbnail bounds in IThumbViewInfo are ignored, so
            // unlike ZoomPreviewPicture the preview opens and closes with no zoom from the
            // thumbnail.
            for (Parcelable p : data) urls.add(((IThumbViewInfo) p).getUrl());
        }
        if (getIntent().getBooleanExtra(KEY_SINGLE, false) && index >= 0 && index < urls.size()) {
            String one = urls.get(index);
            urls.clear();
            urls.add(one);
            index = 0;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                Fragment f = new PageFragment();
                Bundle args = new Bundle();
                args.putString("url", urls.get(position));
                args.putBoolean(KEY_FLING, getIntent().getBooleanExtra(KEY_FLING, false));
                f.setArguments(args);
                return f;
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        root.addView(pager);
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);
        setContentView(root);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        pager.setCurrentItem(Math.max(0, Math.min(index, urls.size() - 1)), false);
        showIndicator(pager.getCurrentItem());
        if (!getIntent().getBooleanExtra(KEY_DRAG_OFF, true)) {
            flingDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    // A fast downward fling closes the preview here: vertical speed over 1000 px/s
                    // and more than twice the horizontal speed; the library instead lets the image
                    // be dragged down, following the finger.
                    if (vy > 2 * Math.abs(vx) && vy > 1000) finish();
                    return false;
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (flingDetector != null) flingDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void showIndicator(int position) {
        if (urls.size() < 2) {
            indicator.setText("");
        } else if (GPreviewBuilder.IndicatorType.Dot.name().equals(getIntent().getStringExtra(KEY_TYPE))) {
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < urls.size(); i++) dots.append(i == position ? "●" : "○");
            indicator.setText(dots);
        } else {
            indicator.setText((position + 1) + "/" + urls.size());
        }
    }

    /** One image, loaded through the app's loader. */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            PhotoView image = new PhotoView(inflater.getContext());
            if (requireArguments().getBoolean(KEY_FLING)) image.setOnClickListener(v -> requireActivity().finish());
            frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ProgressBar progress = new ProgressBar(inflater.getContext());
            frame.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            String url = requireArguments().getString("url");
            MySimpleTarget target = new MySimpleTarget() {
                @Override
                public void onResourceReady() {
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
                    progress.setVisibility(View.GONE);
                    if (errorDrawable != null) image.setImageDrawable(errorDrawable);
                }
            };
            IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
            if (url != null && url.toLowerCase().endsWith(".gif")) {
                loader.displayGifImage(this, url, image, target);
            } else {
                loader.displayImage(this, url, image, target);
            }
            return frame;
        }

        @Override
        public void onStop() {
            super.onStop();
            ZoomMediaLoader.getInstance().getLoader().onStop(this);
        }
    }
}
