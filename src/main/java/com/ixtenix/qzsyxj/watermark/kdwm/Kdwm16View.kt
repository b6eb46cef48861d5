/*
 * Gives the loading-record variant of the express watermark its own alias, title prefix and title
 * bar, keeping the rest of Kdwm13View. The bar is a 48dp FrameLayout with a background drawable,
 * so its children overlap instead of flowing: the logo sits at the start and the title is centred
 * across the whole bar whatever the logo's width. The title TextView is written into the inherited
 * titleTv for the parent class to fill.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.setTextSizeDp

/**
 * 快递水印
 */
class Kdwm16View(context: Context) : Kdwm13View(context) {

    override fun getWmAlias(): String = "kdwm_016"

    override fun getTitlePreContent(): String = "装车记录"

    override fun getTitleLayout(): View {
        // 顶部标题区域
        val gap = dpToPx(context, 8)
        return FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gap * 6)
            setBackgroundResource(R.drawable.kdwm16_title_bg)
            // 快递logo
            addView(ImageView(context).apply {
                // The logo is 32dp wide (four gaps) and vertically centred, 16dp in from the start
                // edge.
                layoutParams = FrameLayout.LayoutParams(gap * 4, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                    marginStart = gap * 2
                    gravity = Gravity.CENTER_VERTICAL
                }
                scaleType = ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = true
                setImageResource(R.mipmap.kdwm16_logo)
            })
            // 快递说明文本
            titleTv = TextView(context).apply {
                // The title has a fixed 96dp width (twelve 8dp gaps), one line and an end
                // ellipsis, so longer titles are cut rather than widened.
                layoutParams = FrameLayout.LayoutParams(gap * 12, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER
                }
                setEllipsize(TextUtils.TruncateAt.END)
                setMaxLines(1)
                setTextSizeDp(20f)
                setTextColor(Color.WHITE)
                setTypeface(Typeface.DEFAULT_BOLD)
                setGravity(Gravity.CENTER)
            }
            addView(titleTv)
        }
    }
}
