package com.cloud.tmc.vuid.listener

/**
 * Told when the token requested for an open web page has arrived or finally failed.
 */
interface INotifyTokenRefresh {
    fun onSuccess()

    fun onError(code: Int, msg: String?)
}
