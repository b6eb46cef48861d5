/*
 * Reuses all of Kdwm01View for the kdwm_009 watermark, changing only its title background and logo
 * images, its white title and intro text, and its divider color string.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

import android.content.Context
import android.graphics.Color
import com.ixtenix.qzsyxj.R

class Kdwm09View(context: Context) : Kdwm01View(context) {

    override fun getWmAlias(): String
        = "kdwm_009"

    override fun getTitleBg(): Int {
        return R.mipmap.kuaidi_jingtong_bg
    }

    override fun getKuaidiLogo(): Int {
        return R.mipmap.kuaidi_jingdong_logo
    }

    override fun getTitleColor(): Int {
        return Color.WHITE
    }

    override fun getIntroColor(): Int {
        return Color.WHITE
    }

    override fun getDividerColor(): String {
        return "#FF514B"
    }
}
