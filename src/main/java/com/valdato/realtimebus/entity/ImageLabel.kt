/*
 * Holds one picture's name, path, tag, optional video path, on-screen bounds, edit flag and
 * LabelInfo list, and exposes them through the preview library's IThumbViewInfo getters. It
 * travels as a Parcelable: writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so any field added or
 * moved must change in both places.
 */
package com.valdato.realtimebus.entity

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import com.previewlibrary.enitity.IThumbViewInfo

class ImageLabel : IThumbViewInfo, FormEntity {
    var mbounds: Rect? = null

    var picName: String? = null
    var picPath: String? = null  //图片
    var picTag: String? = null //标签
    var videoPath: String? = null
    var isLabelEdit = false

    var labelList: List<LabelInfo> = ArrayList()

    override fun getBounds(): Rect? {
        return mbounds
    }

    override fun getImagePathUrl(): String? {
        return picPath
    }

    override fun getUrl(): String? {
        return picPath
    }

    override fun getVideoUrl(): String? {
        return videoPath
    }

    /**
     * Setting this also changes what getUrl returns, since both read picPath.
     */
    override fun setImagePathUrl(path: String?) {
        this.picPath = path
    }

    constructor()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(mbounds, flags)
        parcel.writeString(picName)
        parcel.writeString(picPath)
        parcel.writeString(picTag)
        parcel.writeString(videoPath)
        parcel.writeByte(if (isLabelEdit) 1 else 0)
        parcel.writeTypedList(labelList)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        this.mbounds = parcel.readParcelable(Rect::class.java.classLoader)
        this.picName = parcel.readString()
        this.picPath = parcel.readString()
        this.picTag = parcel.readString()
        this.videoPath = parcel.readString()
        // Any nonzero byte reads as true, matching the 1 or 0 written for isLabelEdit.
        this.isLabelEdit = parcel.readByte() !== 0.toByte()

        if (labelList.isEmpty()) {
            this.labelList = ArrayList()
        }
        // The !! holds because writeTypedList is always given the non-null labelList, so the
        // stored count is never the null marker.
        this.labelList = parcel.createTypedArrayList(LabelInfo.CREATOR)!!
    }

    companion object CREATOR : Parcelable.Creator<ImageLabel> {
        override fun createFromParcel(parcel: Parcel): ImageLabel {
            return ImageLabel(parcel)
        }

        override fun newArray(size: Int): Array<ImageLabel?> {
            return arrayOfNulls(size)
        }
    }
}
