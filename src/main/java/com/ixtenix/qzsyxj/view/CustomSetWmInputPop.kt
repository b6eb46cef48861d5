/*
 * Bottom popup for editing one watermark item, with input history kept in Preferences per pair of
 * watermark alias and item alias. It works in one of two modes, chosen by bean.isLabelEditable. In
 * editable mode, a title field capped at 5 characters and a content field are shown, both must be
 * filled, and both are appended to their histories before callback(title, content) runs. Otherwise
 * only the first field is shown: it is labelled with bean.label, holds bean.content, is saved to
 * the title history, and is returned as callback("", text). History chips refill the fields, and
 * the clear buttons wipe a history after confirmation through CustomConfirmPop.
 */
package com.ixtenix.qzsyxj.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import com.donkingliang.labels.LabelsView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.util.Preferences
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

/**
 * wmAlias and bean.alias only build the history keys, while bean also decides the mode and
 * supplies the starting text.
 */
@SuppressLint("ViewConstructor")
class CustomSetWmInputPop(
    context: Context,
    private val wmAlias: String,
    private val bean: WmSetItemBean,
    private val callback: ((title: String, content: String) -> Unit)? = null
) : BottomPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        val titleLabelTv = findViewById<TextView>(R.id.pop_title_label_tv)
        val titleTv = findViewById<EditText>(R.id.pop_title_tv)
        val contentLabelTv = findViewById<TextView>(R.id.pop_content_label_tv)
        val contentTv = findViewById<EditText>(R.id.pop_content_tv)
        val titleHistoryLv = findViewById<LabelsView>(R.id.title_history_lv)
        val titleHistoryClearTv = findViewById<TextView>(R.id.title_history_clear_tv)
        val titleHistoryLayout = findViewById<View>(R.id.title_history_layout)
        val contentHistoryLv = findViewById<LabelsView>(R.id.content_history_lv)
        val contentHistoryClearTv = findViewById<TextView>(R.id.content_history_clear_tv)
        val contentHistoryLayout = findViewById<View>(R.id.content_history_layout)

        // 历史记录 key
        // wmAlias 与 bean.alias 一起才能唯一对应记录历史输入的标题和内容
        val titleKey = "title_${wmAlias}_${bean.alias}"
        val contentKey = "content_${wmAlias}_${bean.alias}"

        // 历史列表
        val titleHistory = com.ixtenix.qzsyxj.util.Preferences.getWmInputHistory(context, titleKey)
        val contentHistory = com.ixtenix.qzsyxj.util.Preferences.getWmInputHistory(context, contentKey)

        findViewById<View>(R.id.pop_close_iv)?.setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.pop_save_tv)?.setOnClickListener {
            // In both modes the first field is validated, but in non-editable mode it holds the
            // content rather than a title.
            val inputTitle = titleTv.text?.toString()
            //是否允许修改标题、内容
            if (bean.isLabelEditable) {
                if (inputTitle.isNullOrBlank()) {
                    showToast("\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a\uff01")
                    return@setOnClickListener
                }
                val inputContent = contentTv.text?.toString()
                if (inputContent.isNullOrBlank()) {
                    showToast("\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01")
                    return@setOnClickListener
                }
                // 保存历史
                titleHistory.add(inputTitle)
                contentHistory.add(inputContent)
                com.ixtenix.qzsyxj.util.Preferences.saveWmInputHistory(context, titleKey, titleHistory)
                com.ixtenix.qzsyxj.util.Preferences.saveWmInputHistory(context, contentKey, contentHistory)

                callback?.invoke(inputTitle, inputContent)
            } else {
                // In non-editable mode the text typed in the first field is the content, so it
                // goes to the title history key but is passed as the second callback argument with
                // an empty title.
                if (inputTitle.isNullOrBlank()) {
                    showToast("\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01")
                    return@setOnClickListener
                }
                titleHistory.add(inputTitle)
                com.ixtenix.qzsyxj.util.Preferences.saveWmInputHistory(context, titleKey, titleHistory)
                callback?.invoke("", inputTitle)
            }
            // Reached only after validation passes, so an invalid input keeps the popup open.
            dismiss()
        }

        // The clear buttons are null-checked and wired only if the layout provides them.
        if (titleHistoryClearTv != null) {
            titleHistoryClearTv.setOnClickListener {
                XPopup.Builder(context).asCustom(
                    CustomConfirmPop(
                        context,
                        "\u6e29\u99a8\u63d0\u793a",
                        "\u786e\u5b9a\u8981\u6e05\u7a7a\u8be5\u8bb0\u5f55\u5417\uff1f"
                    ) { yes ->
                        if (yes) {
                            // 清空该类型历史
                            com.ixtenix.qzsyxj.util.Preferences.saveWmInputHistory(context, titleKey, null)
                            // Saving null clears the stored history for this key, and the chips
                            // and their container are then hidden to match.
                            titleHistoryLv.setLabels(null)
                            titleHistoryLayout.isVisible = false
                        }
                    }
                ).show()
            }
        }

        if (contentHistoryClearTv != null) {
            contentHistoryClearTv.setOnClickListener {
                XPopup.Builder(context).asCustom(
                    CustomConfirmPop(
                        context,
                        "\u6e29\u99a8\u63d0\u793a",
                        "\u786e\u5b9a\u8981\u6e05\u7a7a\u8be5\u8bb0\u5f55\u5417\uff1f"
                    ) { yes ->
                        if (yes) {
                            // 清空该类型历史
                            com.ixtenix.qzsyxj.util.Preferences.saveWmInputHistory(context, contentKey, null)
                            // Mirrors the title clear, but acts on the content key and its chips.
                            contentHistoryLv.setLabels(null)
                            contentHistoryLayout.isVisible = false
                        }
                    }
                ).show()
            }
        }

        //是否允许修改标题、内容
        if (bean.isLabelEditable){
            // Editable mode shows the content views, and the history check below may hide the
            // history layout again when there is nothing stored.
            contentLabelTv.isVisible = true
            contentTv.isVisible = true
            contentHistoryLayout.isVisible = true
            //新增的标题、内容
            titleLabelTv.text = "\u6807\u9898"
            contentLabelTv.text = "\u5185\u5bb9"
            // 设置最多5个字符
            titleTv.filters = arrayOf(InputFilter.LengthFilter(5))
            titleTv.setText(bean.label)
            contentTv.setText(bean.content)
            // 光标放到尾部
            titleTv.setSelection(bean.label?.length ?: 0)
            contentTv.setSelection(bean.content?.length ?: 0)

            // 内容历史显示（有历史才显示）
            if (contentHistory.isEmpty()) {
                contentHistoryLayout.isVisible = false
            } else {
                contentHistoryLayout.isVisible = true
                contentHistoryLv.setLabels(contentHistory)
                // Tapping a history chip replaces the content field's text with that chip's text.
                contentHistoryLv.setOnLabelClickListener { textView, _, _ ->
                    contentTv.setText(textView.text.toString())
                }
            }
        } else {
            // INVISIBLE keeps the content views' space in the layout, so the popup keeps its
            // height, while the history row uses GONE through isVisible = false.
            contentLabelTv.visibility = View.INVISIBLE
            contentTv.visibility = View.INVISIBLE
            contentHistoryLayout.isVisible = false
            //可修改的内容
            titleLabelTv.text = bean.label
            // The item's own label becomes the field caption, and its content is what the user
            // edits.
            titleTv.setText(bean.content)
            // 光标放到尾部
            titleTv.setSelection(bean.content?.length ?: 0)
        }
        //通用的历史输入
        // 标题历史显示（有历史才显示）
        if (titleHistory.isEmpty()) {
            titleHistoryLayout.isVisible = false
        } else {
            titleHistoryLayout.isVisible = true
            titleHistoryLv.setLabels(titleHistory)
            titleHistoryLv.setOnLabelClickListener { textView, _, _ ->
                titleTv.setText(textView.text.toString())
            }
        }

    }

    /**
     * Short toast shown at the top of the screen, used for the empty-field messages.
     */
    private fun showToast(tip: String) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.TOP, 0, 0)
            show()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_custom_set_wm_input_layout
    }
}
