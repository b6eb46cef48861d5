/*
 * Builds the kdwm_011 watermark from Kdwm01View, overriding the title stroke width, the title
 * background and logo images, the divider color, and the text colors: a white title over black
 * intro text.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

import android.content.Context
import android.graphics.Color
import com.ixtenix.qzsyxj.R

class Kdwm11View(context: Context) : Kdwm01View(context) {

    override fun getWmAlias(): String
        = "kdwm_011"

    override fun getTitleTextStroke(): Float
        = 5f

    override fun getTitleBg(): Int {
        return R.mipmap.kuaidi_meituan_bg
    }

    override fun getKuaidiLogo(): Int {
        return R.mipmap.kuaidi_meituan_logo
    }

    override fun getTitleColor(): Int {
        return Color.WHITE
    }

    override fun getIntroColor(): Int {
        return Color.BLACK
    }

    override fun getDividerColor(): String {
        return "#FFD708"
    }
}
