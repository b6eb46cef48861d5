/*
 * Base fragment that inflates a subclass's view binding in onCreateView and returns its root as
 * the fragment's view.
 */
package com.ixtenix.qzsyxj.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<out T : ViewBinding> : Fragment() {

    private lateinit var _binding: @UnsafeVariance T

    /**
     * Throws if read before onCreateView. After that it keeps the last inflated binding.
     */
    val binding: T get() = _binding

    abstract fun getViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): T

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = getViewBinding(inflater, container)
        return _binding.root
    }

}
