/*
 * ListView adapter that shows each QuestionBean's content in a single text row. Rows are inflated
 * from layout_question_item only when no recycled view is offered, and every row is rebound on
 * each getView call.
 */
package com.valdato.realtimebus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdato.realtimebus.R;
import com.valdato.realtimebus.entity.QuestionBean;

import java.util.List;

/**
 * 操作帮助的问题列表，每行一个问题
 */
public class QuetionAdapter extends BaseAdapter {

    private Context mContext;
    private List<QuestionBean> mList;

    public QuetionAdapter(Context context, List<QuestionBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly, so they need a
        // non-null list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_question_item, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_question)).setText(mList.get(position).getContent());
        return view;
    }
}
