/*
 * Holds one dictionary entry whose fields are all nullable and default to null, and gives a picker
 * wheel its display text through IPickerViewData.
 */
package com.valdato.realtimebus.entity

import com.valdato.realtimebus.widget.pickerview.wheelview.interfaces.IPickerViewData

data class DicModel (
    var appId:String? = null,
    var code: String? = null,
    var id: String? = null,
    var isDefault: Int? = null,
    var longCode: String? = null,
    var longSeq: String? = null,
    var longValue: String? = null,
    var parentCode: String? = null,//上级code
    var parentId: String? = null,
    var parentValue: String? = null,
    var remark: String? = null,
    var seqCode: String? = null,
    var status: String? = null,
    var type: String? = null,
    var typeValue: String? = null,
    var value: String? = null
):IPickerViewData{
    override fun getPickerViewText(): String {
        // A null value shows the fixed fallback label, so the picker never gets null text.
        return value?:"未知类型"
    }
    override fun toString(): String {
        // Unlike the picker text, a null value gives an empty string here.
        return value?:""
    }
}
