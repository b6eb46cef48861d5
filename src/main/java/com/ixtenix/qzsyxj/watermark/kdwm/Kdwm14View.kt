/*
 * Keeps Kdwm13View's whole layout and behavior for the kdwm_014 watermark, swapping only the logo,
 * the logo background, the title and bottom strip drawables, and the default title text.
 */
package com.ixtenix.qzsyxj.watermark.kdwm

import android.content.Context
import com.ixtenix.qzsyxj.R

class Kdwm14View(context: Context) : Kdwm13View(context) {

    override fun getLogoRes(): Int {
        return R.mipmap.kdwm14_logo
    }

    override fun getLogoBg(): Int {
        return R.drawable.kd14_logo_bg
    }

    override fun getTitleBgRes(): Int {
        return R.drawable.kdwm14_title_shape
    }

    override fun getTitleBottomRes(): Int {
        return R.drawable.kdwm14_bottom_gradient_bg
    }

    override fun getTitlePreContent(): String {
        return "物流运输"
    }

    override fun getWmAlias(): String
        = "kdwm_014"
}
