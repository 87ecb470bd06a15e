/*
 * Callback carrying an activity id and name, either of which may be null.
 */
package com.cloud.tmc.vuid.listener

interface IGetPageExposureInfoListener {
    fun getPageExposureInfo(activityId: String?, activityName: String?)
}
