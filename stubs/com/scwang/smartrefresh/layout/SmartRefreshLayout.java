// Replacement for SmartRefreshLayout 1.x (not served here; the served 2.x lives under another package): a layout
// that shows its header above the content when the content is pulled down past its top (or refreshed by
// autoRefresh) and a footer below it when pulled up past its end, calling the refresh / load-more listener until
// finishRefresh / finishLoadMore. Own code, written from the app's callers.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private View mContent;
    private RefreshHeader mHeader;
    private TextView mFooter;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true, mEnableLoadMore = true, mInitialized, mDragging, mPullDown;
    private float mDragRate = 0.5f, mHeaderMaxDragRate = 2.5f, mDownY;
    private int mSpinner;
    private final int mTouchSlop;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    /**
     * A missing header always becomes a ClassicsHeader and a missing footer a plain TextView with
     * fixed text, unlike the library, which builds them from the creators set with
     * setDefaultRefreshHeaderCreator and setDefaultRefreshFooterCreator.
     */
    private void setUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeader == null && child instanceof RefreshHeader) mHeader = (RefreshHeader) child;
            else if (mContent == null && child != mFooter && (mHeader == null || child != mHeader.getView())) mContent = child;
        }
        if (mHeader == null) {
            mHeader = new ClassicsHeader(getContext());
            addView(mHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mFooter == null) {
            mFooter = new TextView(getContext());
            mFooter.setGravity(Gravity.CENTER);
            mFooter.setTextColor(0xFF666666);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            mFooter.setPadding(0, pad, 0, pad);
            mFooter.setText("正在加载...");
            addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        setUp();
        return mHeader;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /** Pulled distance = finger distance * rate. */
    public SmartRefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    /** The header can be pulled to this many times its height. */
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    /** Kept for the callers: the pull is taken from the touch stream, so nested content needs nothing more. */
    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        // The argument is ignored here, unlike the library, where it turns nested scrolling of the
        // layout on or off.
        return this;
    }

    /** Shows the header and calls the refresh listener, as a finished pull does. */
    @Override
    public boolean autoRefresh() {
        // The state jumps to Refreshing at once with no header animation, unlike the library's
        // autoRefresh, which first animates the header open before the listener runs.
        if (!mEnableRefresh || mState != RefreshState.None) return false;
        startRefresh();
        return true;
    }

    /** Shows the footer and calls the load-more listener, as a finished pull up does. */
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mState != RefreshState.None) return false;
        setState(RefreshState.Loading);
        requestLayout();
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            int delay = mHeader.onFinish(this, true);
            setState(RefreshState.RefreshFinish);
            // The header disappears after the delay with no retract animation, where the library
            // animates it back up.
            postDelayed(() -> {
                if (mState == RefreshState.RefreshFinish) {
                    setState(RefreshState.None);
                    requestLayout();
                }
            }, Math.max(delay, 0));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            // The footer is hidden at once, with no finish delay or animation back, unlike the
            // library.
            setState(RefreshState.None);
            requestLayout();
        }
        return this;
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        requestLayout();
        mHeader.onStartAnimator(this, headerHeight(), 0);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        setUp();
        mHeader.onStateChanged(this, old, state);
    }

    private int headerHeight() {
        return mHeader == null ? 0 : mHeader.getView().getMeasuredHeight();
    }

    private int offset() {
        if (mDragging) return mSpinner;
        switch (mState) {
            case Refreshing:
            case RefreshFinish:
                return headerHeight();
            case Loading:
                return -mFooter.getMeasuredHeight();
            default:
                return 0;
        }
    }

    // ---- touch: a pull starts when the content can't scroll further that way ----

    private View scrollable(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                View found = child.getVisibility() == VISIBLE ? scrollable(child) : null;
                if (found != null) return found;
            }
        }
        return null;
    }

    private boolean startDrag(float y) {
        float dy = y - mDownY;
        if (mState != RefreshState.None || Math.abs(dy) <= mTouchSlop || mContent == null) return false;
        View target = scrollable(mContent);
        if (target == null) target = mContent;
        if (dy > 0 ? mEnableRefresh && !target.canScrollVertically(-1)
                : mEnableLoadMore && !target.canScrollVertically(1)) {
            mDragging = true;
            mPullDown = dy > 0;
            mSpinner = 0;
            mDownY = y;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return mDragging || startDrag(ev.getY());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return mEnableRefresh || mEnableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !startDrag(ev.getY())) return true;
                int hh = Math.max(headerHeight(), 1), fh = Math.max(mFooter.getMeasuredHeight(), 1);
                float moved = (ev.getY() - mDownY) * mDragRate;
                mSpinner = mPullDown ? (int) Math.min(Math.max(moved, 0), hh * mHeaderMaxDragRate)
                        : (int) Math.max(Math.min(moved, 0), -fh * 2.5f);
                if (mPullDown) {
                    setState(mSpinner >= hh ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    mHeader.onMoving(true, mSpinner / (float) hh, mSpinner, hh, 0);
                } else {
                    setState(-mSpinner >= fh ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) return false;
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    mHeader.onReleased(this, headerHeight(), 0);
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad) {
                    setState(RefreshState.None);
                    autoLoadMore();
                } else {
                    setState(RefreshState.None);
                }
                requestLayout();
                return true;
            default:
                return true;
        }
    }

    // ---- measure and layout: header above the content, footer below, all moved by the offset ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setUp();
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            contentHeight = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        for (View bar : new View[]{mHeader.getView(), mFooter}) {
            int h = bar.getLayoutParams().height;
            bar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h > 0
                    ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(Math.max(height, 1), MeasureSpec.AT_MOST));
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        if (!mInitialized) {
            mInitialized = true;
            mHeader.onInitialized(() -> this, headerHeight(), 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop(), off = offset();
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin, ct = top + lp.topMargin + off;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
        View header = mHeader.getView();
        header.layout(left, top + off - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top + off);
        int bottom = getMeasuredHeight() - getPaddingBottom() + off;
        mFooter.layout(left, bottom, left + mFooter.getMeasuredWidth(), bottom + mFooter.getMeasuredHeight());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
