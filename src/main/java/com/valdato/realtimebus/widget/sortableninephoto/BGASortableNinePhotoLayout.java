/*
 * Shows photo paths in a three-column grid and adds a trailing add cell while the list holds fewer
 * than nine paths. The adapter, the drag callback and every delegate call work on one shared
 * ArrayList. An ItemTouchHelper reorders photo cells by swapping list entries and notifying the
 * adapter. Click listeners look up the position when clicked, so they still point at the right
 * entry after moves.
 */
package com.valdato.realtimebus.widget.sortableninephoto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valdato.realtimebus.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 可拖动排序的九宫格：每行 3 张，不满 9 张时末尾是"添加"格；长按拖动交换位置。
 * 持有 setListData 传入的列表本身，删除和交换直接改动它；点击、删除、添加、交换交给 Delegate。
 */
public class BGASortableNinePhotoLayout extends RecyclerView {
    private static final int MAX_ITEM_COUNT = 9, COLUMNS = 3;

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models);
    }

    private ArrayList<String> data = new ArrayList<>();
    private Delegate delegate;

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, COLUMNS));
        setAdapter(new PhotoAdapter());
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView rv, @NonNull ViewHolder holder) {
                // Only photo cells can be dragged, in any of four directions; the swipe flags are
                // 0, so swiping is off and onSwiped stays empty.
                return isPhoto(holder) ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) : 0;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull ViewHolder from, @NonNull ViewHolder to) {
                // Refusing the add cell as a target keeps it last in the grid.
                if (!isPhoto(to)) return false;
                int f = from.getAdapterPosition(), t = to.getAdapterPosition();
                // A drag across several cells arrives as several onMove calls, each of which swaps
                // one pair and reports it to the delegate.
                Collections.swap(data, f, t);
                getAdapter().notifyItemMoved(f, t);
                if (delegate != null) delegate.onNinePhotoItemExchanged(BGASortableNinePhotoLayout.this, f, t, data);
                return true;
            }

            @Override
            public void onSwiped(@NonNull ViewHolder holder, int direction) {
            }
        }).attachToRecyclerView(this);
    }

    private boolean isPhoto(ViewHolder holder) {
        // Excludes the add cell (position == size) and -1, the position a holder reports when it
        // is not bound to the adapter.
        return holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < data.size();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setListData(ArrayList<String> photos) {
        // Keeps the caller's list itself; null becomes a new empty list that no one else holds.
        data = photos == null ? new ArrayList<>() : photos;
        getAdapter().notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException; the full rebind brings the
        // add cell back once the count drops below nine.
        data.remove(position);
        getAdapter().notifyDataSetChanged();
    }

    private class PhotoAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            // For example, 4 photos give 5 cells with the add cell at position 4, and 9 photos
            // give 9 cells with no add cell.
            return data.size() < MAX_ITEM_COUNT ? data.size() + 1 : data.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An anonymous subclass is used because ViewHolder is abstract; every cell uses one
            // layout and differs only in what onBindViewHolder shows.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bga_pp_item_nine_photo, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            View item = holder.itemView;
            BGAImageView photo = item.findViewById(R.id.iv_item_nine_photo_photo);
            View delete = item.findViewById(R.id.iv_item_nine_photo_flag), add = item.findViewById(R.id.tv_item_nine_photo_add);
            boolean isAdd = position >= data.size();
            delete.setVisibility(isAdd ? GONE : VISIBLE);
            add.setVisibility(isAdd ? VISIBLE : GONE);
            if (isAdd) {
                // Cancels any load still pending for a photo this recycled view held, so that load
                // cannot replace the add icon later.
                Glide.with(getContext()).clear(photo);
                photo.setImageResource(R.mipmap.icon_default);
                photo.setOnClickListener(v -> {
                    // The position is read at click time, not captured at bind time, because moves
                    // notify the adapter without rebinding.
                    if (delegate != null) delegate.onClickAddNinePhotoItem(BGASortableNinePhotoLayout.this, item, holder.getAdapterPosition(), data);
                });
                return;
            }
            Glide.with(getContext()).load(data.get(position)).placeholder(R.mipmap.icon_image_default).into(photo);
            photo.setOnClickListener(v -> {
                int p = holder.getAdapterPosition();
                if (delegate != null) delegate.onClickNinePhotoItem(BGASortableNinePhotoLayout.this, item, p, data.get(p), data);
            });
            delete.setOnClickListener(v -> {
                int p = holder.getAdapterPosition();
                if (delegate != null) delegate.onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout.this, item, p, data.get(p), data);
            });
        }
    }
}
