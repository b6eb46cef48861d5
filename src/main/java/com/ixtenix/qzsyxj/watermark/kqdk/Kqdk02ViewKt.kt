/*
 * Re-measures a view at exactly 228 dp wide with unbounded height, lays it out again at its
 * current bounds, and returns the measured height.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.view.View
import com.ixtenix.qzsyxj.dpToPx

fun View.forceRefreshAndGetHeight(): Int {
    // 以固定宽度、不限高度重新测量，返回测量后的高度
    this.measure(
        View.MeasureSpec.makeMeasureSpec(context.dpToPx(228), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )

    this.layout(this.left, this.top, this.right, this.bottom)

    return this.measuredHeight
}
