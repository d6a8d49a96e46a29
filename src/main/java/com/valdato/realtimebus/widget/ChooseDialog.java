/*
 * Confirmation dialog configured through chained setters that only store values in fields.
 * onCreate runs on the first show and copies those values into the inflated views, so setters
 * called after the dialog has been shown no longer change its text, colours or buttons. The
 * positive and negative buttons are each shown only when their listener is set, and a click hands
 * the dialog to that listener without closing it. When animation is enabled, onStart plays the in
 * animation on the window content and dismiss plays the out animation, whose end listener performs
 * the real dismissal.
 */
package com.valdato.realtimebus.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.valdato.commonlib.utils.DeviceUtils;
import com.valdato.realtimebus.R;

public class ChooseDialog extends Dialog implements View.OnClickListener {

    /**
     * The three colour fields use 0 as "not set": setTextColor and setBackgroundColor skip a 0
     * value, so a fully transparent colour can never be applied.
     */
    private int mContentTextColor;
    private int mTitleTextColor;
    private int mBackgroundColor;

    private CharSequence mTitleText;
    private CharSequence mContentText;
    private CharSequence mPositiveText;
    private CharSequence mNegativeText;

    private int mResId;
    private Drawable mDrawable;
    private Bitmap mContentBitmap;

    /**
     * A listener left null makes onCreate hide its button; if both are null, the llContent
     * container is hidden.
     */
    private OnNegativeListener mNegativeListener;
    private OnPositiveListener mPositiveListener;

    private AnimationSet mAnimIn;
    private AnimationSet mAnimOut;
    /**
     * Defaults to false, in which case dismiss closes at once and onStart plays nothing.
     */
    private boolean mIsShowAnim;

    private View mBkgView;
    /**
     * The window's content frame that holds the inflated root, so the in and out animations move
     * the whole dialog body.
     */
    private View mDialogView;
    private TextView mTitleTv;
    private TextView text_content, text_positive, text_negative;
    private LinearLayout linear_positive, linear_negative;
    private LinearLayout llContent;

    /**
     * With animation, this only starts the out animation; the dialog stays open until the listener
     * attached in initAnimListener calls callDismiss at the animation's end.
     */
    private void dismissWithAnimation(boolean animate) {
        if (animate) {
            mDialogView.startAnimation(mAnimOut);
        } else {
            super.dismiss();
        }
    }

    /**
     * Runs from the constructor, so the default animations and the end listener exist before any
     * setter can replace them.
     */
    private void init() {
        mAnimIn = AnimationLoader.getInAnimation(getContext());
        mAnimOut = AnimationLoader.getOutAnimation(getContext());
        initAnimListener();
    }

    private void setBackgroundColor() {
        if (mBackgroundColor == 0) {
            return;
        }
        // Six dp converted to pixels for the current screen density.
        final int conner = DeviceUtils.dip2px(getContext(),6 );

        // RoundRectShape takes x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the two top corners are rounded and the bottom ones stay
        // square.
        float[] outerRadii = new float[]{conner, conner, conner, conner, 0, 0, 0, 0};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(mBackgroundColor);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        mBkgView.setBackgroundDrawable(shapeDrawable);
    }

    private void setTextColor() {
        if (mTitleTextColor != 0) {
            mTitleTv.setTextColor(mTitleTextColor);
        }
        if (mContentTextColor != 0) {
            text_content.setTextColor(mContentTextColor);
        }
    }


    @Override
    public void dismiss() {
        // Every dismiss call, including one from a button listener, goes through the optional exit
        // animation.
        dismissWithAnimation(mIsShowAnim);
    }

    public CharSequence getContentText() {
        return mContentText;
    }

    public CharSequence getNegativeText() {
        return mNegativeText;
    }

    public CharSequence getPositiveText() {
        return mPositiveText;
    }

    public CharSequence getTitleText() {
        return mTitleText;
    }

