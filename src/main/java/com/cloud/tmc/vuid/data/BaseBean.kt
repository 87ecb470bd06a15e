/*
 * Generic response wrapper: code defaults to -1, data to null, message empty.
 */
package com.cloud.tmc.vuid.data

data class BaseBean<T>(var code: Int = -1, val data: T? = null, val message: String? = "") {

    override fun toString(): String {
        return "BaseBean(code=$code, data=$data, message='$message')"
    }
}
