/*
 * Builds a watermark overlay with a header bar (a title with an icon, next to a large hour:minute
 * clock) above a vertical list of icon-and-text rows, one row for each settings item that is not
 * the title. initMainView creates the views once and then calls initItemViews, which fills the
 * title and rows from getSetItemList. Each row's text view is stored in the content-view map under
 * its alias, and each row is tagged with that alias. refreshTime, deleteItemView and hideItem use
 * the map or the tag to reach a row later. refreshSetDataList saves the new list and rebuilds
 * every row from scratch.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

/**
 * 水印 - 考勤打卡1样式
 */
class Kqdk01View(context: Context): BaseWmView(context) {
    /**
     * These fields stay null until initMainView runs, so the safe-call updates elsewhere do
     * nothing before then.
     */
    private var titleTv: TextView? = null
    private var timeHourMinTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    @SuppressLint("SetTextI18n")
    override fun initMainView(context: Context) {
        super.initMainView(context)
        val padding = dpToPx(context, 8)
        val mTopLayout = LinearLayout(context).apply {
            // The bar's height is 4.5 times the 8dp padding; for example, if the padding is 16px,
            // the bar is 72px tall.
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (4.5f * padding).toInt()
            )
            orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(R.drawable.white_rc8_shape)
        }
        val titleBgLayout = FrameLayout(context).apply {
            // The weights 1.2 and 1.0 give the title about 1.2/2.2 (roughly 55%) of the bar's
            // width and the clock the rest.
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.2f)
            setBackgroundResource(R.drawable.kqdk1_title_bg)
        }
        val mTitleItemLayout = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER }
            orientation = LinearLayout.HORIZONTAL
        }
        val tItemIcon = ImageView(context)
        // The icon is 3 by 2.5 padding units; at 16px padding that is 48 by 40px.
        val iconParams = LinearLayout.LayoutParams((3f * padding).toInt(), (2.5f * padding).toInt())
        iconParams.gravity = Gravity.CENTER_VERTICAL
        tItemIcon.layoutParams = iconParams
        tItemIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        tItemIcon.setImageResource(R.mipmap.kqdk1_title_icon)

        titleTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER_VERTICAL }
            setTextSizeDp(this, 15f)
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(Color.WHITE)
        }
        mTitleItemLayout.addView(tItemIcon)
        mTitleItemLayout.addView(titleTv)
        titleBgLayout.addView(mTitleItemLayout)

        timeHourMinTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
            setTextSizeDp(this, 18f)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
        }
        mTopLayout.addView(titleBgLayout)
        mTopLayout.addView(timeHourMinTv)

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setPadding(0, padding, 0, 0)
        }

        // This must run after titleTv and bottomLayout exist, because initItemViews writes into
        // both through safe calls and would skip them if they were still null.
        initItemViews()

        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.drawable.black_trans_rc8_shape)
        setPadding(padding, padding, padding, padding)
        // Clears any children already on this view, so only the header bar and the rows list
        // remain, in that order.
        removeAllViews()
        addView(mTopLayout)
        addView(bottomLayout)

    }

    private fun initItemViews() {
        // On a first build the set_time row may not be in the map yet, so getBottomItemView also
        // sets that row's date text when it creates the row.
        refreshTime()
        getSetItemList().forEachIndexed { _, bean ->
            if (bean.alias == "title") {
                titleTv?.text = bean.content
                titleTv?.let {
                    getMapContentViews()[bean.alias ?: ""] = it
                }
            } else {
                val itemView = getBottomItemView(bean)
                bottomLayout?.addView(itemView)
                // A hideState of 1 shows the row, and any other value hides it with GONE.
                itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun getBottomItemView(bean: WmSetItemBean) : LinearLayout {
        val context = context
        // Sizes are integer fractions of 12dp; at 24px this gives 8px margins and a 32px icon
        // square, and at 25px the icon is 25/3*4 = 32px, not 33.
        val padding = dpToPx(context, 12)
        val alias = bean.alias ?: ""
        val mItemLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = padding / 3
                    bottomMargin = padding / 3
            }
            orientation = LinearLayout.HORIZONTAL
        }
        val itemIcon = ImageView(context)
        itemIcon.layoutParams = LinearLayout.LayoutParams(padding / 3 * 4,
            padding / 3 * 4).apply { gravity = Gravity.CENTER_VERTICAL }
        itemIcon.setImageResource(getItemIconByAlias(alias))
        itemIcon.scaleType = ImageView.ScaleType.CENTER_INSIDE

        val contentTv = TextView(context)
        contentTv.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = padding / 3
                gravity = Gravity.CENTER_VERTICAL
        }
        // A set_time row shows the current date rather than its stored content; other rows pass
        // their content and the placeholder text to isEmptyOrElse.
        contentTv.text = (if (bean.alias == "set_time") getCurrentTimeStr() else isEmptyOrElse(bean.content, "点击编辑内容"))
        setTextSizeDp(contentTv, 12f)
        contentTv.setTextColor(Color.WHITE)
        // If two items share an alias, the later row replaces the earlier one in this map.
        getMapContentViews()[alias] = contentTv

        mItemLayout.addView(itemIcon)
        mItemLayout.addView(contentTv)

        // Tagging with the alias lets deleteItemView and hideItem find the row; findViewWithTag
        // returns the first match if aliases repeat.
        mItemLayout.tag = alias
        return mItemLayout
    }

    @SuppressLint("SimpleDateFormat")
    private fun getCurrentTimeStr(): String {
        // EEEE gives the full weekday name in the default locale.
        val sdf = SimpleDateFormat("yyyy.MM.dd EEEE")
        return sdf.format(getCurrentTimeInMillis(context))
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun refreshTime() {
        val currentTime = getCurrentTimeInMillis(context)
        // HH is the 24-hour clock, so 9:05 pm shows as "21:05".
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTime)
        getMapContentViews()["set_time"]?.text = SimpleDateFormat("yyyy.MM.dd EEEE").format(currentTime)
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // A copy of the list is stored under this watermark's alias before the rows are cleared
        // and built again.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        bottomLayout?.removeAllViews()
        initItemViews()

    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val aliasTag = bean.alias
        // The row is found by the alias tag that getBottomItemView set, and the alias is then
        // removed from both maps so that no stale view stays reachable.
        val findItemView = bottomLayout?.findViewWithTag<View>(aliasTag)
        bottomLayout?.removeView(findItemView)
        getMapLabelViews().remove(aliasTag)
        getMapContentViews().remove(aliasTag)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // The search covers the whole view tree, but in this code only the bottom rows carry alias
        // tags, so the title cannot be hidden here.
        val findItem = findViewWithTag<View>(alias)
        findItem?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias(): String = "kqdk_001"

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            // The title goes to the header, and the remaining entries become rows in this order.
            add(getTempTitleBean("上班打卡"))
            add(getTempTimeBean())
            add(getTempLocalBean())
            add(getTempCoordsBean())
            add(getTempWeatherBean())
            add(WmSetItemBean("dkry", "备注"))
        }
    }

    private fun getItemIconByAlias(alias: String?): Int {
        return when(alias) {
            "set_time" -> R.mipmap.kqdk18_item_date_icon
            "set_local" -> R.mipmap.kqdk18_item_location_icon
            "set_coords" -> R.mipmap.kqdk18_item_latlng_icon
            "set_weather" -> R.mipmap.kqdk18_item_weather_icon
            else -> R.mipmap.kqdk18_item_extra_icon
        }
    }


}
