/*
 * A centred XPopup dialog inflated from pop_ad_loading_layout, holding a progress bar and a title
 * line.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.lxj.xpopup.core.CenterPopupView

class CustomAdLoadingPop(context: Context, private val title: String = ""): CenterPopupView(context) {
    private var titleTv: TextView? = null
    private var progressBar: ProgressBar? = null

    override fun onCreate() {
        super.onCreate()
        titleTv = findViewById(R.id.pop_title_tv)
        progressBar = findViewById(R.id.pop_progress_bar)

        // A blank title leaves whatever text the layout itself sets.
        if (title.isNotBlank()) {
            titleTv?.text = title
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_ad_loading_layout
    }
}
