/*
 * Lets a form read and replace the image path or URL, which may be null.
 */
package com.valdato.realtimebus.entity

/**
 * 带有照片的表单实体
 */
interface FormEntity  {
    fun getImagePathUrl(): String?

    fun setImagePathUrl(path: String?)


}
