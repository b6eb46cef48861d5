/*
 * Derives the kdwm_012 watermark from Kdwm01View, changing only its title background and logo
 * images, its white title and intro text, and its divider color string.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

import android.content.Context
import android.graphics.Color
import com.ixtenix.qzsyxj.R

class Kdwm12View(context: Context) : Kdwm01View(context) {

    override fun getWmAlias(): String
        = "kdwm_012"

    override fun getTitleBg(): Int {
        return R.mipmap.kuaidi_eleme_bg
    }

    override fun getKuaidiLogo(): Int {
        return R.mipmap.kuaidi_eleme_logo
    }

    override fun getTitleColor(): Int {
        return Color.WHITE
    }

    override fun getIntroColor(): Int {
        return Color.WHITE
    }

    override fun getDividerColor(): String {
        return "#018EFE"
    }
}
