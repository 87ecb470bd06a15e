package com.cloud.tmc.vuid.listener

/**
 * Answer to a vToken request: the token (a refresh may bring none) or the gateway's failure.
 */
interface IVTokenListener {
    fun onSuccess(vToken: String?, openDialog: Boolean)

    fun onFailure(code: Int, msg: String?)
}
