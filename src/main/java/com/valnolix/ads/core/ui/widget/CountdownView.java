/*
 * Draws a pill-shaped countdown label: a rounded background sized to the current text, with the
 * formatted remaining seconds inside it. Remaining time comes from one of two paths. start() runs
 * a linear ValueAnimator over duration that updates curProgress and leftTime on each frame and
 * notifies the CountdownListener; alternatively, the caller pushes remaining milliseconds through
 * manuUpdate. At draw time the TextFormatter turns rounded-up seconds left and truncated total
 * seconds into the text. Width is either a fixed 75 dp or follows the text, depending on
 * useDefaultSize.
 */
package com.valnolix.ads.core.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.valnolix.ads.R;
import com.valnolix.ads.common.utils.DensityUtils;

/**
 * 文字描述支持自定义
 */
public class CountdownView extends View {

    /**
     * Setters only store colors; onDraw copies them into the paints on every frame, and since the
     * color setters do not invalidate, a change appears at the next redraw.
     */
    private int bgColor = Color.LTGRAY;
    private int progressColor = Color.BLUE;
    private int lightColor = Color.YELLOW;
    private int textColor = Color.WHITE;
    private String text;
    /**
     * The value is held in pixels: the XML dimension arrives as px, setTextSize converts from dp,
     * and the default 12 is used as raw pixels.
     */
    private float textSize = 12;
    private Paint progressPaint;
    private Paint lightPaint;
    private Paint textPaint;
    private Paint bgPaint;
    /**
     * Falls from 100 toward 0 while the animator runs; reaching 0 is what sets isFinish for the
     * listener.
     */
    private int curProgress = 100;
    private int strokeWidth;
    private RectF bgRect;
    private ValueAnimator progressAnim;
    /**
     * In milliseconds, 5000 by default. leftTime starts equal to it, and every path that changes
     * duration resets leftTime to match.
     */
    private long duration = 5 * 1000;
    private long leftTime = duration;
    private CountdownListener countdownListener;
    /**
     * 是否需要使用默认大小
     */
    private boolean useDefaultSize = true;

    /**
     * 默认宽度
     */
    private int defaultWidth = 75;
    /**
     * 默认高度，单位：dp
     */
    private int defaultHeight = 31;

    public static final int TEXT_ALIGN_LEFT = 0;
    public static final int TEXT_ALIGN_CENTER = 1;
    public static final int TEXT_ALIGN_RIGHT = 2;
    /**
     * 文字对齐方向
     */
    private int textAlign = TEXT_ALIGN_CENTER;

    /**
     * 文字左右padding
     */
    private int textPaddingHorizontal = 0;

    /**
     * 文字格式化
     */
    private TextFormatter textFormatter = new DefaultTextFormatter(0);

    public CountdownView(Context context) {
        super(context);
        initPaint();
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initPaint, which only builds paints and does not depend on
        // them.
        initTypeArr(attrs);
        initPaint();
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeArr(attrs);
        initPaint();
    }

    private void initPaint() {
        // 2 dp, shared by the progress and light paints and used as the arc inset in drawLight.
        strokeWidth = getSize(getContext(), 2);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);

