/*
 * Builds one child view per adapter item on top of FlowLayout and sends clicks on any tag to a
 * single listener, together with the tag's position. setAdapter replaces all children at once. The
 * listener may be set before or after it, because each click handler reads the field only when it
 * fires.
 */
package com.valdato.realtimebus.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签流式布局：按 TagAdapter 生成标签，点击标签回调 OnTagClickListener
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    /** 标签之间留 4dp */
    private MarginLayoutParams tagParams() {
        MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 4dp converted to pixels; at density 2.0 this gives 8px on every side.
        int m = (int) (4 * getResources().getDisplayMetrics().density);
        lp.setMargins(m, m, m, m);
        return lp;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // Old tags are dropped before the new ones are added, so calling setAdapter again rebuilds
        // the tags rather than appending to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(v -> {
                if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
            });
            // A margin-capable layout from getView is kept; anything else, including none at all,
            // gets the default 4dp margins.
            addView(tag, tag.getLayoutParams() instanceof MarginLayoutParams ? tag.getLayoutParams() : tagParams());
        }
    }
}
