/*
 * Builds a clock-in watermark with a fixed-height head row (a title badge and a description) above
 * a translucent vertical panel. The panel's first child is a row showing the time as HH:mm and the
 * date with its weekday; one label-and-content row follows for each other setting item.
 * initMainView creates the views once, then initItemViews walks setItemList and routes each item
 * by alias: title and intro fill the head, set_time shows or hides the time row, and every other
 * alias becomes a new tagged row. The alias is also the key in mapLabelViews and mapContentViews
 * and the tag that the add, delete and hide methods search for.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

/**
 * 考勤打卡水印：顶部标题+描述，下方半透明底栏显示时间日期及其他设置项
 */
class Kqdk11View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var introTv: TextView? = null
    /**
     * Kept as a field so refreshSetDataList can put this same row back after clearing
     * bottomLayout, and so initItemViews can toggle it for set_time.
     */
    private var timeDateLayout: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null

    /**
     * Created in the head block of initMainView but placed in timeDateLayout, not in the head row.
     */
    private var timeHourMinTv: TextView? = null
    private var dateYMDTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // The value is 8dp in pixels. The head row is four times that, e.g. 16px
        // gives 64px.
        val lp8dp = dpToPx(context,8)
        val dp8 = lp8dp
        // The head row has a fixed height of four times 8dp. Both texts fill that height and
        // centre their text, so the title background spans the whole row.
        val headLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,(lp8dp * 4.0f).toInt()
            )

            orientation = LinearLayout.HORIZONTAL

            titleTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT
                )
                setTextSizeDp(this,15f)
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                typeface = CommonUtil.getFileFontByAlias(context,"eryar-regular")
                setPadding(lp8dp,0,lp8dp,0)
                setBackgroundResource(R.drawable.blue_3c7cfb_rc_bg)
            }

            introTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    marginStart = dp8
                }
                setTextSizeDp(this,16f)
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
            }

            timeHourMinTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setTextSizeDp(this,24f)
                setTextColor(Color.WHITE)
            }

            addView(titleTv)
            addView(introTv)
        }

        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = dp8
            }
            orientation = LinearLayout.VERTICAL
            setPadding(dp8,dp8,dp8,dp8)
            setBackgroundResource(R.drawable.black_trans_rc8_shape)


            /** 后面创建的时间日期按钮置于底部 水印最下层之上 所以在创建itemList前先创建好时间日期 **/
            dateYMDTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Bottom gravity plus a quarter-8dp margin puts the small date near the foot
                    // of the 24dp time. The division is integer, so 21px gives 5px.
                    gravity = Gravity.BOTTOM
                    leftMargin = dp8
                    bottomMargin = (dp8 / 4)
                }
                setTextSizeDp(this,12f)
                setTextColor(Color.WHITE)
            }
            val timeDateLayout = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT
                )
                orientation = LinearLayout.HORIZONTAL
                // This tag lets hideItem find the row by the same set_time alias that the setting
                // items use.
                tag = "set_time"
            }
            // The local val shadows the field, so the qualified name is needed to store the row.
            this@Kqdk11View.timeDateLayout = timeDateLayout
            timeDateLayout.addView(timeHourMinTv)
            timeDateLayout.addView(dateYMDTv)
            addView(timeDateLayout)
            /** 上述时间日期按钮布局已创建 **/
        }

        // Runs before the head and panel are attached, since it only needs the views to exist. It
        // appends the extra rows to bottomLayout after the time row.
        initItemViews()
        orientation = VERTICAL
        // Clears any children already on this view, so it ends up holding exactly the head row and
        // the panel.
        removeAllViews()
        addView(headLayout)
        addView(bottomLayout)
    }

    /**
     * 时间日期外的itemView 动态创建
     */
    private fun initItemViews(){
        // Filling the texts first means the time row shows the current time even when the list has
        // no set_time item.
        refreshTime()

        // A duplicate custom alias adds a second row, but the maps keep only the last view stored
        // under that alias.
        setItemList.forEach {
            when(it.alias){
                "title" -> {
                    titleTv?.text = it.content
                    if (titleTv != null) {
                        mapContentViews[it.alias!!] = titleTv!!
                    }
                }
                "intro" -> {
                    introTv?.text = it.content
                    if (introTv != null) {
                        mapContentViews[it.alias!!] = introTv!!
                    }
                }
                "set_time" -> {
                    //创建时已创建了 仅处理隐藏情况
                    timeDateLayout?.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
                }
                else -> {
                    val itemLayout = getBottomItemView(it)
                    bottomLayout?.addView(itemLayout)
                    // Only a hideState of exactly 1 shows the row. Any other value, 0 included,
                    // sets GONE, so the row takes no space.
                    itemLayout.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE

                }
            }
        }

        //全部item都被隐藏时 隐藏bottomLayout
        val isAllHide = bottomLayout?.children?.find { it.visibility == View.VISIBLE } == null
        // find returns null when no child is visible. The time row is always a child, so the panel
        // hides only when set_time and every other row are hidden.
        bottomLayout?.visibility = if (isAllHide){ View.GONE }else{ View.VISIBLE }
    }

    /**
     * Registers both texts in the maps under the alias, using an empty key when the alias is null,
     * so later edits can reach them.
     */
    private fun getBottomItemView(setItemBean: WmSetItemBean): LinearLayout {
        val context = context
        val margin12px = dpToPx(context,12)
        val alias = setItemBean.alias?:""

        val itemLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The margins are a third of 12dp, with integer division, so 36px gives 12px above
                // and 12px below.
                topMargin = (margin12px / 3)
                bottomMargin = (margin12px / 3)
            }
            orientation = LinearLayout.HORIZONTAL

            val labelTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT
                )
                text = setItemBean.label+"："
                setTextSizeDp(this,12f)
                setTextColor(Color.WHITE)
                // 存储
                mapLabelViews[alias] = this
            }

            val contentTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // A set_time alias shows the formatted date instead of the stored content.
                // Otherwise the content goes through isEmptyOrElse with a fixed edit prompt as the
                // fallback argument.
                text = if (setItemBean.alias == "set_time") getCurrentTimeStr()
                else setItemBean.content.isEmptyOrElse("点击编辑内容")
                setTextSizeDp(this,12f)
                setTextColor(Color.WHITE)
                // 存储
                mapContentViews[alias] = this
            }

            addView(labelTv)
            addView(contentTv)

            // deleteItemView and hideItem look for this tag.
            tag = alias
        }

        return itemLayout
    }

    /**
     * 获取"yyyy.MM.dd EEEE"格式时间
     */
    private fun getCurrentTimeStr(): String{
        // The Long from getCurrentTimeInMillis is a Number, which DateFormat.format takes as epoch
        // millis. EEEE follows the default locale.
        return SimpleDateFormat("yyyy.MM.dd EEEE").format(getCurrentTimeInMillis(context))
    }

    override fun refreshTime(){
        // One timestamp feeds both views, so the time and the date cannot fall on either side of a
        // minute or midnight change.
        val timeInMillis = getCurrentTimeInMillis(context)

        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(timeInMillis)
        dateYMDTv?.text = SimpleDateFormat("yyyy.MM.dd EEEE").format(timeInMillis)
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)

        Preferences.saveWatermarkSetList(
            context,getWmAlias(),ArrayList<WmSetItemBean>().apply { addAll(list) }
        )

        // The kept time row goes back first so it stays at the top of the panel. initItemViews
        // then appends the other rows and recomputes the panel's visibility.
        bottomLayout?.removeAllViews()
        bottomLayout?.addView(timeDateLayout)
        initItemViews()
    }

    // 新增的item直接添加在最后
    override fun addItemView(bean: WmSetItemBean) {
        val newItemLayout = getBottomItemView(bean)
        newItemLayout.tag = bean.alias
        bottomLayout?.addView(newItemLayout)

        // hideState不为1时 View.GONE
        newItemLayout.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
        // Only a visible new row can change the panel's state. A hidden one leaves the panel as it
        // is.
        if (bean.hideState == 1) bottomLayout?.visibility = View.VISIBLE
    }

    // 删除时 根据 自定义tag alias 查找要删除的view 再删除
    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // The search covers only the panel, so the head texts are never removed here.
        val deleteItemLayout = bottomLayout?.findViewWithTag<View>(alias)

        bottomLayout?.removeView(deleteItemLayout)
        // Removing the map entries stops later updates from writing to the detached views.
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    // 根据alias 找到要隐藏的 view 设置其显隐状态
    override fun hideItem(alias: String, isHide: Boolean) {
        // 当前要隐藏的view
        findViewWithTag<View>(alias)?.apply {
            // A true isHide gives GONE. The search covers the whole view, so it can match the
            // set_time row as well as any tagged panel row.
            this.visibility = if (isHide) View.GONE else View.VISIBLE
        }

        //全部item都被隐藏时 隐藏bottomLayout
        val isAllHide = bottomLayout?.children?.find { it.visibility == View.VISIBLE } == null
        // This check is rerun because the toggled row may have been the last visible one, or the
        // first to reappear.
        bottomLayout?.visibility = if (isAllHide){ View.GONE }else{ View.VISIBLE }
    }

    /**
     * This alias is the key that refreshSetDataList saves the settings list under.
     */
    override fun getWmAlias() : String { return "kqdk_011" }

    /**
     * 返回默认设置内容数据列表
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        // List order sets the order of the extra panel rows. Title and intro go to the head, and
        // the time row stays first in the panel wherever it sits in the list.
        val setDataList = arrayListOf<WmSetItemBean>()

        setDataList.add(getTempTitleBean("上班打卡"))
        setDataList.add(WmSetItemBean("intro","描述","工作记录",false))
        setDataList.add(getTempTimeBean())
        setDataList.add(getTempLocalBean())
        setDataList.add(getTempWeatherBean())
        setDataList.add(getTempCoordsBean())
        return setDataList
    }

}
