/*
 * Full-screen image viewer opened with a list of image addresses under FILELISTURL and a start
 * index under INDEX. It pages through them with PictureAdapter, starts on the given index, and
 * writes a counter such as "3/5" while the pager scrolls. The close icon finishes the activity.
 */
package com.valdato.realtimebus.ui.feedback.picture;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.valdato.commonlib.statusbar.StatusBarUtil;
import com.valdato.realtimebus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览页面
 * <p>
 */

public class PictureBrowserActivity extends Activity {
    private List<String> mImageUrlList = new ArrayList<>();
    private PictureAdapter mPictureAdapter;
    private int pos = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picturebrowser);
        StatusBarUtil.setTranslucentForCoordinatorLayout(this, 1);

        ImageView ivClear = findViewById(R.id.image_clear);

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Replaces the empty initial list with the extra. If the extra is missing, this becomes
        // null and the adapter reports zero pages.
        mImageUrlList = getIntent().getStringArrayListExtra("FILELISTURL");
        pos = getIntent().getIntExtra("INDEX", 0);

        ViewPager mViewPage = (ViewPager) findViewById(R.id.view_page);
        TextView mTextNum = (TextView) findViewById(R.id.text_num);

        mPictureAdapter = new PictureAdapter(this, mImageUrlList);

        mViewPage.setAdapter(mPictureAdapter);
        // This jump happens before the listener is attached, so it does not reach onPageScrolled.
        mViewPage.setCurrentItem(pos);

        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // i is the index of the current leftmost page while scrolling. With five images
                // and i equal to 2, the text reads "3/5".
                mTextNum.setText((i + 1) + "/" + mImageUrlList.size());
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
    }
}
