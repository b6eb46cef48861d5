/*
 * Activity base that inflates the subclass's binding after BaseActivity sets up the status bar,
 * then shows it.
 */
package com.ixtenix.qzsyxj.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding

abstract class BindActivity<T : ViewBinding> : BaseActivity() {

    private lateinit var _binding: T

    val binding: T get() = _binding

    /**
     * Called once per onCreate.
     */
    abstract fun getViewBinding(): T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = getViewBinding()
        setContentView(_binding.root)
    }
}
