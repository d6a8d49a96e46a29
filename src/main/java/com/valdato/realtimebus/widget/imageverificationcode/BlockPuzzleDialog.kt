/*
 * Runs a slider puzzle check. load fetches a background image, a piece image (both Base64) and a
 * token; the seek bar moves the piece across the background, and releasing it sends the position
 * to the check endpoint. A passed check dismisses the dialog and gives the listener the token and
 * the point JSON joined by "---". A failed or errored check loads a new puzzle. The token is
 * cleared at the start of every load, so a release before the images arrive sends nothing.
 */
package com.valdato.realtimebus.widget.imageverificationcode

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.Base64
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.realtimebus.R

/**
 * 滑块拼图验证：从 /captcha/get 取底图和拼图块，用户拖动滑块把拼图块移到缺口处，松手后交 /captcha/check 校验，
 * 通过后把 "token---坐标" 交给监听者（发短信验证码时作 captchaVerification）。
 */
class BlockPuzzleDialog(context: Context, private val deviceId: String) : Dialog(context, R.style.buscarddialog) {

    fun interface OnResultsListener {
        fun onResultsClick(result: String)
    }

    private var listener: OnResultsListener? = null
    private var token: String? = null
    /**
     * Width of the background bitmap in its own pixels; it converts seek progress, which is
     * measured in those pixels, into an on-screen offset.
     */
    private var imageWidth = 310
    private val ivBg: ImageView
    private val ivPiece: ImageView
    private val seekBar: SeekBar
    private val tvTips: TextView

    init {
        setContentView(R.layout.layout_block_puzzle)
        window?.setLayout((DeviceUtils.deviceWidth(context) * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        ivBg = findViewById(R.id.ivPuzzleBg)
        ivPiece = findViewById(R.id.ivPuzzlePiece)
        seekBar = findViewById(R.id.sbPuzzle)
        tvTips = findViewById(R.id.tvPuzzleTips)
        findViewById<ImageView>(R.id.ivPuzzleClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvPuzzleRefresh).setOnClickListener { load() }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Scales image pixels to view pixels: with a 310px bitmap shown 620px wide, progress
            // 50 moves the piece 100px.
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // 进度即拼图块在原图上的横坐标
                ivPiece.translationX = progress * ivBg.width / imageWidth.toFloat()
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) = check(bar.progress)
        })
    }

    fun setOnResultsListener(listener: OnResultsListener): BlockPuzzleDialog {
        this.listener = listener
        return this
    }

    override fun show() {
        super.show()
        load()
    }

    /**
     * Null input gives null, and undecodable bytes make BitmapFactory return null too, which load
     * treats as a failed fetch.
     */
    private fun decode(base64: String?): Bitmap? = base64?.let {
        val bytes = Base64.decode(it, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    private fun load(hint: String = "向右拖动滑块完成拼图") {
        // Resetting state first keeps a stale token from being checked and locks the slider until
        // new images arrive.
        token = null
        seekBar.progress = 0
        seekBar.isEnabled = false
        tvTips.text = "正在加载…"
        OkGo.post<String>("https://api.transit.example/captcha/get")
            .params("captchaType", "blockPuzzle")
            .params("clientUid", deviceId)
            .params("ts", System.currentTimeMillis())
            .removeAllHeaders()
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // Any parse failure or missing repData yields null, which falls into the
                    // image-failure branch below.
                    val data = try { JSON.parseObject(response?.body())?.getJSONObject("repData") } catch (e: Exception) { null }
                    val bg = decode(data?.getString("originalImageBase64"))
                    val piece = decode(data?.getString("jigsawImageBase64"))
                    if (bg == null || piece == null) {
                        tvTips.text = "验证图片加载失败，请点击换一张"
                        return
                    }
                    token = data!!.getString("token")
                    imageWidth = bg.width
                    ivBg.setImageBitmap(bg)
                    // 拼图块放在与底图同尺寸的透明图左端，两图同样缩放
                    ivPiece.setImageBitmap(Bitmap.createBitmap(bg.width, bg.height, Bitmap.Config.ARGB_8888).also { Canvas(it).drawBitmap(piece, 0f, 0f, null) })
                    // The slider range is the background width minus the piece width, so the piece
                    // can't pass the right edge; a 310px background and a 47px piece give 0..263.
                    seekBar.max = bg.width - piece.width
                    seekBar.isEnabled = true
                    tvTips.text = hint
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    tvTips.text = "网络异常，请点击换一张"
                }
            })
    }

    private fun check(x: Int) {
        val captchaToken = token ?: return
        // Only x varies; y is always sent as 5.
        val point = JSON.toJSONString(mapOf("x" to x, "y" to 5))
        // The slider stays locked while the check is pending; only a later successful load enables
        // it again.
        seekBar.isEnabled = false
        OkGo.post<String>("https://api.transit.example/captcha/check")
            .params("captchaType", "blockPuzzle")
            .params("token", captchaToken)
            .params("pointJson", point)
            .removeAllHeaders()
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // Only a repCode of "0000" counts as passed; an unparsable body counts as
                    // failed.
                    val passed = try { JSON.parseObject(response?.body())?.getString("repCode") == "0000" } catch (e: Exception) { false }
                    if (passed) {
                        dismiss()
                        // Dismisses before notifying, then hands over the token, "---", and the
                        // same point JSON that was sent.
                        listener?.onResultsClick("$captchaToken---$point")
                    } else {
                        // A failed check always replaces the current puzzle; load shows the given
                        // hint once the new images arrive.
                        load("验证失败，请重新拖动")
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    load("网络异常，请重新拖动")
                }
            })
    }
}
