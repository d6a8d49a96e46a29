/*
 * Carries one attachment's URL and type code, both nullable.
 */
package com.valdato.realtimebus.entity

data class AttachmentServiceList(
        // 附件url
        var attachmentUrl: String? = null,
        //附件类型
        var type: Int? = null
)
