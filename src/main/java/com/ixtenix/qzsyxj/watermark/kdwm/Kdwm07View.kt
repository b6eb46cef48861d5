/*
 * Uses the Kdwm01View layout as is, overriding only the white title and description colors, the
 * header background, the logo and the divider color.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

import android.content.Context
import android.graphics.Color
import com.ixtenix.qzsyxj.R

//中通快递
class Kdwm07View(context: Context) : Kdwm01View(context){
    override fun getTitleColor(): Int {
        return Color.WHITE
    }
    override fun getIntroColor(): Int {
        return Color.WHITE
    }
    /**
     * Saved settings for this style are stored under this key.
     */
    override fun getWmAlias(): String {
        return "kdwm_007"
    }

    override fun getTitleBg(): Int {
        return R.mipmap.kuaidi_zhongtong_bg
    }
    override fun getKuaidiLogo(): Int {
        return  R.mipmap.kuaidi_zhongtong_logo
    }

    override fun getDividerColor(): String {
        return "#2A9BFF"
    }
}
