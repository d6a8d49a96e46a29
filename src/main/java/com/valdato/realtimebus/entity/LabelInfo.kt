/*
 * A selectable label with a code, a name and a selection flag, which travels as a Parcelable both
 * inside ImageLabel's typed list and on its own; writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.valdato.realtimebus.entity

import android.os.Parcel
import android.os.Parcelable

//标签
class LabelInfo constructor(
        var labelCode: String? = null,   //标签Code
        var labelName: String? = null,  //标签名称
        var isSelected: Boolean = false

) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(labelCode)
        parcel.writeString(labelName)
        // Stored as 1 or 0, and the reader treats any nonzero byte as selected.
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        labelCode = parcel.readString()
        labelName = parcel.readString()
        isSelected = parcel.readByte() !== 0.toByte()
    }

    companion object CREATOR : Parcelable.Creator<LabelInfo> {
        override fun createFromParcel(parcel: Parcel): LabelInfo {
            return LabelInfo(parcel)
        }

        override fun newArray(size: Int): Array<LabelInfo?> {
            return arrayOfNulls(size)
        }
    }

}
