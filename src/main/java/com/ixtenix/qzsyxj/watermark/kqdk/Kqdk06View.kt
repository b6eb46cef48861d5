/*
 * Builds a compact check-in watermark in three parts. At the top is a white bar holding a blue
 * panel (icon plus single-line title) beside a large hour:minute reading. Below it is a vertical
 * list of content-only rows, and at the bottom a tagged description label. initMainView builds
 * these and calls initItemViews, which sets the clock and walks getSetItemList. The title and
 * intro entries are written into their fixed views, and each other entry becomes a row tagged with
 * its alias. All these content views sit in the shared content map, which refreshTime and
 * deleteItemView use by alias. refreshSetDataList saves the list and rebuilds only the rows.
 */
package com.ixtenix.qzsyxj.watermark.kqdk

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat
import java.util.ArrayList

class Kqdk06View(context: Context):BaseWmView(context)  {

    private var titleTv:TextView?=null
    private var introTv:TextView?=null

    private var bottomLayout:LinearLayout?=null

    private var timeHourMinTv:TextView?=null



    override fun initMainView(context: Context) {
        super.initMainView(context)
        val dp8 = context.dpToPx(8)
        val mainLayout = LinearLayout(context).apply {
            // 228dp × 0.55 ≈ 125dp wide and 40dp tall; the blue panel's 4dp margins let this white
            // background show as a border.
            layoutParams = LinearLayout.LayoutParams((context.dpToPx(228)*0.55f).toInt(),(dp8*5f).toInt())
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(Color.WHITE)
        }

        val blueFl = LinearLayout(context).apply {
            // Width 0 with weight 1 against the clock's 0.9, so the panel takes 1/1.9 ≈ 53% of the
            // space left after its 4dp start margin and the clock takes about 47%.
            val llp3 = LinearLayout.LayoutParams(0,MATCH_PARENT,1f)
            llp3.topMargin = dp8/2
            llp3.marginStart = dp8/2
            llp3.bottomMargin =  dp8/2
            layoutParams = llp3
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(Color.parseColor("#3C7CFB"))
        }

        val iconV = ImageView(context).apply {
            // 20dp wide, centred vertically; adjustViewBounds lets the height follow the image's
            // aspect ratio.
            layoutParams = LinearLayout.LayoutParams((dp8*2.5f).toInt(),WRAP_CONTENT).also {
                it.gravity = Gravity.CENTER
                it.marginStart = dp8/2
            }
            setImageResource(R.mipmap.kqdk6_icon)
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        titleTv = TextView(context).apply {
            val llp = LinearLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT)
            llp.marginStart = dp8/2
            layoutParams = llp
            setTextSizeDp(this,14f)
            gravity = Gravity.CENTER_VERTICAL
            typeface = CommonUtil.getFontByName(context, "dounyin_sans_bold.ttf")
            setTextColor(Color.WHITE)
            // Kept to one line with an ending ellipsis, because the weights fix the panel's width
            // whatever the title length.
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }

        timeHourMinTv = TextView(context).apply {
            val llp3 = LinearLayout.LayoutParams(0,MATCH_PARENT,0.9f)
            layoutParams = llp3
            setTextSizeDp(this,18f)
            // Both fonts are loaded by asset file name through CommonUtil.getFontByName.
            typeface = CommonUtil.getFontByName(context, "din_bold.TTF")
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp8/2,0,0,0)
            setTextColor(Color.parseColor("#3C7CFB"))
        }

        blueFl.addView(iconV)
        blueFl.addView(titleTv)
        mainLayout.addView(blueFl)
        mainLayout.addView(timeHourMinTv)

