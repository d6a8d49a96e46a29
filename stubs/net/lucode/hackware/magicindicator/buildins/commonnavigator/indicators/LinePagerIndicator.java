// Replacement for MagicIndicator (not served here): a rounded line under the current title that slides and
// stretches to the next as the pager moves, its colour blending through the colours set. Mode 0 spans the title,
// 1 its text, 2 a fixed lineWidth centred on it. Own code, written from the app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0, MODE_WRAP_CONTENT = 1, MODE_EXACTLY = 2;
    private int mMode;
    private Interpolator mStartInterpolator = new LinearInterpolator(), mEndInterpolator = new LinearInterpolator();
    private float mLineHeight, mLineWidth, mRoundRadius, mYOffset;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private List<Integer> mColors;
    private List<PositionData> mPositions;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mLineHeight = 3 * density;
        mLineWidth = 10 * density;
        mPaint.setColor(0xFF007EFD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositions == null || mPositions.isEmpty()) return;
        if (mColors != null && !mColors.isEmpty()) {
            int n = mColors.size();
            mPaint.setColor(SimplePagerTitleView.blend(mColors.get(Math.abs(position) % n),
                    mColors.get(Math.abs(position + 1) % n), positionOffset));
        }
        // Clamps an index past either end to the nearest title, so the line stops at the last
        // title; MagicIndicator instead makes up a position beyond the end, and its line slides on
        // past it.
        PositionData cur = mPositions.get(Math.min(Math.max(position, 0), mPositions.size() - 1));
        PositionData next = mPositions.get(Math.min(Math.max(position + 1, 0), mPositions.size() - 1));
        float[] a = edges(cur), b = edges(next);
        mLineRect.left = a[0] + (b[0] - a[0]) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = a[1] + (b[1] - a[1]) * mEndInterpolator.getInterpolation(positionOffset);
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        invalidate();
    }

    private float[] edges(PositionData p) {
        if (mMode == MODE_EXACTLY) {
            float c = p.horizontalCenter();
            return new float[]{c - mLineWidth / 2, c + mLineWidth / 2};
        }
        if (mMode == MODE_WRAP_CONTENT) return new float[]{p.mContentLeft, p.mContentRight};
        return new float[]{p.mLeft, p.mRight};
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = dataList;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        if (colors.length > 0) mPaint.setColor(colors[0]);
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        mStartInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public Interpolator getEndInterpolator() {
        return mEndInterpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        mEndInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public Paint getPaint() {
        return mPaint;
    }

    public RectF getLineRect() {
        return mLineRect;
    }
}
