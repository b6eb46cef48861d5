/*
 * A bottom sheet for editing photo-composition settings, loaded once from Preferences (or a fresh
 * PhotoCompositionBean) when the content is initialised. Four grid choices (indices 0–3, stored as
 * gridNum 1–4) each keep their own photo count. Selecting a grid loads that grid's count into
 * currentNum, and the plus/minus buttons then change it. Two switches toggle saving single photos
 * and showing a title, and the title text is edited through a nested input popup. Every change
 * writes the whole bean back to Preferences and notifies the optional callback.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.PhotoCompositionBean
import com.ixtenix.qzsyxj.impl.PhotoCompositionCallback
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.util.Preferences
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

class CustomPhotoCompositionPop(
    context: Context,
    private val callback: PhotoCompositionCallback? = null
) : BottomPopupView(context) {

    /**
     * The four grid buttons in layout order, so a list index plus one is the gridNum saved in the
     * bean.
     */
    private val gridSelectList = mutableListOf<TextView>()
    private var compositionBean: PhotoCompositionBean? = null
    private var currentNumTv: TextView? = null
    /**
     * Count shown between the minus and plus buttons, bounded by minItemCount and maxItemCount.
     */
    private var currentNum = 2
    /**
     * Upper bound on currentNum; dealGridTvChoose sets it to 20, or to 21 for the three-grid
     * choice.
     */
    private var maxItemCount = 20
    private var minItemCount = 2

    override fun initPopupContent() {
        popupInfo.isMoveUpToKeyboard = false
        super.initPopupContent()
        compositionBean = Preferences.getPhotoCompositionBean(context) ?: PhotoCompositionBean()
        findViewById<View>(R.id.pop_close_iv)?.setOnClickListener {
            dismiss()
        }
        gridSelectList.clear()
        gridSelectList.add(findViewById(R.id.grid_one_tv))
        gridSelectList.add(findViewById(R.id.grid_two_tv))
        gridSelectList.add(findViewById(R.id.grid_three_tv))
        gridSelectList.add(findViewById(R.id.grid_four_tv))
        gridSelectList.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                // Runs before gridNum is changed, so currentNum already holds the new grid's
                // stored count when it is passed to changeGridNum.
                dealGridTvChoose(index)
                compositionBean?.gridNum = index + 1
                Preferences.setPhotoCompositionSet(context, compositionBean)
                callback?.changeGridNum(index + 1, currentNum)
            }
        }
        currentNumTv = findViewById(R.id.num_current_tv)
        // Only a placeholder; the dealGridTvChoose call at the end of this method overwrites it
        // with the stored count.
        currentNumTv?.text = currentNum.toString()
        findViewById<View>(R.id.num_minus_iv)?.setOnClickListener {
            // Stops at the bounds without changing anything and reports the limit in a toast.
            if (currentNum == minItemCount) {
                toastMsg("至少设置${minItemCount}张图")
                return@setOnClickListener
            }
            currentNum--
            currentNumTv?.text = currentNum.toString()
            callback?.changeMaxNum(currentNum)
            saveMaxNum()
        }
        findViewById<View>(R.id.num_plus_iv)?.setOnClickListener {
            if (currentNum == maxItemCount) {
                toastMsg("最多设置${maxItemCount}张图")
                return@setOnClickListener
            }
            currentNum++
            currentNumTv?.text = currentNum.toString()
            callback?.changeMaxNum(currentNum)
            saveMaxNum()
        }
        findViewById<CustomSwitchView>(R.id.save_single_photo_sv).apply {
            setData(listOf("关闭", "开启"), compositionBean?.saveSingle.isNullZeroOrElse(0))
            setOnSwitchChangeListener {
                compositionBean?.saveSingle = it
                callback?.onSaveSingleChanged(it)
                Preferences.setPhotoCompositionSet(context, compositionBean)
            }
        }
        val photoTitleTv = findViewById<TextView>(R.id.photo_title_tv).apply {
            text = compositionBean?.photoTitle
        }
        findViewById<CustomSwitchView>(R.id.add_photo_title_sv).apply {
            setData(listOf("关闭", "显示"), compositionBean?.addTitle.isNullZeroOrElse(0))
            setOnSwitchChangeListener {
                compositionBean?.addTitle = it
                // Turning the switch off sends an empty title to the callback, but the stored
                // photoTitle is left unchanged.
                callback?.setTitle(if (it == 0) "" else photoTitleTv.text?.toString())
                Preferences.setPhotoCompositionSet(context, compositionBean)
            }
        }
        photoTitleTv.setOnClickListener {
            val text = photoTitleTv.text.toString()
            XPopup.Builder(context)
                .asCustom(CustomInputPop(context, "请输入表头文案", text) { str ->
                    photoTitleTv.text = str
                    compositionBean?.photoTitle = str
                    callback?.setTitle(str)
                    Preferences.setPhotoCompositionSet(context, compositionBean)
                }).show()
        }
        // Restores the saved selection; for example, gridNum 3 selects index 2, raises
        // maxItemCount to 21 and loads maxThreeNum.
        dealGridTvChoose(compositionBean?.gridNum.isNullZeroOrElse(1) - 1)
    }

    /**
     * Highlights only the chosen button, then loads that grid's stored count and limit. Any index
     * outside 1–3 falls to the single-photo count.
     */
    private fun dealGridTvChoose(selectIndex: Int) {
        gridSelectList.forEachIndexed { index, textView ->
            textView.isSelected = (index == selectIndex)
        }
        // Reset on every selection so that the raised limit of 21 applies only while the
        // three-grid choice is selected.
        maxItemCount = 20
        currentNum = when (selectIndex) {
            1 -> {
                compositionBean?.maxTwoNum.isNullZeroOrElse(2)
            }
            2 -> {
                maxItemCount = 21
                compositionBean?.maxThreeNum.isNullZeroOrElse(2)
            }
            3 -> {
                compositionBean?.maxFourNum.isNullZeroOrElse(2)
            }
            else -> {
                compositionBean?.maxSingleNum.isNullZeroOrElse(2)
            }
        }
        currentNumTv?.text = currentNum.toString()
    }

    /**
     * Writes currentNum into the count slot of the current gridNum and persists the bean. A
     * gridNum of 1 or null goes to maxSingleNum, matching the else branch used when reading.
     */
    private fun saveMaxNum() {
        when(compositionBean?.gridNum) {
            2 -> {
                compositionBean?.maxTwoNum = currentNum
            }
            3 -> {
                compositionBean?.maxThreeNum = currentNum
            }
            4 -> {
                compositionBean?.maxFourNum = currentNum
            }
            else -> {
                compositionBean?.maxSingleNum = currentNum
            }
        }
        Preferences.setPhotoCompositionSet(context, compositionBean)
    }

    private fun toastMsg(msg: String) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

    override fun getImplLayoutId(): Int {
        return R.layout.pop_photo_composition_layout
    }

}
