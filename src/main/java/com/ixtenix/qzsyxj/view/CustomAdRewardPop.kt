/*
 * Shows a bottom sheet that offers a reward unlock and fills it from one AdUnlockBean. onCreate
 * binds the bean's fields to the layout's text views, rendering the title and subtitle as HTML,
 * and wires the close and confirm buttons. The confirm button runs the optional callback and then
 * dismisses the sheet.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView

import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.AdUnlockBean
import com.lxj.xpopup.core.BottomPopupView

class CustomAdRewardPop(
    context: Context,
    private val data: AdUnlockBean,
    private val onConfirmClick : (()->Unit)? = null
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.custom_ad_reward_pop_layout
    }

    override fun onCreate() {
        // Set before super.onCreate() so the setting is already in place when the base setup runs.
        popupInfo.isMoveUpToKeyboard = false
        super.onCreate()
        findViewById<View>(R.id.pop_close_iv)?.setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_title).apply {
            // A null title keeps whatever text the layout declares, whereas null card fields below
            // are blanked to an empty string.
            data.title?.apply {
                text = Html.fromHtml(this, 0)
            }
        }
        findViewById<TextView>(R.id.tv_sub_title).apply {
            data.subTitle?.apply {
                text = Html.fromHtml(this, 0)
            }
        }
        findViewById<TextView>(R.id.tv_left_card_title).text = data.leftCardTitle ?: ""
        findViewById<TextView>(R.id.tv_left_card_desp).text = data.leftCardDesp ?: ""
        findViewById<TextView>(R.id.tv_right_card_title).text = data.rightCardTitle ?: ""
        findViewById<TextView>(R.id.tv_right_card_desp).text = data.rightCardDesp ?: ""
        findViewById<TextView>(R.id.tv_button).apply {
            // A null buttonText falls back to a fixed default label.
            text = data.buttonText ?: "立即解锁"
            setOnClickListener {
                // The callback runs before dismiss(), so it still sees the sheet as open.
                onConfirmClick?.invoke()
                dismiss()
            }
        }
    }
}