        lightPaint = new Paint();
        lightPaint.setAntiAlias(true);
        lightPaint.setStrokeWidth(strokeWidth);
        lightPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
    }

    private void initTypeArr(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ValnoLixCountdownView);
        // cd_duration is given in seconds as a float, so 2.5 becomes 2500 ms; leftTime is reset to
        // match.
        duration = (long) (typedArray.getFloat(R.styleable.ValnoLixCountdownView_cd_duration, 5) * 1000);
        leftTime = duration;
        progressColor = typedArray.getColor(R.styleable.ValnoLixCountdownView_cd_progress_color, Color.BLUE);
        lightColor = typedArray.getColor(R.styleable.ValnoLixCountdownView_cd_progress_light_color, Color.YELLOW);
        if (typedArray.hasValue(R.styleable.ValnoLixCountdownView_cd_text)) {
            text = typedArray.getString(R.styleable.ValnoLixCountdownView_cd_text);
        }
        textColor = typedArray.getColor(R.styleable.ValnoLixCountdownView_cd_text_color, Color.WHITE);
        // getDimension resolves the attribute to pixels; the fallback 12 is already pixels.
        textSize = typedArray.getDimension(R.styleable.ValnoLixCountdownView_cd_text_size, 12);
        typedArray.recycle();
    }


    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setProgressLightColor(int colorLight) {
        this.lightColor = colorLight;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        // Unlike the XML path, this setter takes dp and converts it with DensityUtils.dp2px.
        this.textSize = DensityUtils.dp2px(getContext(), textSize);
    }

    public void start() {
        startAnim();

    }

    private float rate() {
        // Maps curProgress 100..0 to 1.0..0.0 for the arc sweep in drawLight.
        return curProgress / 100f;
    }

    private void startAnim() {
        // The value climbs linearly from 0 to 100 over duration ms, and the listener inverts it
        // into curProgress.
        progressAnim = ValueAnimator.ofInt(0, 100);
        progressAnim.setDuration(duration);
        progressAnim.setInterpolator(new LinearInterpolator());
        progressAnim.addUpdateListener(new MyUpdateListener());
        progressAnim.start();

    }

    /**
     * Sets the remaining milliseconds directly and redraws without touching curProgress or the
     * animator, so it can drive the label with no start() call.
     */
    public void manuUpdate(int millisUntilFinished) {
        if (textFormatter != null) {
            leftTime = millisUntilFinished;
            invalidate();
        }
    }

    public void pause() {
        if (progressAnim != null) {
            progressAnim.pause();
        }
    }

    public void resume() {
        if (progressAnim != null) {
            progressAnim.resume();
        }
    }

    /**
     * Update listeners are removed before cancel so that no further frame changes state. The
     * countdown listener is dropped too, so a later start needs setCountdownListener again.
     */
    public void stop() {
        if (progressAnim != null) {
            progressAnim.removeAllUpdateListeners();
            progressAnim.cancel();
        }
        countdownListener = null;
    }

    public class MyUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // With duration 5000, at 1200 ms played the value is 24, giving curProgress 76 and
            // leftTime 3800, which displays 4. The listener receives elapsed ms and gets isFinish
            // true only on the frame where the value reaches 100.
            curProgress = 100 - (int) animation.getAnimatedValue();
            leftTime = duration - animation.getCurrentPlayTime();
            if (countdownListener != null) {
                countdownListener.callback((int) animation.getCurrentPlayTime(), curProgress == 0);
            }
            invalidate();

        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All paints are refreshed from the fields here, so setter changes take effect at the next
        // draw.
        progressPaint.setColor(progressColor);
        lightPaint.setColor(lightColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        bgPaint.setColor(bgColor);

        // 文字
        drawText(canvas);
    }

    private void drawLight(Canvas canvas) {
        canvas.save();
        // Rotating by -90 around the center makes the arc start at 12 o'clock. The sweep is 360 *
        // rate(), inside a rectangle inset by strokeWidth so the stroke is not clipped.
        canvas.rotate(-90, getWidth() / 2f,
                getHeight() / 2f);
        canvas.drawArc(new RectF(strokeWidth, strokeWidth, getWidth()
                        - strokeWidth, getHeight() - strokeWidth), 0, 360 * rate(),
                false, lightPaint);
        canvas.restore();
    }

    private void drawText(Canvas canvas) {
        // measureTextWidth also regenerates text from the formatter, so it must run before text is
        // drawn below.
        int textWidth = measureTextWidth();
        float vH = getHeight() / 2f;
        // The default padding is 10 dp per side. For example, with 40 px of text at density 2,
        // padding is 20 px and bgW is 80 px.
        int paddingHorizontal = textPaddingHorizontal > 0 ? textPaddingHorizontal : getSize(getContext(), 10);
        float bgW = textWidth + paddingHorizontal * 2;

        float bgLeft = 0;
        // Centered with a view width of 150 px and bgW of 80 px, bgLeft is 35. A pill wider than
        // the view gets a negative left edge and is clipped.
        switch (textAlign) {
            case TEXT_ALIGN_LEFT:
                bgLeft = 0;
                break;
            case TEXT_ALIGN_RIGHT:
                bgLeft = getWidth() - bgW;
                break;
            case TEXT_ALIGN_CENTER:
            default:
                bgLeft = (getWidth() - bgW) / 2f;
                break;
        }


        // A corner radius of half the height turns both ends of the background into full
        // semicircles.
        canvas.drawRoundRect(bgLeft, 0, bgLeft + bgW,
                getHeight(), vH, vH, bgPaint);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Half the glyph height minus the descent shifts the baseline so the text's vertical
        // middle lands on the view's center line.
        float v = (fontMetrics.descent - fontMetrics.ascent) / 2
                - fontMetrics.descent;
        float y = getHeight() / 2f + v;
        canvas.drawText(text, bgLeft + paddingHorizontal, y, textPaint);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (useDefaultSize) {
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                measuredWidth = getSize(getContext(), defaultWidth);
            }
        } else {
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                int textWidth = measureTextWidth();
                // A zero padding falls back to 20 dp in total, the same 10 dp per side that
                // drawText uses.
                int paddingHorizontal = (textPaddingHorizontal * 2 == 0) ? getSize(getContext(), 20) : textPaddingHorizontal * 2;
                int width = textWidth + paddingHorizontal;
                // AT_MOST caps the text-based width at the parent's limit; UNSPECIFIED takes the
                // text width as is.
                if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                    measuredWidth = Math.min(width, measuredWidth);
                } else {
                    measuredWidth = width;
                }
            }
        }

        // Any height that is not EXACTLY becomes 31 dp, in either width mode.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            measuredHeight = getSize(getContext(), defaultHeight);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);


        bgRect = new RectF(0, 0, measuredWidth, measuredHeight);
    }

    private int measureTextWidth() {
        // Partial seconds round up, for example 3800 ms shows 4 and 3000 ms shows 3. The full
        // duration is rounded the same way, so a 2500 ms duration starts at 3.
        int leftS = (int) (leftTime / 1000);
        if (leftTime % 1000 > 0) {
            leftS += 1;
        }

        // Integer division truncates the total, so a 2500 ms duration gives totalS 2 while leftS
        // is 3.
        int totalS = (int) (duration / 1000);
        text = textFormatter.format(leftS, totalS);
        Rect bounds = new Rect();
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /*将dp转换为与之相等的px*/
    public int getSize(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; for example, 31 dp at density 2.75 gives 85.25 +
        // 0.5, which truncates to 85.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 设置是否用默认大小
     */
    public void setUseDefaultSize(boolean useDefaultSize) {
        this.useDefaultSize = useDefaultSize;
        // requestLayout is needed because the flag changes how onMeasure picks the width.
        requestLayout();
    }


    public void setDuration(long millis) {
        // This changes animators created by later start calls; a running animator keeps its
        // length, but its listener computes leftTime from the new value.
        duration = millis;
        this.leftTime = duration;
    }

    /**
     * 设置文字对齐方向
     */
    public void setTextAlign(int textAlign) {
        this.textAlign = textAlign;
        invalidate();
    }


    /**
     * 设置横向文字的左右边距
     */
    public void setTextPaddingHorizontal(int textPaddingHorizontal) {
        // Takes dp and stores pixels, and zero falls back to the defaults. This only invalidates,
        // so a text-based measured width picks up the new padding at the next layout pass.
        this.textPaddingHorizontal = getSize(getContext(), textPaddingHorizontal);
        invalidate();
    }

    /**
     * 设置文字格式化
     */
    public void setTextFormatter(TextFormatter textFormatter) {
        // A null formatter is replaced with a no-argument DefaultTextFormatter, so
        // measureTextWidth always has one to call.
        this.textFormatter = (textFormatter != null) ? textFormatter : new DefaultTextFormatter();
        invalidate();
    }

    public interface CountdownListener {

        /**
         * countTimeMs is the elapsed play time in ms, not the remaining time; isFinish is true
         * once curProgress reaches 0.
         */
        void callback(int countTimeMs, boolean isFinish);

    }

    /**
     * Called on every measure and draw with rounded-up seconds left and truncated total seconds,
     * so it should be cheap and return non-null text.
     */
    public interface TextFormatter {
        /**
         * @param leftSeconds  剩余时间
         * @param totalSeconds 总时长
         */
        String format(int leftSeconds, int totalSeconds);
    }
}
