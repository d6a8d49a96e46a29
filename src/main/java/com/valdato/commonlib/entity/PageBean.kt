/*
 * Paging numbers carried in a response's pageBean field.
 */
package com.valdato.commonlib.entity

import java.io.Serializable

data class PageBean(
    val pageCount: Int, val pageDataCount: Int, val pageNo: Int, val pageSize: Int

        ): Serializable {
}
