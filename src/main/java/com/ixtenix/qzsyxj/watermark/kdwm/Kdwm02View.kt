/*
 * Reuses all of Kdwm01View's layout and item handling, changing only the header background, logo,
 * divider color and alias, and switching the title and description text to white.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

import android.content.Context
import android.graphics.Color
import com.ixtenix.qzsyxj.R

//快递 圆通水印
class Kdwm02View(context: Context) : Kdwm01View(context) {
    override fun getTitleBg(): Int {
        return  R.mipmap.kuaidi_yuantong_bg
    }

    override fun getKuaidiLogo(): Int {
        return  R.mipmap.kuaidi_yuantong_logo
    }

    override fun getDividerColor(): String {
        return "#FF5BF0"
    }

    override fun getTitleColor(): Int {
        return Color.WHITE
    }

    override fun getIntroColor(): Int {
        return Color.WHITE
    }

    /**
     * Keeps this style's saved settings separate from the other watermark styles.
     */
    override fun getWmAlias(): String {
        return "kdwm_002"
    }
}