        val mtlp = LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT)

        bottomLayout = LinearLayout(context).apply {
            layoutParams = mtlp
        }.also {
            it.orientation = LinearLayout.VERTICAL
        }

        introTv = TextView(context).apply {
            val llp = LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT)
            llp.topMargin = dp8
            layoutParams = llp
            setTextSizeDp(this,12f)
            setPadding(dp8/2,dp8/4,dp8/2,dp8/4)
            setTextColor(Color.WHITE)
            // The tag lets hideItem find this view by the alias intro, the same way it finds rows.
            tag = "intro"
            setBackgroundResource(R.drawable.kadq3_intro_bg)
            // Placeholder text until initItemViews copies the intro entry's content in.
            text = "上班打卡"
        }

        // Runs before anything is attached; it only needs the views built above.
        initItemViews()

        orientation = LinearLayout.VERTICAL
        // Clearing first keeps a repeated initMainView from stacking a second copy of each
        // section.
        removeAllViews()

        addView(mainLayout)
        addView(bottomLayout)
        // Added after bottomLayout, so the description stays below every row, even after
        // refreshSetDataList rebuilds them.
        addView(introTv)
    }


    private fun initItemViews(){
        refreshTime()

        getSetItemList().forEach {
            val alias = it.alias.orEmpty()
            // title and intro go to their fixed views and are registered under their alias;
            // neither gets a row.
            if (alias == "title"){
                titleTv?.text = it.content
                titleTv?.let {
                    getMapContentViews()[alias]=it
                }
            }else if (alias == "intro"){
                introTv?.text = it.content
                introTv?.let {
                    getMapContentViews()[alias]=it
                }
            }else{
                val itemLl = getBottomItemView(it)
                bottomLayout?.addView(itemLl)
                // hideState 1 shows the row; any other value sets it to GONE.
                itemLl.visibility = if (it.hideState==1) View.VISIBLE else View.GONE
            }
        }
    }
    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context
        val itemHeight = context.dpToPx(12)
        val aiasS = bean.alias.orEmpty()
        val itemLl = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT)
            (layoutParams as LinearLayout.LayoutParams).topMargin = itemHeight/3
            (layoutParams as LinearLayout.LayoutParams).bottomMargin = (layoutParams as LinearLayout.LayoutParams).topMargin
            orientation = LinearLayout.HORIZONTAL
        }

        // No label view is made, so each row shows only its content text and nothing is put in the
        // label map.
        val contentTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT)
            // set_time shows the live date; other rows pass their content through isEmptyOrElse
            // with a fixed placeholder.
            text = if ("set_time"==bean.alias) getCurrentTimeStr() else bean.content.isEmptyOrElse("点击编辑内容")
            setTextSizeDp(this,12f)
            setTextColor(Color.WHITE)
        }
        getMapContentViews()[aiasS] = contentTv
        itemLl.addView(contentTv)
        itemLl.tag = aiasS
        return itemLl
    }
    private fun getCurrentTimeStr():String{
        val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd EEEE")
        val currentTime = getCurrentTimeInMillis(context)
        return simpleDateFormat.format(currentTime)
    }

    override fun refreshTime() {
        val currentTime = getCurrentTimeInMillis(context)
        val sdf3 = SimpleDateFormat("HH:mm")
        // HH:mm is a 24-hour clock, for example 09:30.
        timeHourMinTv?.text = sdf3.format(currentTime)

        val sdf = SimpleDateFormat("yyyy.MM.dd EEEE")
        // Reaches the set_time row only if the content map holds one.
        val tv = getMapContentViews()["set_time"]
        tv?.text =  sdf.format(currentTime)
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // The list is saved as a copy under this watermark's alias before the rows are rebuilt.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().also { it.addAll(list) })

        // The title and intro views are kept and rewritten in place; only the rows are cleared and
        // rebuilt.
        bottomLayout?.removeAllViews()

        initItemViews()

    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemLl = getBottomItemView(bean)
        itemLl.tag = bean.alias
        bottomLayout?.addView(itemLl)
        itemLl.visibility = if (bean.hideState==1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        var delV = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(delV)
        // This class registers no labels, so this removal only matters for labels added elsewhere.
        getMapLabelViews().remove(alias)
        getMapContentViews().remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole watermark, so the tagged intro view can be hidden as well as rows.
        findViewWithTag<View>(alias)?.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias(): String {
        return "kqdk_006"
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        // Entries that become rows appear in this order; title and intro go to their fixed views
        // wherever they sit in the list.
        list.add(getTempTitleBean("打卡"))
        list.add(WmSetItemBean("intro","描述","上班打卡",false))
        list.add(getTempTimeBean())
        list.add(getTempLocalBean())
        list.add(getTempWeatherBean())
        list.add(getTempCoordsBean())
        return list
    }
}
