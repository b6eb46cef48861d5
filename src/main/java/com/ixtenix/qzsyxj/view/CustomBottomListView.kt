/*
 * Shows a bottom list popup of the given strings, using a custom layout with dividers, a cancel
 * button and an optional tip line. Item selection goes to listener, and dismissListener runs
 * whenever the popup's onDismiss fires.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixtenix.qzsyxj.R
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.lxj.xpopup.impl.BottomListPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

class CustomBottomListView(
    context: Context,
    val data: Array<String>,
    val listener: OnSelectListener,
    val tips : String? = null,
    private val dismissListener : (()->Unit)? = null
) : BottomListPopupView(context, R.layout.custom_bottom_list_layout, 0) {

    override fun initPopupContent() {
        // Data and listener are set before super.initPopupContent() so the base setup already has
        // them; the title is left empty.
        setStringData("", data, null)
        setOnSelectListener(listener)
        super.initPopupContent()
        //-------自行处理recyclerView分割线部分
        val decoration = DividerDecoration
            .builder(context)
            .color(ContextCompat.getColor(context, R.color.gray_listLine))
            .size(2)
            .showLastDivider()
            .build()
        // Added after super.initPopupContent(), once the layout's recyclerView is in place.
        decoration.addTo(findViewById(R.id.recyclerView))
        //-------

        findViewById<View>(R.id.cancel_tv).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tips_tv).apply {
            text = tips
            // A null or blank tip hides the line entirely rather than leaving an empty gap.
            visibility = if (tips.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs after the base dismiss handling for any dismissal, including the cancel button.
        dismissListener?.invoke()
    }
}
