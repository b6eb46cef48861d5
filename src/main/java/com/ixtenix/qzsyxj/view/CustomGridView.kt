/*
 * Shows a vertical block with an optional red title header above a RecyclerView grid of
 * GridItemBean slots. initData or setGridNum picks a single-column list or an N-column grid and
 * fills it with slots. Slots marked 1 count as shot photos, slots marked 0 are empty, and slots
 * marked 2 are placeholders that complete the last row. shootPhotoCount must be set before the
 * list is built, because only the first shootPhotoCount slots start out shot. addGridItem and
 * removeGridItem then move the shot boundary one slot at a time.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.adapter.GridItemAdapter
import com.ixtenix.qzsyxj.bean.GridItemBean
import com.ixtenix.qzsyxj.bean.PhotoCompositionBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.fondesa.recyclerviewdivider.BaseDividerItemDecoration
import com.fondesa.recyclerviewdivider.DividerDecoration

class CustomGridView: LinearLayout {

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    /**
     * Kotlin runs the property initializers before this body, so the lazy views are available here
     * and itemWidth's default of 24 is replaced by 14dp. Padding is 8dp, so padding / 2 / 2 is 2dp
     * and padding / 8 is 1dp.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        this.orientation = VERTICAL
        val padding = dpToPx(context, 8)
        itemWidth = dpToPx(context, 14)
        gridRv.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        gridRv.setBackgroundResource(R.drawable.white_stroke2_shape)
        gridRv.setPadding(padding / 2 / 2, padding / 2 / 2, padding / 2 / 2, padding / 2 / 2)
        // The header starts one item wide and is resized to the grid's width later by
        // resetTitleLayout.
        this.titleLayout.layoutParams = LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT)
        this.titleLayout.orientation = VERTICAL
        this.titleLayout.setBackgroundColor(Color.WHITE)
        this.titleLayout.setPadding(padding / 2 / 2, padding / 2, padding / 2 / 2, 0)

        val titleColor = Color.parseColor("#E21818")
        titleTv.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        titleTv.text = "工作汇报"
        titleTv.setTextSizeDp(3f)
        titleTv.gravity = Gravity.CENTER_HORIZONTAL
        titleTv.typeface = Typeface.DEFAULT_BOLD
        titleTv.setTextColor(titleColor)
        // Two red rules of different thickness, 2dp and 1dp, sit under the title.
        val line1 = View(context)
        line1.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, padding / 2 / 2).apply {
            topMargin = padding / 2 / 2
        }
        line1.setBackgroundColor(titleColor)
        val line2 = View(context)
        line2.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, padding / 8).apply {
            topMargin = padding / 2 / 2
        }
        line2.setBackgroundColor(titleColor)
        this.titleLayout.addView(titleTv)
        this.titleLayout.addView(line1)
        this.titleLayout.addView(line2)

        this.addView(this.titleLayout)
        this.addView(this.gridRv)
    }

    private val gridRv by lazy {
        RecyclerView(context)
    }
    private val gridAdapter: GridItemAdapter = GridItemAdapter()

    private val titleTv by lazy {
        TextView(context)
    }
    private val titleLayout by lazy {
        LinearLayout(context)
    }

    /**
     * The divider is built once and kept, so repeated initData calls can detach it and reattach
     * the same instance.
     */
    private var dividerRv: BaseDividerItemDecoration? = null
    private var shootPhotoCount = 0

    private var currentGridCount = 1

    fun initData(bean: PhotoCompositionBean) {
        val gridNum = bean.gridNum.isNullZeroOrElse(1)
        currentGridCount = gridNum
        gridRv.layoutManager = if (gridNum == 1) {
            LinearLayoutManager(context)
        }else {
            GridLayoutManager(context, gridNum)
        }
        var dividerRvParam = dividerRv
        if (dividerRvParam == null) {
            val builder = DividerDecoration.builder(context).color(Color.WHITE)
            dividerRvParam = builder.size(dpToPx(context, 2), 0).build().apply {
                dividerRv = this
            }
        }
        // Removing the divider before adding it keeps it from stacking when initData runs more
        // than once.
        dividerRvParam?.removeFrom(gridRv)
        dividerRv?.addTo(gridRv)
        setTitle(if (bean.addTitle == 1) bean.photoTitle else "")
        gridRv.adapter = gridAdapter
        // Each column count has its own slot limit from the bean, and any other count uses
        // maxSingleNum.
        val maxCount = when(gridNum) {
            2 -> bean.maxTwoNum
            3 -> bean.maxThreeNum
            4 -> bean.maxFourNum
            else -> bean.maxSingleNum
        }.isNullZeroOrElse(2)

        val dataList = mutableListOf<GridItemBean>()
        for (index in 0 until maxCount) {
            val item = GridItemBean("", if (index < shootPhotoCount) 1 else 0)
            dataList.add(item)
        }

        // fill the last row with placeholder items (selected = 2)
        val multiple = maxCount.mod(gridNum)
        val gapCount = gridNum - multiple
        if (gapCount in 1 until gridNum) {
            for (index in 0 until gapCount) {
                val addGridItem = GridItemBean("", 2)
                dataList.add(addGridItem)
            }
        }
        gridAdapter.setList(dataList)
    }

    fun setShootPhotoCount(num: Int) {
        this.shootPhotoCount = num
    }


    private var itemWidth = 24

    /**
     * A blank or null title hides the header; any other title shows it and matches its width to
     * the grid.
     */
    fun setTitle(title: String?) {
        if (title.isNullOrBlank()) {
            titleLayout.visibility = View.GONE
            return
        }
        titleLayout.visibility = View.VISIBLE
        resetTitleLayout()

        titleTv.text = title
    }

    fun setGridNum(num: Int, maxNum: Int) {
        this.currentGridCount = num
        gridRv.layoutManager = if (num == 1) {
            LinearLayoutManager(context)
        }else {
            GridLayoutManager(context, num)
        }
        gridRv.adapter = gridAdapter
        changeItemNum(maxNum)

        // Posted so that the grid has had a chance to be measured with its new layout manager
        // before the header width is taken.
        gridRv.post {
            resetTitleLayout()
        }
    }

    private fun resetTitleLayout() {
        // While the grid has no measured width, the width is estimated from the columns plus 2dp
        // gaps. For 3 columns that is 3 × 14dp + 4 × 2dp = 50dp, in pixels.
        val rvWidth = gridRv.measuredWidth
        val w = if (rvWidth == 0) {
            currentGridCount * itemWidth + (currentGridCount + 1) * dpToPx(context, 2)
        }else {
            rvWidth
        }
        val titleLayoutParams = titleLayout.layoutParams
        titleLayoutParams.width = w
        titleLayout.layoutParams = titleLayoutParams
    }

    /**
     * Builds the same shot, empty and placeholder layout as initData, using the current column
     * count.
     */
    fun changeItemNum(num: Int, callBack: ((Boolean) -> Unit)? = null) {
        val dataList = mutableListOf<GridItemBean>()
        for (index in 0 until num) {
            val item = GridItemBean("", if (index < shootPhotoCount) 1 else 0)
            dataList.add(item)
        }
        val multiple = num.mod(currentGridCount)
        val gapCount = currentGridCount - multiple
        if (gapCount in 1 until currentGridCount) {
            for (index in 0 until gapCount) {
                val addGridItem = GridItemBean("", 2)
                dataList.add(addGridItem)
            }
        }

        gridAdapter.setList(dataList)
    }

    fun getShootItemCount(): Int{
        return gridAdapter.data.count { it.selected == 1 }
    }

    /**
     * Marks the slot at index selectedCount as shot. If at least one non-placeholder slot is still
     * left, callBack gets false. Otherwise every shot slot is reset to 0 and callBack gets true.
     * Example: with 4 real slots, 1 already shot gives 1 < 3, so false; 3 already shot gives 3 <
     * 3, which fails, so the grid clears.
     */
    fun addGridItem(callBack: ((Boolean) -> Unit)?) {
        val dataList = gridAdapter.data
        val selectedCount = dataList.count { it.selected == 1 }
        gridAdapter.setData(selectedCount, GridItemBean("", 1))
        val showUnselectItemCount = dataList.count {
            (it.selected ?: 0) < 2
        }
        if (selectedCount < showUnselectItemCount - 1) {
            callBack?.invoke(false)
        }else {
            dataList.forEach {
                it.selected = if (it.selected == 1) 0 else it.selected
            }
            gridAdapter.setList(dataList)
            callBack?.invoke(true)
        }
    }

    /**
     * Clears the last shot slot. callBack runs, with true, only when there is no shot slot to
     * clear.
     */
    fun removeGridItem(callBack: ((Boolean) -> Unit)? = null) {
        val dataList = gridAdapter.data
        val selectedCount = dataList.count { it.selected == 1 }
        if (selectedCount == 0) {
            callBack?.invoke(true)
            return
        }
        gridAdapter.setData(selectedCount - 1, GridItemBean("", 0))
    }
}
