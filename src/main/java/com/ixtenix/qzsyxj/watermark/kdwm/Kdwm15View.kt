/*
 * Builds the title bar for the logistics-unloading variant of the express watermark, reusing
 * everything from Kdwm13View except the alias, the title prefix and the bar itself. The bar is a
 * horizontal row six 8dp gaps (48dp) tall, with a logo on the left and the title text beside it.
 * The TextView is stored into the inherited titleTv so the parent class can fill and update its
 * text.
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
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 快递水印
 */
class Kdwm15View(context: Context) : Kdwm13View(context) {

    override fun getWmAlias(): String = "kdwm_015"

    override fun getTitlePreContent(): String = "物流卸货"

    override fun getTitleLayout(): View {
        // 顶部标题区域
        val gap = dpToPx(context, 8)
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gap * 6)
            orientation = LinearLayout.HORIZONTAL

            // 快递logo，仅左上角圆角
            addView(RoundedImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
                // With MATCH_PARENT height and WRAP_CONTENT width, adjustViewBounds lets the
                // logo's width follow the image's aspect ratio at the 48dp bar height.
                adjustViewBounds = true
                // Only the top-left corner is rounded, with radius gap / 2 * 3 in integer pixels,
                // for example gap 24px gives 36px; the other three corners stay square.
                setCornerRadius((gap / 2 * 3).toFloat(), 0f, 0f, 0f)
                setImageResource(R.mipmap.kdwm15_logo)
            })
            // 快递说明文本
            titleTv = TextView(context).apply {
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                setTextSizeDp(20f)
                setEllipsize(TextUtils.TruncateAt.END)
                setMaxLines(1)
                setTextColor(Color.WHITE)
                setTypeface(Typeface.DEFAULT_BOLD)
                setGravity(Gravity.CENTER)
                setBackgroundResource(R.drawable.kdwm15_title_bg)
            }
            addView(titleTv)
        }
    }
}
