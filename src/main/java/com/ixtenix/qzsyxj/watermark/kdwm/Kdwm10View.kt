/*
 * Gives the kdwm_010 watermark Kdwm01View's layout with its own title background and logo images,
 * white title and intro text, a divider color string and a title text stroke of 5.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

import android.content.Context
import android.graphics.Color
import com.ixtenix.qzsyxj.R

class Kdwm10View(context: Context) : Kdwm01View(context) {

    override fun getWmAlias(): String
        = "kdwm_010"

    override fun getTitleTextStroke(): Float
        = 5f

    override fun getTitleBg(): Int {
        return R.mipmap.kuaidi_hema_bg
    }

    override fun getKuaidiLogo(): Int {
        return R.mipmap.kuaidi_hema_logo
    }

    override fun getTitleColor(): Int {
        return Color.WHITE
    }

    override fun getIntroColor(): Int {
        return Color.WHITE
    }

    override fun getDividerColor(): String {
        return "#64C2FF"
    }
}
