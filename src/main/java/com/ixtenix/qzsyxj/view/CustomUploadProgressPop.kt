/*
 * A centered popup that shows upload progress as a title followed by a percentage, together with a
 * progress bar. Views are looked up in onCreate, so calls to setProgress before that change
 * nothing.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.lxj.xpopup.core.CenterPopupView

class CustomUploadProgressPop(context: Context, private val title: String = "") :
    CenterPopupView(context) {

    private var titleTv: TextView? = null
    private var progressBar: ProgressBar? = null

    override fun onCreate() {
        super.onCreate()
        titleTv = findViewById(R.id.pop_title_tv)
        progressBar = findViewById(R.id.pop_progress_bar)
        // The raw title is used here even when it is blank, so a blank title shows only "0%" until
        // the first setProgress call.
        titleTv?.text = "${title}0%"
    }

    fun setProgress(progress: Int) {
        var title = title
        if (title.isBlank()) {
            title = context.getString(R.string.video_uploading)
        }
        // For example, progress 42 with a blank title shows the video_uploading string followed by
        // "42%".
        titleTv?.text = "${title}$progress%"
        progressBar?.progress = progress
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_upload_progress_layout
    }
}
