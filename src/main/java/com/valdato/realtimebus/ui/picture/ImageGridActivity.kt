/*
 * Shows a three-column grid of image URLs passed in the launching intent, lets the user delete
 * entries, and opens a full-screen preview when an image is tapped. onCreate copies the "picsList"
 * extra into picsList, and the click handler removes from that list before notifying
 * ImageGridAdapter. Each deletion is posted on the default EventBus. Before a preview starts,
 * computeBoundsBackward stores each visible thumbnail's on-screen rectangle in the ImageInfo list
 * handed to GPreviewBuilder.
 */
package com.valdato.realtimebus.ui.picture

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.previewlibrary.GPreviewBuilder
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.Event
import com.valdato.realtimebus.entity.EventImageMessage
import com.valdato.realtimebus.entity.ImageInfo
import com.valdato.realtimebus.ui.riding.RecycleViewDivider
import com.valdato.realtimebus.widget.sortableninephoto.BGAImageView
import org.greenrobot.eventbus.EventBus

/**
 * Reachable through ARouter by this path; callers supply the picsList and isEdit extras.
 */
@Route(path = "/user/ImageGridActivity")
class ImageGridActivity : AppCompatActivity() {

    var picsList: ArrayList<String> = ArrayList()

    /**
     * 获取当前ImageView的bounds，供Transition使用
     */
    private fun computeBoundsBackward(itemView: View?, firstPos: Int, mThumbViewInfoList: List<ImageInfo>?) {
        // A null list means there is nothing to measure.
        if (mThumbViewInfoList == null) return
        val layoutManager = findViewById<RecyclerView>(R.id.rvImageBrow).layoutManager
        for (i in mThumbViewInfoList.indices) {
            val bounds = Rect()
            // Each entry takes the rect of its own cell; cells not laid out get an empty rect.
            val view = layoutManager?.findViewByPosition(i) ?: if (i == firstPos) itemView else null
            if (null != view) {
                val thumbView = view.findViewById<BGAImageView>(R.id.iv_item_nine_photo)
                thumbView.getGlobalVisibleRect(bounds)
            }
            // Every entry gets a rect, even an empty one, so bounds stay index-aligned with
            // picsList.
            mThumbViewInfoList[i].setBounds(bounds)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared first so that a repeated onCreate does not append a second copy; a missing extra
        // yields an empty grid.
        picsList.clear()
        picsList.addAll(intent.getStringArrayListExtra("picsList") ?: ArrayList())
        setContentView(R.layout.activity_image_grid)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        // A missing isEdit extra falls back to false.
        val adapter = ImageGridAdapter(R.layout.image_item_photo, picsList, intent.getBooleanExtra("isEdit", false))
        val rvImageBrow = findViewById<RecyclerView>(R.id.rvImageBrow)
        rvImageBrow.layoutManager = GridLayoutManager(this, 3)
        rvImageBrow.adapter = adapter
        rvImageBrow.addItemDecoration(RecycleViewDivider(this, 5, 0))

        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            // item was read before this switch, so a delete event carries the URL that was just
            // removed.
            when (view.id) {
                R.id.iv_item_nine_photo_flag -> {
                    // The backing list changes before the adapter is notified, so the adapter sees
                    // the new count. The event carries code "5000", the removed index and the URL.
                    picsList.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    EventBus.getDefault().post(Event<EventImageMessage<String>>("5000", data = EventImageMessage(5000, position, item)))
                }
                R.id.iv_item_nine_photo -> {
                    val photoInfoList = ArrayList<ImageInfo>()

                    // One ImageInfo per URL, in grid order, so position points to the same image
                    // in the preview.
                    picsList.map { photoInfoList.add(ImageInfo(it)) }
                    computeBoundsBackward(view, position, photoInfoList)
                    if (!photoInfoList.isEmpty()) {
                        // The preview opens on the tapped image and uses a numeric page indicator.
                        GPreviewBuilder.from(this)
                                .setData(photoInfoList)
                                .setCurrentIndex(position)
                                .setSingleShowType(true)
                                .setSingleFling(true)
                                .isDisableDrag(false)
                                .setType(GPreviewBuilder.IndicatorType.Number)
                                .start()
                    }
                }

            }


        }
    }


}
