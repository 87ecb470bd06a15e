/*
 * A FrameLayout status page that holds an optional reload button and content container; clicks
 * routed through onClickListener reach the registered ReloadListener, which receives this layout.
 * The button's visibility follows the listener only while the container is shown.
 */
package com.cloud.tmc.vuid.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

/**
 * 自定义状态页
 */
class StatusLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    var mBtnReload: Button? = null
    var container: ViewGroup? = null
    var onReloadListener // 重新加载事件监听器
            : ReloadListener? = null
        private set

    /**
     * True only when a container is set and VISIBLE; a null container, GONE or INVISIBLE all give
     * false.
     */
    val isContainerVisible: Boolean
        get() = container != null && container?.visibility == VISIBLE

    /**
     * Clicks arriving before setOnReloadListener has been called do nothing.
     */
    val onClickListener = View.OnClickListener {
        if (onReloadListener != null) {
            onReloadListener!!.onReload(this@StatusLayout)
        }
    }

    /**
     * 设置重新加载事件监听器
     * @param listener ReloadListener
     */
    fun setOnReloadListener(listener: ReloadListener) {
        onReloadListener = listener
        // The button is adjusted only while the container is visible, and the listener passed here
        // is non-null, so an existing button becomes VISIBLE.
        if (isContainerVisible) {
            if (mBtnReload != null) {
                mBtnReload!!.visibility = if (onReloadListener == null) INVISIBLE else VISIBLE
            }
        }
    }

    /**
     * 重新加载事件监听器
     */
    interface ReloadListener {
        /**
         * 重新加载click时回调
         * @param layout StatusLayout
         */
        fun onReload(layout: StatusLayout)
    }
}
