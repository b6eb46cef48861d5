/*
 * Lists punch reminders, each with an on/off switch, and reports toggles to the listener as
 * (adapter position, checked). Each row depends on three pieces of state. switchDisabled and
 * notificationPermissionGranted redraw the whole list when set. loadingSet holds the ids with a
 * pending request and is changed through setLoading. A disabled or loading switch is shown at half
 * opacity and cannot be toggled.
 */
package com.ixtenix.qzsyxj.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.PunchReminderBean
import com.suke.widget.SwitchButton

/**
 * @description: 打卡提醒列表
 */
class PunchReminderListAdapter : BaseQuickAdapter<PunchReminderBean, BaseViewHolder>(
    R.layout.item_punch_reminder_list,
    null
) {

    private var onSwitchChangeListener: ((Int, Boolean) -> Unit)? = null

    /** 是否禁用所有开关 */
    var switchDisabled: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Loading is tracked by reminder id rather than by position, so it stays with the right row
     * when the list changes. setLoading looks up the row by that id.
     */
    private val loadingSet = HashSet<Long>()

    /** 通知权限是否已开启 */
    var notificationPermissionGranted: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setLoading(id: Long, loading: Boolean) {
        if (loading) loadingSet.add(id) else loadingSet.remove(id)
        val pos = data.indexOfFirst { it.id == id }
        // An id that is not in data still updates loadingSet, and takes effect the next time that
        // row is fully bound.
        if (pos >= 0) notifyItemChanged(pos, "payload_loading")
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        addChildClickViewIds(R.id.item_container)
    }

    /**
     * The only payload is "payload_loading": it redraws the loading view and the switch's enabled
     * state, and leaves the checked state as the user toggled it.
     */
    override fun convert(holder: BaseViewHolder, item: PunchReminderBean, payloads: List<Any>) {
        val isLoading = loadingSet.contains(item.id)
        holder.getView<View>(R.id.item_loading).visibility = if (isLoading) View.VISIBLE else View.GONE
        val switchButton = holder.getView<SwitchButton>(R.id.item_switch)
        val disabled = switchDisabled || isLoading
        switchButton.isEnabled = !disabled
        switchButton.alpha = if (disabled) 0.5f else 1f
    }

    fun setOnSwitchChangeListener(listener: (position: Int, isChecked: Boolean) -> Unit) {
        onSwitchChangeListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: PunchReminderBean) {
        holder.setText(R.id.item_title_tv, item.title)
        holder.setText(R.id.item_time_tv, "${item.pushTime}  ${item.weekDaysText}")

        val switchButton = holder.getView<SwitchButton>(R.id.item_switch)
        val loadingView = holder.getView<View>(R.id.item_loading)
        val isLoading = loadingSet.contains(item.id)
        loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE

        // The old listener is removed before isChecked is changed. Otherwise setting the state
        // from data would report a user toggle, and a recycled holder would still carry the
        // previous row's callback.
        switchButton.setOnCheckedChangeListener(null)
        val disabled = switchDisabled || isLoading
        switchButton.isEnabled = !disabled
        switchButton.alpha = if (disabled) 0.5f else 1f
        // 未开通知权限时开关一律显示为关闭
        val checked = (if (notificationPermissionGranted) item.enable else 0) == 1
        // isChecked is assigned only when it differs from the switch's current state.
        if (switchButton.isChecked != checked) {
            switchButton.isChecked = checked
        }
        // When switchDisabled is set, no listener is attached at all. When only the row is
        // loading, the listener is attached but the switch is not enabled.
        if (!switchDisabled) {
            switchButton.setOnCheckedChangeListener { _, isChecked ->
                onSwitchChangeListener?.invoke(holder.bindingAdapterPosition, isChecked)
            }
        }
    }

}
