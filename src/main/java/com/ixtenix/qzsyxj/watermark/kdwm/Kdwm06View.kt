/*
 * Applies the Kdwm01View layout with white header text and its own header background, logo and
 * divider color; all item handling is inherited unchanged.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

import android.content.Context
import android.graphics.Color
import com.ixtenix.qzsyxj.R

//德邦快递
class Kdwm06View(context: Context) : Kdwm01View(context){
    override fun getTitleColor(): Int {
        return Color.WHITE
    }
    override fun getIntroColor(): Int {
        return Color.WHITE
    }

    override fun getKuaidiLogo(): Int {
        return  R.mipmap.kuaidi_debang_logo
    }

    /**
     * Its own key, so its saved settings list is kept separate.
     */
    override fun getWmAlias(): String {
        return "kdwm_006"
    }


    override fun getDividerColor(): String {
        return "#77AAFF"
    }
    override fun getTitleBg(): Int {
        return R.mipmap.kuaidi_debang_bg
    }
}
