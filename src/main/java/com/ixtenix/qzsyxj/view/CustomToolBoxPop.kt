/*
 * Bottom popup of tools that reports each choice through callback as a string constant. The brand
 * entry sends TOOL_BRAND and closes the popup. The QR code entry flips codeStatus between
 * TOOL_QRCODE_ON and TOOL_QRCODE_OFF, swaps its icon and sends the new state without closing.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.ixtenix.qzsyxj.R
import com.lxj.xpopup.core.BottomPopupView

class CustomToolBoxPop(
    context: Context,
    qrcodeStatus: Boolean = false,
    private val callback: (tool: String) -> Unit
) : BottomPopupView(context) {

    /**
     * Starts from qrcodeStatus and then tracks each toggle for as long as this popup lives.
     */
    private var codeStatus = if (qrcodeStatus) TOOL_QRCODE_ON else TOOL_QRCODE_OFF
    override fun onCreate() {
        popupInfo.isMoveUpToKeyboard = false
        super.onCreate()
        /**
         * 功能列表
         */
        findViewById<View>(R.id.fun_brand_layout)?.setOnClickListener {
            callback.invoke(TOOL_BRAND)
            dismiss()
        }
        val qrcodeIv: ImageView = findViewById(R.id.fun_qrcode_iv)
        // The icon shows the starting state before any click.
        qrcodeIv.setImageResource(if (codeStatus == TOOL_QRCODE_ON) R.mipmap.tool_qrcode_on_icon else R.mipmap.tool_qrcode_off_icon)
        findViewById<View>(R.id.fun_qrcode_layout)?.setOnClickListener {
            if (codeStatus == TOOL_QRCODE_ON) {
                codeStatus = TOOL_QRCODE_OFF
                qrcodeIv.setImageResource(R.mipmap.tool_qrcode_off_icon)
            } else {
                codeStatus = TOOL_QRCODE_ON
                qrcodeIv.setImageResource(R.mipmap.tool_qrcode_on_icon)
            }
            callback.invoke(codeStatus)
        }
    }

    override fun getImplLayoutId() = R.layout.pop_tool_box_layout
}
