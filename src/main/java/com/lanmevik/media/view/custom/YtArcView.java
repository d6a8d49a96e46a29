/*
 * Custom view that draws a bitmap, loaded by Glide through BlurAndRoundTransform, inside a rounded
 * rectangle the size of the view, with a large circle cleared from its top so the upper edge
 * becomes an arc. setImageUrl loads the bitmap asynchronously and invalidates. onSizeChanged sets
 * the rectangle, circle and corner radius that onDraw relies on.
 */
package com.lanmevik.media.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanmevik.media.utils.BlurAndRoundTransform;
import com.lanmevik.media.utils.PandaUtils;

/**
 * 弧度自定义View
 */
public class YtArcView extends View {
    private Context mContext;
    private Paint mPaint;
    private Point mCircleCenter;
    private RectF mRect = new RectF();
    private int mRadius;
    private int mViewWidth;
    private int mViewHeight;
    private int imageRadius;
    /**
     * Null until the Glide load completes; onDraw draws nothing while it is null.
     */
    private Bitmap mBitmap;

    public YtArcView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mCircleCenter = new Point();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            // Offscreen layer so SRC_IN and CLEAR act only on this view's own drawing; without it
            // CLEAR would wipe pixels already drawn beneath the view.
            int saved1 = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            // 画出一个圆角矩形, 作为背景
            mPaint.setXfermode(null);
            canvas.drawRoundRect(mRect, imageRadius, imageRadius, mPaint);
            //  设置一个前图后图相交集显示的模式
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // 画出图片
            canvas.drawBitmap(mBitmap, null, mRect, mPaint);
            // 用CLEAR模式抠掉圆形区域
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // 画出被抠的圆部分
            canvas.drawCircle(mCircleCenter.x, mCircleCenter.y, mRadius, mPaint);
            //恢复保存的层
            canvas.restoreToCount(saved1);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewHeight = getHeight();
        mViewWidth = getWidth();
        // Radius in pixels grows with width: a 1080-wide view gives 1860, a circle far wider than
        // the view, so its lower edge is a shallow curve.
        mRadius = 2 * mViewWidth - 300;
        mRect.left = 0;
        mRect.top = 0;
        mRect.right = mViewWidth;
        mRect.bottom = mViewHeight;
        mCircleCenter.x = mViewWidth / 2;
        // Centre sits above the view so the circle's lowest point lands at y = dip2px(100) in the
        // middle, and the cleared curve rises toward both sides.
        mCircleCenter.y = PandaUtils.dip2px(mContext, 100) - mRadius;
        imageRadius = PandaUtils.dip2px(mContext, 20);
    }

    public void setImageUrl(String imageUrl) {
        ((RequestBuilder) Glide.with(mContext).asBitmap().load(imageUrl).transform(new BlurAndRoundTransform(mContext, 0, 15))).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mBitmap = resource;
                invalidate();
            }
        });
    }
}
