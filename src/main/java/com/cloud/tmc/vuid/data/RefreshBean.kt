package com.cloud.tmc.vuid.data

/**
 * data of the refreshVuidToken answer.
 */
data class RefreshBean(val newVuidToken: String? = null)
