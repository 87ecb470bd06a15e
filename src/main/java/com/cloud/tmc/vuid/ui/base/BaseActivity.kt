package com.cloud.tmc.vuid.ui.base

import android.app.Activity
import android.os.Bundle
import androidx.viewbinding.ViewBinding

/**
 * Shows the binding that the subclass inflates, then lets it set up its views.
 */
abstract class BaseActivity : Activity() {
    private var viewBinding: ViewBinding? = null

    abstract fun inflateBinding(): ViewBinding

    abstract fun initView(savedInstanceState: Bundle?)

    fun currentBinding(): ViewBinding? = viewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = inflateBinding()
        viewBinding = binding
        setContentView(binding.root)
        initView(savedInstanceState)
    }
}
