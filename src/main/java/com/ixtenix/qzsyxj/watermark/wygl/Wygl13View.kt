/*
 * Builds a watermark card: a blue padded column whose top strip puts a yellow-backed title beside
 * larger white intro text over a thin yellow underline, followed by a vertical list of
 * label-and-content rows. initMainView builds the strip and the row container, then initItemViews
 * walks setItemList, routing the "title" and "intro" entries into the strip and turning every
 * other entry into a row. Rows are registered in mapLabelViews and mapContentViews by alias and
 * tagged with it, which is how deleteItemView and hideItem find them later. refreshSetDataList
 * saves the new list under getWmAlias() and rebuilds only the rows.
 */
package com.ixtenix.qzsyxj.watermark.wygl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.BaseWmView

class Wygl13View(context: Context) : BaseWmView(context) {

    private var titleTv: TextView? = null
    private var introTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // The 8dp unit sizes the whole strip: 5 * pTop gives a 40dp title height, pTop / 3 a thin
        // underline, and pTop / 2 * 3 the 12dp card padding.
        val pTop = context.dpToPx(8)
        val color = Color.parseColor("#FFEA3B")
        //标题部分
        val titleFl = FrameLayout(context)
        run {
            titleFl.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, 5 * pTop)
            val titleLayout = LinearLayout(context)
            titleLayout.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            titleLayout.orientation = LinearLayout.HORIZONTAL

            titleTv = TextView(context).apply {
                // Weights 1 and 1.2 split the strip width, so the title takes 1 / 2.2 (about 45%)
                // and the intro the rest.
                layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT, 1F)
                maxLines = 1
                setTextSizeDp(14F)
                typeface = Typeface.DEFAULT_BOLD
                gravity = Gravity.CENTER
                ellipsize = TextUtils.TruncateAt.END
                setPadding(pTop / 2, 0, pTop / 2, 0)
                setTextColor(Color.BLACK)
                setBackgroundColor(color)
            }

            introTv = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT, 1.2F)
                maxLines = 1
                setTextSizeDp(20F)
                typeface = Typeface.DEFAULT_BOLD
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER
                setPadding(pTop, 0, pTop, 0)
                setTextColor(Color.WHITE)
            }

            val lineView = View(context).apply {
                // FrameLayout stacks its children, so this line is drawn over the bottom edge of
                // titleLayout rather than below it.
                layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, pTop / 3).apply {
                    gravity = Gravity.BOTTOM
                }
                setBackgroundColor(color)
            }

            titleLayout.addView(titleTv)
            titleLayout.addView(introTv)
            titleFl.addView(titleLayout)
            titleFl.addView(lineView)
        }
        //内容部分
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = pTop
            }
            orientation = LinearLayout.VERTICAL
        }

        // Runs before bottomLayout is attached to this view, so the rows are already built when
        // the card is first added.
        initItemViews()

        orientation = VERTICAL
        setBackgroundColor(Color.parseColor("#3A58F2"))
        // Integer division happens first: with pTop = 21px, 21 / 2 * 3 yields 30px, not 31px.
        setPadding(pTop / 2 * 3, pTop / 2 * 3, pTop / 2 * 3, pTop / 2 * 3)
        // Clears any existing children so that only the title strip and the row container remain,
        // in that order.
        removeAllViews()
        addView(titleFl)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        setItemList.forEach {
            // A null alias matches neither branch and falls through to a normal row.
            if (it.alias == "title") {
                titleTv?.text = it.content
                titleTv?.let { titleTv ->
                    mapContentViews[if (it.alias != null) it.alias ?: "" else ""] = titleTv
                }
            } else if (it.alias == "intro") {
                introTv?.text = it.content
                introTv?.let { introTv ->
                    mapContentViews[if (it.alias != null) it.alias ?: "" else ""] = introTv
                }
            } else {
                val itemView = getBottomItemView(it)
                bottomLayout?.addView(itemView)
                // Only hideState 1 shows the row; every other value makes it GONE.
                itemView.visibility = if (it.hideState == 1) View.VISIBLE else View.GONE
            }
        }
    }

    private fun getBottomItemView(itemBean: WmSetItemBean): LinearLayout {
        val context = context
        // The 12dp unit gives rows 4dp top and bottom margins and a 6 x 4dp yellow bar before the
        // label.
        val pTop = context.dpToPx(12)
        val alias = itemBean.alias ?: ""

        val itemLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = pTop / 3
                bottomMargin = pTop / 3
            }
            orientation = LinearLayout.HORIZONTAL
        }

        val textLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
        }

        val lineView = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(pTop / 2, pTop / 3).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginEnd = pTop / 3
            }
            setBackgroundColor(Color.parseColor("#FFEA3B"))
        }

        val labelTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            text = itemBean.label + "："
            setTextSizeDp(14F)
            setTextColor(Color.WHITE)
        }
        // The key is the alias, or "" when it is null, so a second row with the same alias
        // replaces the first row's entry.
        mapLabelViews[alias] = labelTv

        textLayout.addView(lineView)
        textLayout.addView(labelTv)

        val contentTv = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            text = isEmptyOrElse(itemBean.content, "点击编辑内容")
            setTextSizeDp(14F)
            setTextColor(Color.WHITE)
        }
        mapContentViews[alias] = contentTv

        itemLayout.addView(textLayout)
        itemLayout.addView(contentTv)
        // deleteItemView and hideItem look up the row through this tag.
        itemLayout.tag = alias
        return itemLayout
    }

    override fun getWmAlias(): String {
        // Also used as the storage key in refreshSetDataList.
        return "wygl_013"
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        context.let { ctx ->
            val tmpList = ArrayList<WmSetItemBean>().apply { addAll(list) }
            Preferences.saveWatermarkSetList(ctx, getWmAlias(), tmpList)
        }
        // Only the rows are cleared; the title and intro views persist and just get new text in
        // initItemViews.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        // Replaces the tag set in getBottomItemView with the raw alias, so for a null alias the
        // tag becomes null instead of "".
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if(bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // findViewWithTag compares tags with equals and returns the first match in the row
        // container.
        val delView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(delView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole card, but the title and intro views carry no tag, so calling this
        // with "title" or "intro" finds nothing and changes nothing.
        val view = findViewWithTag<View>(alias)
        if(view != null){
            // isHide is the inverse of the hideState convention used when rows are built: true
            // here means GONE.
            view.visibility = if(isHide) View.GONE else View.VISIBLE
        }
    }

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val list = ArrayList<WmSetItemBean>()
        // The title and intro entries must carry the aliases "title" and "intro" for initItemViews
        // to place them in the strip instead of making rows.
        list.add(getTempTitleBean("维修记录"))
        list.add(WmSetItemBean("intro", "描述", "业主报修", false))
        list.add(getTempTimeBean())
        list.add(getTempLocalBean())
        list.add(getTempWeatherBean())
        // Each remaining entry becomes one row: with the defaults, three base-class entries plus
        // these four give seven rows.
        list.add(WmSetItemBean("bxgz", "故障", "水管漏水", true, 1, 1, 0))
        list.add(WmSetItemBean("bxr", "报修人", "业主张三", true, 1, 1, 0))
        list.add(WmSetItemBean("wxr", "维修人", "李四", true, 1, 1, 0))
        list.add(WmSetItemBean("bxjg", "维修结果", "已经解决", true, 1, 1, 0))
        return list
    }
}
