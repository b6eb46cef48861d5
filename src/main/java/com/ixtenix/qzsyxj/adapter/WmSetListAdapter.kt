/*
 * Binds a two-type WmSetItemBean list. LIST_ITEM_TYPE rows show their icon and text only for the
 * alias "add". Every other row gets a label, an optional logo, content text chosen by alias, a
 * visibility switch and a swipe gate set by canDelete. pasteMode, which starts as PASTE_TO_SHOOT,
 * picks which Preferences time and format the "set_time" row shows. Toggling a switch writes
 * hideState into the item, stores the item in data and then calls the callback given to
 * setOnItemSwitchCallback.
 */
package com.ixtenix.qzsyxj.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.LIST_ITEM_SET
import com.ixtenix.qzsyxj.bean.LIST_ITEM_TYPE
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.PASTE_TO_SHOOT
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.suke.widget.SwitchButton
import java.text.SimpleDateFormat

class WmSetListAdapter : BaseMultiItemQuickAdapter<WmSetItemBean, BaseViewHolder>(null) {

    /**
     * Only compared with PASTE_TO_SHOOT; any other value selects the photo time settings.
     * setPasteMode does not refresh rows, so callers must notify the adapter for the change to
     * appear.
     */
    private var pasteMode: Int = 0

    init {
        // convert treats LIST_ITEM_TYPE specially and binds every other type as a settings row.
        addItemType(LIST_ITEM_SET, R.layout.item_update_wm_layout)
        addItemType(LIST_ITEM_TYPE, R.layout.item_add_wm_layout)
        pasteMode = PASTE_TO_SHOOT
    }

    fun setPasteMode(mode: Int) {
        pasteMode = mode
    }

    /**
     * Stays null until set, and the listener then calls it with the toggled item and the new
     * checked value.
     */
    private var switchCallback: ((WmSetItemBean, Boolean) -> Unit)? = null

    fun setOnItemSwitchCallback(switchCallback: (WmSetItemBean, Boolean) -> Unit) {
        this.switchCallback = switchCallback
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Taps on the add, click and delete views reach the child-click listener that the owner
        // registers.
        addChildClickViewIds(R.id.item_add_layout, R.id.item_click_layout, R.id.item_delete_tv)
    }

    override fun convert(holder: BaseViewHolder, item: WmSetItemBean) {
        if (holder.getItemViewType() == LIST_ITEM_TYPE) {
            val isAdd = item.alias == "add"
            holder.setVisible(R.id.pop_icon_iv, isAdd)
            holder.setVisible(R.id.pop_text_tv, isAdd)
        } else {
            // Aliases that CommonUtil.isLocationRelatedSet accepts get the first placeholder and
            // all others the second. It is used only as the fallback for content in the else
            // branch below.
            val defaultContent = if (CommonUtil.isLocationRelatedSet(item.alias)) {
                "获取中..."
            } else {
                "点击编辑内容"
            }
            (holder.itemView as? SwipeMenuLayout)?.run {
                // canDelete decides whether the row can be swiped. The call is skipped when the
                // item view is not a SwipeMenuLayout.
                setSwipeEnable(item.canDelete)
            }
            // The label is always followed by a full-width colon, even when it is empty.
            holder.setText(R.id.item_label_tv, "${item.label}：")
            val path = item.logoPath
            val logoIv = holder.getView<ImageView>(R.id.item_logo_iv)
            if (path.isNullOrBlank()) {
                logoIv.visibility = View.GONE
            } else {
                logoIv.visibility = View.VISIBLE
                ImageLoader.showOriginImage(logoIv, path)
            }
            holder.setText(
                R.id.item_content_tv,
                when (item.alias) {
                    "set_time" -> {
                        if (pasteMode == PASTE_TO_SHOOT) {
                            // A new SimpleDateFormat is built on every bind from the pattern
                            // stored in Preferences, so changes to the stored format show the next
                            // time the row is bound.
                            SimpleDateFormat(Preferences.getTimeFormat(context)).format(
                                Preferences.getCurrentTime(context)
                            )
                        } else {
                            SimpleDateFormat(Preferences.getTimePhotoFormat(context)).format(
                                Preferences.getCurrentPhotoTime(
                                    context
                                )
                            )
                        }
                    }
                    "set_logo" -> if (path.isNullOrBlank()) "未设定" else "已设置"
                    else -> item.content.isEmptyOrElse(defaultContent)
                }
            )

            val stateSwitch = holder.getView<SwitchButton>(R.id.item_visible_sb)
            // The old listener is cleared before isChecked is set. Otherwise binding a recycled
            // row would fire the previous item's listener and overwrite that item's hideState.
            stateSwitch.setOnCheckedChangeListener(null)
            // hideState 1 means checked. Rows that cannot hide are forced checked, disabled and
            // dimmed to half alpha.
            if (item.canHide) {
                stateSwitch.isEnabled = true
                stateSwitch.alpha = 1f
                stateSwitch.isChecked = item.hideState == 1
            } else {
                stateSwitch.isChecked = true
                stateSwitch.isEnabled = false
                stateSwitch.alpha = 0.5f
            }
            stateSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (item.canHide) {
                    item.hideState = if (isChecked) 1 else 0
                    // Writes the same instance back at the index that getItemPosition finds in
                    // data, before the callback runs.
                    data[getItemPosition(item)] = item
                    switchCallback?.invoke(item, isChecked)
                }
            }
            // The skip icon is visible for every contentEditMode except 1.
            holder.setVisible(R.id.item_skip_iv, item.contentEditMode != 1)
        }
    }
}
