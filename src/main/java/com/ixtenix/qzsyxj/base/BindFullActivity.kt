/*
 * Standalone base for full-screen pages that shows the subclass's binding as its content. It
 * extends AppCompatActivity directly, so it skips BaseActivity's status-bar setup.
 */
package com.ixtenix.qzsyxj.base

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.ixtenix.qzsyxj.util.ProgressDialog

/**
 * 不想做很复杂的基类处理，只想某个页面全面屏适配时继承
 * */
abstract class BindFullActivity<T : ViewBinding> : AppCompatActivity() {

    private lateinit var _binding: T

    open val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this)
    }

    protected val binding: T get() = _binding

    /**
     * Read once in onCreate. After that, binding returns the stored instance.
     */
    abstract val viewBinding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The immersive flags apply only on API 30 and above. Older versions keep the window's
        // default system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(true)
            val decorView = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
        _binding = viewBinding
        setContentView(_binding.root)
    }


}
