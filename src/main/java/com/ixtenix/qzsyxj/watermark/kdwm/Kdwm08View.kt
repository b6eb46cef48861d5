/*
 * Defines the kdwm_008 watermark by reusing all of Kdwm01View and overriding only the title
 * background and logo images, the white title and intro text, and the divider color string.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

import android.content.Context
import android.graphics.Color
import com.ixtenix.qzsyxj.R

class Kdwm08View(context: Context) : Kdwm01View(context) {

    override fun getWmAlias(): String
        = "kdwm_008"

    override fun getTitleBg(): Int {
        return R.mipmap.kuaidi_shunfeng_bg
    }

    override fun getKuaidiLogo(): Int {
        return R.mipmap.kuaidi_shunfeng_logo
    }

    override fun getTitleColor(): Int {
        return Color.WHITE
    }

    override fun getIntroColor(): Int {
        return Color.WHITE
    }

    override fun getDividerColor(): String {
        return "#FE484D"
    }
}
