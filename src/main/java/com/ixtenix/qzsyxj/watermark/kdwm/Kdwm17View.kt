/*
 * Reuses the Kdwm01View watermark apart from its alias, white title and intro text, a red divider
 * colour given as a hex string, and its own title background and logo.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

import android.content.Context
import android.graphics.Color
import com.ixtenix.qzsyxj.R

/**
 * 快递水印
 */
class Kdwm17View(context: Context) : Kdwm01View(context) {

    override fun getWmAlias(): String = "kdwm_017"

    override fun getIntroColor(): Int = Color.WHITE

    override fun getDividerColor(): String = "#FF514B"
    override fun getTitleColor(): Int = Color.WHITE

    override fun getTitleBg(): Int = R.mipmap.kuaidi_shutong_bg

    override fun getKuaidiLogo(): Int = R.mipmap.kuaidi_shutong_logo

}
