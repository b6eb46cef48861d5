/*
 * A bottom popup that lists every pattern in the TimeFormatArray resource, each shown formatted
 * against one timestamp, so the user can pick a pattern and save it. initPopupContent reads the
 * stored format through isEmptyOrElse with "yyyy.MM.dd HH:mm", flags the matching row and stores
 * its index in selectedPos. A row tap moves the flag from the row at selectedPos to the tapped
 * row. The save button writes selectedFormat to Preferences and passes it to callback.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.adapter.TimeFormatListAdapter
import com.ixtenix.qzsyxj.bean.ServerTimeBean
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.util.Preferences
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.lxj.xpopup.core.BottomPopupView
import java.text.SimpleDateFormat

/**
 * If selectedTime is null or 0, the popup formats the samples with Preferences.getCurrentTime
 * instead.
 */
class CustomTimeFormatListView(
    context: Context,
    private val selectedTime: Long? = 0L,
    private val callback: ((String) -> Unit)? = null
) : BottomPopupView(context) {
    /**
     * Index of the flagged row. It stays 0 when no pattern matches the stored format, so the first
     * tap only clears row 0's flag, which is already unset.
     */
    private var selectedPos = 0
    private val listAdapter = TimeFormatListAdapter()
    /**
     * Filled with the stored format when the popup opens, so saving without a tap writes that
     * format back unchanged.
     */
    private var selectedFormat = ""

    override fun getImplLayoutId(): Int {
        return R.layout.custom_time_format_list_layout
    }

    override fun initPopupContent() {
        popupInfo.isMoveUpToKeyboard = false
        super.initPopupContent()
        val context = context ?: return
        selectedFormat =
            Preferences.getTimeFormat(context).isEmptyOrElse("yyyy.MM.dd HH:mm") ?: ""
        val selectedTime =
            if (selectedTime == null || selectedTime == 0L) Preferences.getCurrentTime(context) else selectedTime
        val mRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = listAdapter
        val dividerDecoration = DividerDecoration.builder(context)
            .color(ContextCompat.getColor(context, R.color.gray_listLine))
            .size(2)
            .showLastDivider()
            .build()
        dividerDecoration.addTo(mRecyclerView)
        findViewById<View>(R.id.pop_close_iv).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.pop_save_tv).setOnClickListener {
            Preferences.setTimeFormat(context, selectedFormat)
            callback?.invoke(selectedFormat)
            dismiss()
        }
        // Tapping the empty row added at the end does nothing, because its format is null.
        listAdapter.setOnItemClickListener { _, _, currentPos ->
            val currentItem = listAdapter.getItemOrNull(currentPos) ?: return@setOnItemClickListener
            val format = currentItem.formatStr
            if (format.isNullOrBlank()) {
                return@setOnItemClickListener
            }
            // Clears the old row's flag and refreshes it before the new row is flagged.
            val selectedItem = listAdapter.getItemOrNull(selectedPos)
            selectedItem?.let {
                it.selected = 0
                listAdapter.setData(selectedPos, it)
            }
            currentItem.selected = 1
            selectedFormat = format
            selectedPos = currentPos
            listAdapter.setData(selectedPos, currentItem)
        }
        // 处理数据
        val formats = context.resources.getStringArray(R.array.TimeFormatArray)
        val list = arrayListOf<ServerTimeBean>()
        // The empty row is added only after this loop, so each row index equals its pattern's
        // index in the array, and selectedPos can use that index directly.
        formats.forEachIndexed { index, item ->
            if (item == selectedFormat) {
                list.add(ServerTimeBean(item, SimpleDateFormat(item).format(selectedTime), 1))
                selectedPos = index
            } else {
                list.add(ServerTimeBean(item, SimpleDateFormat(item).format(selectedTime), 0))
            }
        }
        // 追加一个空item
        list.add(ServerTimeBean(null))
        listAdapter.setList(list)
    }
}
