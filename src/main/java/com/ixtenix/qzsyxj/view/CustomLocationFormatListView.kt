/*
 * Shows a bottom sheet listing six address formats for one location and reports the user's pick.
 * initPopupContent builds the list with formatedLocation for format indexes 0 through 5. It marks
 * the row that matches the stored addressFormat. It also wires a click handler that moves the
 * selection mark, hands the chosen text and index to the callback, and closes the sheet.
 * selectedPos is shared between list building and the click handler so the old mark can be
 * cleared.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.adapter.LocalFormatListAdapter
import com.ixtenix.qzsyxj.bean.FormatedLocalBean
import com.ixtenix.qzsyxj.bean.SimpleLocationInfo
import com.ixtenix.qzsyxj.util.formatedLocation
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.lxj.xpopup.core.BottomPopupView

class CustomLocationFormatListView @JvmOverloads constructor(
    context: Context,
    private val locationInfo: SimpleLocationInfo,
    private val callback: ((String, Int) -> Unit)? = null,
) : BottomPopupView(context) {
    /**
     * Index of the marked row; it is seeded from addressFormat in initPopupContent and updated on
     * every accepted click.
     */
    private var selectedPos = 0
    private var selectedFormat = ""
    private val listAdapter = LocalFormatListAdapter()

    override fun getImplLayoutId(): Int = R.layout.custom_location_format_list_layout

    override fun initPopupContent() {
        popupInfo.isMoveUpToKeyboard = false
        super.initPopupContent()

        context ?: return

        // A missing addressFormat falls back to format 0, so the first row is marked.
        selectedPos = locationInfo.addressFormat ?: 0

        val location = locationInfo.location

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = listAdapter

        val divider = DividerDecoration.builder(context)
            .color(ContextCompat.getColor(context, R.color.gray_listLine))
            .size(2)
            .showLastDivider()
            .build()
        divider.addTo(recyclerView)


        findViewById<View>(R.id.pop_close_iv).setOnClickListener {
            dismiss()
        }

        listAdapter.setOnItemClickListener { _, _, position ->
            val item = listAdapter.getItemOrNull(position)
            item ?: return@setOnItemClickListener

            val text = item.text

            // Blank rows are ignored, and the selection, callback and sheet stay as they are.
            if (text.isBlank()) return@setOnItemClickListener

            // Clear the old mark first, then mark the new row; when both are the same row, the
            // later setData leaves it marked.
            val oldItem = listAdapter.getItemOrNull(selectedPos)
            oldItem?.let {
                it.selected = 0
                listAdapter.setData(selectedPos, it)
            }

            item.selected = 1
            selectedFormat = text
            selectedPos = position

            listAdapter.setData(selectedPos, item)

            callback?.invoke(selectedFormat, selectedPos)

            dismiss()
        }

        // Each bean pairs the formatted text with a selected flag of 1 or 0; for example,
        // addressFormat 2 gives flags 0,0,1,0,0,0.
        val list = ArrayList<FormatedLocalBean>()
        for (i in 0..5) {
            list.add(
                FormatedLocalBean(
                    formatedLocation(location, i, location?.address ?: ""), if (i == selectedPos) 1 else 0
                )
            )
        }
        listAdapter.setList(list)
    }
}
