/*
 * Pairs a permission with its authorization flag, which defaults to -1.
 */
package com.valdato.modulecommon.entity

data class PermissionStatus(var permissionEnum: PermissionEnum? = null, var isAuthorize: Int = -1)
