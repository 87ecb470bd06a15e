package com.cloud.tmc.vuid.listener

/**
 * Opens the host app's own login when a web page asks for it.
 */
interface IJumpLoginListener {
    fun jumpLogin()
}
