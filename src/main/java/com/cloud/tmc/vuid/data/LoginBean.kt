package com.cloud.tmc.vuid.data

/**
 * data of the federatedLogin answer.
 */
data class LoginBean(val vuidToken: String? = null, val vuid: String? = null, val suid: String? = null)