    /**
     * Clicks do not close the dialog; the listener receives the dialog and must call dismiss
     * itself.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.linear_positive == id) {
            LogUtils.d("linear_positive");
            mPositiveListener.onClick(this);
        } else if (id == R.id.linear_negative) {
            LogUtils.d("linear_negative");
            mNegativeListener.onClick(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(getContext(), R.layout.layout_colordialog, null);
        setContentView(root);

        // Taken from the window rather than from root, so animations act on the frame that
        // contains the inflated layout.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mBkgView = root.findViewById(R.id.llBkg);
        mTitleTv = root.findViewById(R.id.tvTitle);
        llContent = root.findViewById(R.id.llContent);
        text_content = root.findViewById(R.id.text_content);
        text_positive = root.findViewById(R.id.text_positive);
        text_negative = root.findViewById(R.id.text_negative);
        linear_positive = root.findViewById(R.id.linear_positive);
        linear_negative = root.findViewById(R.id.linear_negative);
        linear_positive.setOnClickListener(this);
        linear_negative.setOnClickListener(this);

        mTitleTv.setText(mTitleText);
        text_content.setText(mContentText);
        text_positive.setText(mPositiveText);
        text_negative.setText(mNegativeText);

        // With both listeners null, the llContent container is hidden. With exactly one null, that
        // button is hidden and the remaining one gets the gray selector background. With both set,
        // the layout stays as inflated.
        if (mPositiveListener == null && mNegativeListener == null) {
            llContent.setVisibility(View.GONE);
        } else if (mPositiveListener == null && mNegativeListener != null) {
            linear_positive.setVisibility(View.GONE);
            linear_negative.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.sel_def_gray));
        } else if (mPositiveListener != null && mNegativeListener == null) {
            linear_negative.setVisibility(View.GONE);
            linear_positive.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.sel_def_gray));
        }

        // Applied after the views are bound, because both helpers write into those views.
        setTextColor();
        setBackgroundColor();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the dialog is shown, so the in animation replays on every show.
        startWithAnimation(mIsShowAnim);
    }

    public ChooseDialog setAnimationEnable(boolean enable) {
        mIsShowAnim = enable;
        return this;
    }

    /**
     * No listener is needed here, since nothing has to happen when the in animation ends.
     */
    public ChooseDialog setAnimationIn(AnimationSet animIn) {
        mAnimIn = animIn;
        return this;
    }

    public ChooseDialog setAnimationOut(AnimationSet animOut) {
        mAnimOut = animOut;
        // Re-attaching the listener is required: without it the new out animation would end
        // without calling callDismiss, and an animated dialog would never close.
        initAnimListener();
        return this;
    }

    public ChooseDialog setColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot read, such as "#12";
     * the exception is printed and the previous colour is kept.
     */
    public ChooseDialog setColor(String colorString) {
        try {
            setColor(Color.parseColor(colorString));
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return this;
    }

    public ChooseDialog setContentImage(Drawable drawable) {
        mDrawable = drawable;
        return this;
    }

    public ChooseDialog setContentImage(Bitmap bitmap) {
        mContentBitmap = bitmap;
        return this;
    }

    public ChooseDialog setContentText(int resId) {
        // getText keeps any styling stored in the string resource.
        return setContentText(getContext().getText(resId));
    }

    public ChooseDialog setContentText(CharSequence text) {
        mContentText = text;
        return this;
    }

    public ChooseDialog setContentTextColor(int color) {
        mContentTextColor = color;
        return this;
    }

    /**
     * Same parse-or-keep behaviour as setColor(String).
     */
    public ChooseDialog setContentTextColor(String colorString) {
        try {
            setContentTextColor(Color.parseColor(colorString));
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return this;
    }

    public ChooseDialog setDialogTitle(int resId) {
        setDialogTitle(getContext().getText(resId));
        return this;
    }

    public ChooseDialog setDialogTitle(CharSequence title) {
        mTitleText = title;
        return this;
    }

    public ChooseDialog setTitleTextColor(int color) {
        mTitleTextColor = color;
        return this;
    }

    public ChooseDialog setTitleTextColor(String colorString) {
        try {
            setTitleTextColor(Color.parseColor(colorString));
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return this;
    }

    public ChooseDialog setContentImage(int resId) {
        mResId = resId;
        return this;
    }

    /**
     * Resolves the resource text, then stores the text and the listener together, as the
     * CharSequence overload does.
     */
    public ChooseDialog setNegativeListener(int resId, OnNegativeListener listener) {
        return setNegativeListener(getContext().getText(resId), listener);
    }

    public ChooseDialog setNegativeListener(CharSequence text, OnNegativeListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
        return this;
    }

    public ChooseDialog setPositiveListener(int resId, OnPositiveListener listener) {
        return setPositiveListener(getContext().getText(resId), listener);
    }

    public ChooseDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }


    /**
     * Calls Dialog.dismiss directly, because calling the overridden dismiss from the animation
     * listener would start the out animation again instead of closing.
     */
    private void callDismiss() {
        super.dismiss();
    }

    private void initAnimListener() {
        mAnimOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting runs the dismissal later from the view's message queue instead of inside
                // the animation callback itself.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        callDismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Without animation nothing happens here and the window simply appears.
     */
    private void startWithAnimation(boolean animate) {
        if (animate) {
            mDialogView.startAnimation(mAnimIn);
        }
    }

    public ChooseDialog(Context context) {
        this(context, 0);
    }

    public ChooseDialog(Context context, int themeResId) {
        // Builds on the R.style.color_dialog style, then loads the default animations.
        super(context, R.style.color_dialog);
        init();
    }

    /**
     * Each button has its own interface; both receive the dialog so the handler can dismiss it.
     */
    public interface OnNegativeListener {
        void onClick(ChooseDialog dialog);
    }

    public interface OnPositiveListener {
        void onClick(ChooseDialog dialog);
    }

}
