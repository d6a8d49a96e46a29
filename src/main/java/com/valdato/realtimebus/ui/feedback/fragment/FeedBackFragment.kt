/*
 * Runs the feedback form: a type and a channel chosen through wheel pickers, a text note, and
 * attached image URLs, all packed into one parameter map for the presenter. Submitting first asks
 * for the phone-state permission and submits whether it is granted or dismissed. Image URLs live
 * in mFileListUrl, the same list the adapter holds; setImageList appends to it, the EventBus
 * handler removes from it, and each change re-binds the adapter. When the presenter calls
 * addFeedBackResult, the note and images are cleared and the listener gets 0. initView registers
 * with EventBus and onDestroy unregisters, so events only arrive in between.
 */
package com.valdato.realtimebus.ui.feedback.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.lihang.ShadowLayout
import com.valdato.commonlib.base.BaseFragment
import com.valdato.commonlib.ext.clickRepeatN
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.commonlib.utils.SPUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.ChannelModel
import com.valdato.realtimebus.entity.DicModel
import com.valdato.realtimebus.entity.Event
import com.valdato.realtimebus.entity.EventImageMessage
import com.valdato.realtimebus.ui.feedback.FeedBackContract
import com.valdato.realtimebus.ui.feedback.FeedBackPresenter
import com.valdato.realtimebus.ui.picture.BasicImageAdapter
import com.valdato.realtimebus.ui.picture.OnItemClickListener
import com.valdato.realtimebus.ui.riding.RecycleViewDivider
import com.valdato.realtimebus.ui.simulationMap.StationCallBackListener
import com.valdato.realtimebus.util.AppDict
import com.valdato.realtimebus.widget.pickerview.picker.builder.OptionsPickerBuilder
import com.valdato.realtimebus.widget.pickerview.wheelview.view.WheelView
import com.zyq.easypermission.EasyPermission
import com.zyq.easypermission.EasyPermissionResult
import com.zyq.easypermission.bean.PermissionAlertInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("NotifyDataSetChanged", "CheckResult")
class FeedBackFragment : BaseFragment<FeedBackContract.View, FeedBackContract.Presenter>(),
    FeedBackContract.View {

    /**
     * Both dictionary lists load on first use, which is in initView when the defaults are chosen.
     */
    private val feedTypes by lazy { AppDict.getDicInstance().getItems("feedback_type_2.5") }
    private val channelModels by lazy { AppDict.getDicInstance().getChannels() }
    /**
     * Stays null if no dictionary item matches, and submitFeedBack then sends null for
     * feedbackType or feedbackChannel.
     */
    private var selType: DicModel? = null
    private var selChannel: ChannelModel? = null
    private var mSPUtils: SPUtils? = null
    private var editContent: String? = null
    private var listener: StationCallBackListener? = null
    /**
     * This exact list instance is given to the adapter and passed again on every setList, so all
     * edits happen in place.
     */
    private val mFileListUrl = ArrayList<String>()

    fun getListener(): StationCallBackListener? {
        return listener
    }

    fun setListener(listener: StationCallBackListener) {
        this.listener = listener
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_feedback
    }

    override var mPresenter: FeedBackContract.Presenter = FeedBackPresenter()

    override fun initData() {}

    /**设置背景的透明度*/
    private fun backgroundAlpha(bgAlpha: Float) {
        // The attributes are assigned back to the window because changing alpha on the returned
        // object alone does not refresh the window.
        val lp: WindowManager.LayoutParams? = activity?.window?.attributes
        lp?.alpha = bgAlpha
        activity?.window?.attributes = lp

    }

    /**
     * 初始化pick参数
     */
    private fun initPick(builder: OptionsPickerBuilder, index: Int): OptionsPickerBuilder {
        // An index of -1 becomes 0, so the wheel opens on the first row when no current choice is
        // found.
        return builder.setDividerColor(Color.parseColor("#B7BDC7"))
            .setSelectOptions(if (index == -1) 0 else index)
            .setBgColor(Color.WHITE)
            .setSubmitColor(Color.parseColor("#1E72FF"))
            .setCancelColor(Color.parseColor("#666666"))
            .setContentTextSize(18)
            .setTitleSize(14)
            .setSubCalSize(14)
            .setLayoutBgRes(R.drawable.shape_bottom_top)
            .setLineSpacingMultiplier(2f) //设置两横线之间的间隔倍数
            .setDividerType(WheelView.DividerType.FILL)
            .setTitleBgColor(Color.WHITE)
            .setTextColorOut(Color.parseColor("#999999"))
            .isRestoreItem(true)
            .isCenterLabel(true)
    }

    /**
     * 选择渠道
     * @param appDictTypePickList
     */
    private fun pickChannel(appDictTypePickList: List<ChannelModel>) {
        // indexOf uses ChannelModel equality; a null or unmatched selChannel gives -1, which is
        // clamped to 0.
        var index = appDictTypePickList.indexOf(selChannel)
        index = if (index < 0) 0 else index
        val pvOptions = initPick(
            OptionsPickerBuilder(activity) { options1, option2, options3, v ->
                selChannel = channelModels[options1]
                requireView().findViewById<TextView>(R.id.tvChannel).text =
                    selChannel?.corpName
            }, index
        ).build<ChannelModel>()
        pvOptions?.setPicker(appDictTypePickList)
        pvOptions?.show()
    }

    /**
     * 选择反馈类型
     * @param appDictTypePickList
     */
    private fun pickType(appDictTypePickList: List<DicModel>) {
        // Same lookup as pickChannel: an unmatched selType opens the wheel on row 0.
        var index = appDictTypePickList.indexOf(selType)
        index = if (index < 0) 0 else index
        val pvOptions = initPick(
            OptionsPickerBuilder(activity) { options1, option2, options3, v ->
                selType = feedTypes[options1]
                requireView().findViewById<TextView>(R.id.tvItemType).text =
                    selType?.value
            }, index
        ).build<DicModel>()
        pvOptions?.setPicker(appDictTypePickList)
        pvOptions?.show()
    }

    /**
     * 提交反馈
     */
    fun submitFeedBack() {
        // The flag is written before validation, so it is set even when the note turns out empty.
        mSPUtils?.putBoolean("isReadPhoneState", true)
        // Trimming makes a note of only spaces count as empty.
        editContent = requireView().findViewById<EditText>(R.id.edit_content).text.toString().trim()

        if (StringUtils.isEmpty(editContent)) {
            showMessage("请输入反馈内容")
            return
        }
        // Each image URL becomes its own map with attachmentUrl and a fixed type of 1; machineType
        // joins brand, model and build version with single spaces.
        val pars = mutableMapOf(
            "feedbackChannel" to selChannel?.channelCode,
            "machineType" to "${DeviceUtils.getPhoneBrand()} ${DeviceUtils.getPhoneModel()} ${DeviceUtils.getBuildVersion()}",
            "platformType" to "1",
            "feedbackNote" to editContent,
            "attachmentServiceList" to mFileListUrl.map { mutableMapOf("attachmentUrl" to it,"type" to 1) },
            "systemType" to "Android ${DeviceUtils.getBuildVersion()}",
            "versionName" to DeviceUtils.getVersionName(activity),
            "feedbackType" to selType?.code
        )

        // No UI change happens here; the outcome comes back through addFeedBackResult.
        mPresenter.addFeedBack(pars)

    }

    override fun addFeedBackResult(tag: Boolean) {
        // The Boolean is posted to every EventBus subscriber, and the clearing below runs the same
        // whether tag is true or false.
        EventBus.getDefault().post(tag)
        listener?.callBack(0)
        requireView().findViewById<EditText>(R.id.edit_content).setText("")
        // Clearing in place and re-binding empties the image grid without replacing the adapter's
        // list.
        mFileListUrl.clear()
        mBasicImageAdapter.setList(mFileListUrl)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)

        // An activity started with extra from = 1 preselects the type with code "5"; otherwise the
        // item flagged isDefault = 1 is used.
        selType = if (activity?.intent?.getIntExtra("from", 0) == 1) {
            feedTypes.firstOrNull { s -> s.code == "5" }
        } else {
            feedTypes.firstOrNull { s -> s.isDefault == 1 }
        }
        requireView().findViewById<TextView>(R.id.tvItemType).text = selType?.value
        selChannel = channelModels.firstOrNull()
        requireView().findViewById<TextView>(R.id.tvChannel).text = selChannel?.corpName
        // Before this line mSPUtils is null, so submitFeedBack would skip the flag write.
        mSPUtils = SPUtils(activity)

        requireView().findViewById<EditText>(R.id.edit_content).addTextChangedListener(object :
            TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Text over 100 characters is not cut; a message shows and the counter keeps its
                // previous value, e.g. 100/100 while 101 characters are typed.
                if (s.length > 100) {
                    showMessage("最多输入100字")

                } else
                    requireView().findViewById<TextView>(R.id.tv_num).text = "" + s.length + "/100"
            }


            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        // 申请读取手机状态的权限，无论结果如何都提交反馈
        requireView().findViewById<TextView>(R.id.text_submint).clickRepeatN {
            EasyPermission.build()
                .mRequestCode(RC_CODE_PERMISSION)
                .mPerms(Manifest.permission.READ_PHONE_STATE)
                .setAutoOpenAppDetails(false)
                .mAlertInfo(
                    PermissionAlertInfo(
                        "手机状态权限使用说明",
                        "为确保能更加精确的解决您所反馈的问题，需要申请你的手机状态信息权限。允许后，你可以随时通过手机系统设置对权限进行管理。"
                    )
                )
                .mResult(object : EasyPermissionResult() {
                    override fun onPermissionsAccess(requestCode: Int) {
                        super.onPermissionsAccess(requestCode)
                        submitFeedBack()
                    }

                    override fun onPermissionsDismiss(requestCode: Int, permissions: List<String>) {
                        super.onPermissionsDismiss(requestCode, permissions)
                        submitFeedBack()
                    }
                }).requestPermission()
        }

        //选择反馈类型
        requireView().findViewById<ShadowLayout>(R.id.slItemType).clickRepeatN {
            pickType(feedTypes)
        }
        requireView().findViewById<ShadowLayout>(R.id.slChannel).clickRepeatN {
            pickChannel(channelModels)
        }

        // Images are laid out five per row.
        requireView().findViewById<RecyclerView>(R.id.rvImage).layoutManager = GridLayoutManager(activity, 5)
        requireView().findViewById<RecyclerView>(R.id.rvImage).addItemDecoration(RecycleViewDivider(activity, 5, 0))
        requireView().findViewById<RecyclerView>(R.id.rvImage).adapter = mBasicImageAdapter
        mBasicImageAdapter.setList(mFileListUrl)
        mBasicImageAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, type: Int, position: Int) {
                // Type 1 opens the editing gallery with the current URLs; any other type opens the
                // add-image screen. Both start with request code 10010 on the activity.
                if (type == 1) {
                    ARouter.getInstance().build("/user/ImageGridActivity")
                        .withStringArrayList("picsList", mFileListUrl)
                        .withBoolean("isEdit", true)
                        .navigation(activity, 10010)
                } else {
                    // total is the number of slots left out of nine, e.g. 3 images held gives 6;
                    // with nine or more held it is zero or less and only an error shows.
                    var total = 9 - mFileListUrl.size
                    if (total > 9) {
                        total = 9
                    }
                    if (total <= 0) {
                        showError("最多能选择" + 9 + "张图片")
                        return
                    }
                    ARouter.getInstance().build("/user/AddImageActivity").withString("naviTitle", "图像附件").withInt("total", total).navigation(activity, 10010)
                }
            }
        })

    }


    /**
     * Created on first access in initView; requireActivity throws if the fragment is not attached
     * at that point.
     */
    private val mBasicImageAdapter by lazy {
        BasicImageAdapter(requireActivity(), mFileListUrl)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(event: Event<Any?>?) {
        val mEventImageMessage = event?.data
        if (mEventImageMessage is EventImageMessage<*>) {
            // Only events with action "5000" carrying an EventImageMessage remove an image, at the
            // message's position.
            if (event?.action == "5000") {
                // A position past the last index is ignored, so a stale event cannot remove the
                // wrong slot beyond the list end.
                if (mEventImageMessage.position <= mFileListUrl.lastIndex) {
                    mFileListUrl.removeAt(mEventImageMessage.position)
                    mBasicImageAdapter.setList(mFileListUrl)
                }
            }
        }
    }

    fun setImageList(imgList: List<String>) {
        // URLs are appended without a duplicate check or a cap of nine; the cap is only enforced
        // when opening the add-image screen.
        mFileListUrl.addAll(imgList)
        mBasicImageAdapter.setList(mFileListUrl)
    }

    override fun uploadFileResult(mFileList: List<String>?, isError: Boolean) {
    }
}
