/*
 * Covers the feedback form: picking a type, counting and limiting the text, attaching images
 * through AddImageActivity and the image picker, submitting, and seeing the filed item with its
 * reply on the list page. Before each test three small coloured PNGs are written to app storage
 * and served by MediaProvider under the media authority, so the picker lists them. Results between
 * the form, AddImageActivity and the picker are handed back by hand with receiveResult, because
 * each activity is built on its own. FeedbackSupport helpers wait for list rows to be laid out and
 * send synthetic touches.
 */
package com.valdato.realtimebus.feedback

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.ImageInfo
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.feedback.FeedbackSupport.item
import com.valdato.realtimebus.feedback.FeedbackSupport.tap
import com.valdato.realtimebus.ui.feedback.FeedBackActivity
import com.valdato.realtimebus.ui.feedback.fragment.FeedBackFragment
import com.valdato.realtimebus.ui.feedback.fragment.FeedBackListFragment
import com.valdato.realtimebus.ui.picture.AddImageActivity
import com.valdato.realtimebus.ui.picture.ImageGridActivity
import com.valdato.realtimebus.widget.imagepicker.activity.ImagePickerImagePickerActivity
import com.valdato.realtimebus.widget.pickerview.wheelview.view.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedBackTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Grants the image and phone-state permissions up front so no permission prompt stops the
        // screens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_PHONE_STATE)
        // paths lives in a companion object and outlives each test, so it is emptied before
        // refilling.
        MediaProvider.paths.clear()
        // Writes photo0 to photo2 as 40×30 solid red, green and blue PNGs; their order in paths is
        // the order the tests index by.
        for ((i, color) in listOf(Color.RED, Color.GREEN, Color.BLUE).withIndex()) {
            val file = File(app.filesDir, "photo$i.png")
            file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            MediaProvider.paths.add(file.path)
        }
        // Registers MediaProvider under "media", the MediaStore authority, so the picker's image
        // queries reach the test files.
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        TestSupport.login()
    }

    /**
     * Opens the form through the mine-page route with from = 0 and returns the activity together
     * with the root view of its FeedBackFragment.
     */
    private fun openForm(): Pair<FeedBackActivity, View> {
        val host = FeedbackSupport.openFromMine("/user/FeedBackActivity", 0)
        val activity = TestSupport.startNext(host, FeedBackActivity::class.java).get()
        return activity to activity.supportFragmentManager.fragments.first { it is FeedBackFragment }.requireView()
    }

    /** 表单的"添加"格 → AddImageActivity → 图片选择器选 count 张 → 上传，结果交回反馈页 */
    private fun attachImages(activity: FeedBackActivity, form: View, count: Int, reorder: Boolean = false) {
        val rvImage = form.findViewById<RecyclerView>(R.id.rvImage)
        // The add cell is the last item in the form's image list.
        item(rvImage, rvImage.adapter!!.itemCount - 1).findViewById<View>(R.id.ivAddPhoto).performClick()
        val add = TestSupport.startNext(activity, AddImageActivity::class.java).get()
        assertEquals("图像附件", add.findViewById<TextView>(R.id.tvTitle).text.toString())
        val photos = add.findViewById<RecyclerView>(R.id.snpl_moment_add_photos)
        // Before anything is picked, position 0 on the add page opens the picker.
        item(photos, 0).findViewById<View>(R.id.iv_item_nine_photo_photo).performClick()
        val picker = TestSupport.startNext(add, ImagePickerImagePickerActivity::class.java).get()
        val grid = picker.findViewById<RecyclerView>(R.id.rv_picker_images)
        // Three photos give four grid items; positions 1..count are ticked, so grid position i is
        // paths[i - 1], as the total test confirms.
        TestSupport.waitUntil { grid.adapter!!.itemCount == 4 }
        for (i in 1..count) item(grid, i).findViewById<View>(R.id.iv_picker_check).performClick()
        picker.findViewById<View>(R.id.tv_picker_commit).performClick()
        // Hands the picker's result back to the add page by hand.
        shadowOf(add).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // The add page then holds count photos plus one extra cell.
        TestSupport.waitUntil { photos.adapter!!.itemCount == count + 1 }
        if (reorder) {
            // Drags the second photo over the first; the preview extras must then list paths[1]
            // before paths[0].
            FeedbackSupport.drag(photos, item(photos, 1), item(photos, 0))
            item(photos, 0).findViewById<View>(R.id.iv_item_nine_photo_photo).performClick()
            val preview = shadowOf(add).nextStartedActivity.getParcelableArrayListExtra<ImageInfo>("imagePaths")!!
            assertEquals(listOf(MediaProvider.paths[1], MediaProvider.paths[0]), preview.map { it.url })
        }
        add.findViewById<View>(R.id.tvUpload).performClick()
        TestSupport.waitUntil { add.isFinishing }
        // Upload finishes the add page with result code 10012, which is then passed on to the form
        // activity.
        assertEquals(10012, shadowOf(add).resultCode)
        shadowOf(activity).receiveResult(add.intent, 10012, shadowOf(add).resultIntent)
    }

    @Test
    fun fileFeedbackOfChosenTypeWithTwoImagesThenSeeItWithReply() {
        val (activity, form) = openForm()
        val type = form.findViewById<TextView>(R.id.tvItemType)
        assertEquals("线路建议", type.text.toString())
        form.findViewById<View>(R.id.slItemType).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val wheel = dialog.findViewById<WheelView>(R.id.options1)
        TestSupport.waitUntil { wheel.height > 0 }
        // Taps two-sevenths of the wheel's height below its centre, which moves the choice from
        // 线路建议 to 服务态度 once submitted.
        tap(wheel, wheel.width / 2f, wheel.height / 2f + 2 * wheel.height / 7f)
        dialog.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("服务态度", type.text.toString())

        form.findViewById<EditText>(R.id.edit_content).setText("5路车早班车经常提前发车")
        // The 12-character text shows as 12/100.
        assertEquals("12/100", form.findViewById<TextView>(R.id.tv_num).text.toString())
        attachImages(activity, form, 2, reorder = true)
        val rvImage = form.findViewById<RecyclerView>(R.id.rvImage)
        // Two images plus the add cell.
        TestSupport.waitUntil { rvImage.adapter!!.itemCount == 3 }

        form.findViewById<View>(R.id.text_submint).performClick()
        val pager = activity.findViewById<ViewPager>(R.id.pager_fragement)
        val list = activity.supportFragmentManager.fragments.first { it is FeedBackListFragment }.requireView().findViewById<RecyclerView>(R.id.recy_feedback)
        // Waits until the pager has moved to the list page and the single row has been bound, not
        // only counted.
        TestSupport.waitUntil { pager.currentItem == 1 && list.adapter!!.itemCount == 1 && item(list, 0).findViewById<TextView>(R.id.text_feedbacktitle) != null }
        assertEquals("反馈成功，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast())
        val row = item(list, 0)
        assertEquals("5路车早班车经常提前发车", row.findViewById<TextView>(R.id.text_feedbacktitle).text.toString())
        assertEquals("服务态度", row.findViewById<TextView>(R.id.tv_type).text.toString())
        // The reply names the chosen type; the row's image list holds both uploads, and the form
        // text is cleared after sending.
        assertTrue(row.findViewById<TextView>(R.id.text_feedbackreply).text.contains("「服务态度」问题已受理"))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.ll_replay).visibility)
        assertEquals(2, row.findViewById<RecyclerView>(R.id.recy_image).adapter!!.itemCount)
        assertEquals("", form.findViewById<EditText>(R.id.edit_content).text.toString())
    }

    @Test
    fun emptyOrOverlongTextIsNotSentAndGridEditsTheAttachments() {
        val (activity, form) = openForm()
        val text = form.findViewById<EditText>(R.id.edit_content)
        // Whitespace-only text counts as empty.
        text.setText("   ")
        form.findViewById<View>(R.id.text_submint).performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        // 101 characters pass the limit: a toast appears and the counter still reads 3/100 from
        // the three spaces, so the long text was not taken in.
        text.setText("字".repeat(101))
        assertEquals("最多输入100字", ShadowToast.getTextOfLatestToast())
        assertEquals("3/100", form.findViewById<TextView>(R.id.tv_num).text.toString())

        attachImages(activity, form, 2)
        val rvImage = form.findViewById<RecyclerView>(R.id.rvImage)
        TestSupport.waitUntil { rvImage.adapter!!.itemCount == 3 }
        // Opens the image grid from the first attachment; ticking the flag on its first photo
        // removes it from both the grid and the form, leaving one image plus the add cell.
        item(rvImage, 0).findViewById<View>(R.id.iv_item_nine_photo).performClick()
        val grid = TestSupport.startNext(activity, ImageGridActivity::class.java).get()
        val photos = grid.findViewById<RecyclerView>(R.id.rvImageBrow)
        item(photos, 0).findViewById<View>(R.id.iv_item_nine_photo_flag).performClick()
        TestSupport.waitUntil { rvImage.adapter!!.itemCount == 2 }
        assertEquals(1, photos.adapter!!.itemCount)
    }

    @Test
    fun pickerStopsAtTheTotalItIsGiven() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Opens AddImageActivity directly with a total of 1 and request code 10010.
        ARouter.getInstance().build("/user/AddImageActivity").withString("naviTitle", "图像附件").withInt("total", 1).navigation(host, 10010)
        val add = TestSupport.startNext(host, AddImageActivity::class.java).get()
        item(add.findViewById(R.id.snpl_moment_add_photos), 0).findViewById<View>(R.id.iv_item_nine_photo_photo).performClick()
        val picker = TestSupport.startNext(add, ImagePickerImagePickerActivity::class.java).get()
        val grid = picker.findViewById<RecyclerView>(R.id.rv_picker_images)
        TestSupport.waitUntil { grid.adapter!!.itemCount == 4 }
        // The second tick passes the total of 1: a toast appears and the commit label stays at
        // 1/1.
        item(grid, 1).findViewById<View>(R.id.iv_picker_check).performClick()
        item(grid, 2).findViewById<View>(R.id.iv_picker_check).performClick()
        assertEquals("最多只能选择1张", ShadowToast.getTextOfLatestToast())
        assertEquals("确定(1/1)", picker.findViewById<TextView>(R.id.tv_picker_commit).text.toString())
        picker.findViewById<View>(R.id.tv_picker_commit).performClick()
        // Only the first ticked photo, grid position 1, comes back, as paths[0].
        assertEquals(listOf(MediaProvider.paths[0]), shadowOf(picker).resultIntent.getStringArrayListExtra("selectItems"))
    }
}
