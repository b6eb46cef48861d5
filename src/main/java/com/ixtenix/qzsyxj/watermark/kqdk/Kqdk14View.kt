/*
 * Builds an attendance-record watermark: a fixed-width white card holds a blue title strip above a
 * large HH:mm clock, followed by a column of rows. Each row is a small dot, a justified label of
 * fixed width, and the content. initMainView creates the card and bottomLayout, then initItemViews
 * puts the "title" item into the strip and turns every other item, including the time item, into a
 * row. Rows are tagged by alias, and their label and content views are stored in the base class's
 * maps. refreshTime later finds the "set_time" row through the content map to update its date
 * text.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.setMargins
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat
import java.util.ArrayList

class Kqdk14View(context: Context) : BaseWmView(context) {

    /**
     * Title strip text, also registered as the content view for the "title" alias.
     */
    private var titleTv: TextView? = null
    private var timeHourMinTv: TextView? = null
    /**
     * Container for the item rows only; refreshSetDataList clears and rebuilds it.
     */
    private var bottomLayout: LinearLayout? = null


    override fun initMainView(context: Context) {
        super.initMainView(context)
        val evWidth = dpToPx(context, 8)
        // A fixed 96-unit width passed through dpToPx keeps the card the same size whatever the
        // clock text is.
        val topLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(context, 96),
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.white_rc8_shape)
        }

        //打卡记录
        titleTv = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                evWidth * 4
            ).apply {
                // A half-unit margin on all sides insets the blue strip inside the white card.
                setMargins(evWidth / 2)
            }
            setTextSizeDp(this, 14f)
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.blue_3c7cfb_rc_bg)
            typeface = CommonUtil.getFontByName(context, "douyin_sans_bold.ttf")
            val t2 = evWidth / 2
            setPadding(t2, 0, t2, 0)
            setTextColor(Color.WHITE)
        }

        //时间数字
        timeHourMinTv = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                evWidth * 4
            )
            setTextSizeDp(this, 22f)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            typeface = CommonUtil.getFontByName(context, "roboto.ttf")
            val tt2 = evWidth / 2
            setPadding(tt2, 0, tt2, 0)
            setTextColor(Color.BLACK)
        }

        topLayout.addView(titleTv)
        topLayout.addView(timeHourMinTv)

        //底部布局
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        bottomLayout?.orientation = LinearLayout.VERTICAL

        // Needs titleTv, timeHourMinTv and bottomLayout already created, since it fills them.
        initItemViews()

        orientation = VERTICAL
        removeAllViews()
        addView(topLayout)
        addView(bottomLayout)
    }


    private fun initItemViews() {
        // Runs before this pass builds its rows, so a "set_time" row created below gets its date
        // from getCurrentTimeStr instead.
        refreshTime()
        val wmDataList = getSetItemList()
        for (bean in wmDataList) {
            val itemAlias = bean.alias
            if (itemAlias == "title") {
                titleTv?.text = bean.content
                titleTv?.let {
                    // The key resolves to "title" here, since the branch has already matched that
                    // alias.
                    getMapContentViews()[bean.alias ?: ""] = it
                }
            } else {
                val itemView = getBottomItemView(bean)
                bottomLayout?.addView(itemView)
                // A row is visible only when hideState is 1; any other value hides it.
                itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
            }
        }
    }


    /**
     * Returns a horizontal row: a left group of dot and label, then the content. Both text views
     * are stored under the alias key (an empty string when null), and the row is tagged with the
     * same key.
     */
    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context
        val evWidth = dpToPx(context, 12)

        val gsName = bean.alias ?: ""

        val container = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = evWidth / 3
                bottomMargin = evWidth / 3
            }
            orientation = LinearLayout.HORIZONTAL // 设置为横向布局
        }

        // 左部分（图标和标题）
        val leftContainer = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
        }

        // 添加图标
        val iconImageView = ImageView(context).apply {
            // A square one third of evWidth on each side, filled with a rounded white shape, acts
            // as the bullet before each label.
            layoutParams = LinearLayout.LayoutParams(evWidth / 3, evWidth / 3).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginEnd = evWidth / 3
            }
            setImageResource(R.drawable.white_rc16_shape)
        }

        // 添加标题
        val titleTv = CharJustifyTextView(context).apply {
            // A fixed 72-unit label width lines up the content column across rows; unlike the rows
            // in Kqdk13View, the label has no trailing colon.
            layoutParams = LinearLayout.LayoutParams(
                dpToPx(context, 72),
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            text = bean.label
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }
        getMapLabelViews()[gsName] = titleTv

        // 将图标和标题添加到左部分容器
        leftContainer.apply {
            addView(iconImageView)
            addView(titleTv)
        }

        // 右部分（内容）
        val contentTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The time row shows the current date; other rows show their content passed through
            // isEmptyOrElse with the edit placeholder.
            text = if (bean.alias == "set_time")
                getCurrentTimeStr()
            else
                bean.content.isEmptyOrElse("点击编辑内容")
            setTextSizeDp(this, 12f)
            setTextColor(Color.WHITE)
        }
        getMapContentViews()[gsName] = contentTv

        // 将左部分容器和右部分内容添加到父容器
        container.apply {
            addView(leftContainer)
            addView(contentTv)
        }

        container.tag = gsName
        return container
    }


    private fun getCurrentTimeStr(): String {
        // Uses the same pattern refreshTime writes into the time row, so the row text looks the
        // same before and after a refresh.
        val dateSdf = SimpleDateFormat("yyyy年MM月dd日 EEEE")
        return dateSdf.format(getCurrentTimeInMillis(context))
    }

    /**
     * Updates the big clock and, if a content view is registered under "set_time", rewrites it
     * with the full date; the title and other rows are untouched.
     */
    override fun refreshTime() {
        val context = context
        val currentTimeMillis = getCurrentTimeInMillis(context)
        //大时间
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(currentTimeMillis)
        //其他item 的时间
        val timeView = getMapContentViews()["set_time"]
        timeView?.text = SimpleDateFormat("yyyy年MM月dd日 EEEE").format(currentTimeMillis)
    }


    /**
     * Saves the list under getWmAlias, then empties and rebuilds the rows; the card's title and
     * clock are reused.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList(list))
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    /**
     * Appends a row at the bottom using the same visibility rule as initItemViews.
     */
    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean).apply {
            tag = bean.alias
        }
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    /**
     * Removes the row tagged with the alias from bottomLayout and drops the alias's entries from
     * both maps, so refreshTime no longer writes to a removed time row.
     */
    override fun deleteItemView(bean: WmSetItemBean) {
        val waEdition = bean.alias
        val itemView = bottomLayout?.findViewWithTag<View>(waEdition)
        bottomLayout?.removeView(itemView)
        getMapLabelViews().remove(waEdition)
        getMapContentViews().remove(waEdition)
    }


    /**
     * Toggles only the view found by the alias tag; the large clock stays visible whichever item
     * is hidden.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
    }


    /**
     * Key used by refreshSetDataList when saving this watermark's items.
     */
    override fun getWmAlias() = "kqdk_014"

    /**
     * initItemViews processes these in order: the title text "打卡记录" goes to the strip, then the
     * time, weather and location items become rows in that order.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val defList = ArrayList<WmSetItemBean>()
        defList.add(getTempTitleBean("打卡记录"))
        defList.add(getTempTimeBean())
        defList.add(getTempWeatherBean())
        defList.add(getTempLocalBean())
        return defList
    }


}
