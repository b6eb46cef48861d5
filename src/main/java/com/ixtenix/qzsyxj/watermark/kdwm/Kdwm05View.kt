/*
 * Builds the Kdwm01View layout unchanged, but with white title and description text, its own logo
 * and background image, and an orange-toned divider color.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

import android.content.Context
import android.graphics.Color
import com.ixtenix.qzsyxj.R

//申通快递
class Kdwm05View(context: Context) : Kdwm01View(context){
    override fun getTitleColor(): Int {
        return Color.WHITE
    }
    override fun getIntroColor(): Int {
        return Color.WHITE
    }

    override fun getKuaidiLogo(): Int {
        return  R.mipmap.kuaidi_shentong_logo
    }

    /**
     * Settings for this style are saved and read under this key.
     */
    override fun getWmAlias(): String {
        return "kdwm_005"
    }


    override fun getTitleBg(): Int {
        return R.mipmap.kuaidi_shentong_bg
    }

    override fun getDividerColor(): String {
        return "#FF9442"
    }
}
