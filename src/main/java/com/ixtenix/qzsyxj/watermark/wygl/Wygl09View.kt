/*
 * Builds a watermark overlay: a fixed-height header row with two image-backed segments for title
 * and slogan, above a vertical list of label/value rows. initMainView creates both areas, then
 * initItemViews walks getSetItemList: the "title" and "slogan" beans fill the header text views,
 * and every other bean becomes a row in bottomLayout. Label and content views are stored in
 * mapLabelViews and mapContentViews under the bean alias, and rows are tagged with that alias so
 * deleteItemView and hideItem can find them. refreshSetDataList saves the list, clears the rows
 * and rebuilds them.
 */
package com.ixtenix.qzsyxj.watermark.wygl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat
import java.util.ArrayList

class Wygl09View(context: Context) : BaseWmView(context) {

    private var bottomLayout: LinearLayout? = null
    private var sloganTv: TextView? = null
    private var titleTv: TextView? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        val padding = context.dpToPx(8)
        val topLayout = LinearLayout(context).apply {
            // Header height is padding / 2 * 10 in integer pixels; for example, if dpToPx(8)
            // returns 16, the height is 16 / 2 * 10 = 80 px. The width is fixed at 228dp.
            layoutParams = LinearLayout.LayoutParams(context.dpToPx(228), padding / 2 * 10)
            orientation = HORIZONTAL

            // 标题区域
            addView(LinearLayout(context).apply {
                // Zero width lets the weights decide, so the title segment gets 2.2 / 5.2 of the
                // header width and the subtitle segment gets the remaining 3 / 5.2.
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.2f)
                orientation = HORIZONTAL
                setBackgroundResource(R.mipmap.wygl9_title_left_bg)

                addView(ImageView(context).apply {
                    // With padding at 16 px, the icon box is 48 px wide and 40 px tall, and
                    // FIT_CENTER scales the image inside it.
                    layoutParams = LinearLayout.LayoutParams(padding * 3, padding / 2 * 5).apply {
                        gravity = Gravity.CENTER_VERTICAL
                        marginStart = padding
                        marginEnd = padding / 4
                    }
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageResource(R.mipmap.wygl9_title_left_icon)
                })
                addView(TextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    maxLines = 1
                    setTextSizeDp(14f)
                    gravity = Gravity.CENTER
                    ellipsize = TextUtils.TruncateAt.END
                    typeface = Typeface.DEFAULT_BOLD
                    setTextColor(Color.WHITE)
                }.also { titleTv = it })
            })
            // 副标题区域
            addView(LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3f)
                orientation = HORIZONTAL
                setBackgroundResource(R.mipmap.wygl9_title_right_bg)

                addView(ImageView(context).apply {
                    // Only the height is fixed here (3/2 of padding); adjustViewBounds lets the
                    // width follow the star image's aspect ratio.
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, padding / 2 * 3).apply {
                        gravity = Gravity.CENTER_VERTICAL
                        marginStart = padding
                        marginEnd = padding / 2
                    }
                    adjustViewBounds = true
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageResource(R.mipmap.wygl9_title_right_star)
                })
                addView(TextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    maxLines = 1
                    setTextSizeDp(13f)
                    gravity = Gravity.CENTER
                    ellipsize = TextUtils.TruncateAt.END
                    setTextColor(Color.WHITE)
                }.also { sloganTv = it })
            })
        }
        // Holds one row per non-header bean; its side and bottom padding keep the rows inside the
        // overlay edges.
        bottomLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = padding
            }
        }.also {
            it.orientation = LinearLayout.VERTICAL
            it.setPadding(padding, 0, padding, padding)
        }
        // Must run after titleTv, sloganTv and bottomLayout are assigned, because it writes into
        // them through safe calls that would otherwise do nothing.
        initItemViews()
        orientation = VERTICAL
        // Clears anything the base class added before the header and rows are laid out in that
        // order.
        removeAllViews()
        addView(topLayout)
        addView(bottomLayout)
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // Stores a fresh ArrayList copy of the list under this watermark's alias key.
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply { addAll(list) })
        // Rows are cleared first, or the rebuild would append duplicates. The header text views
        // are reused and only get new text.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        getBottomItemView(bean).also {
            it.tag = bean.alias
            bottomLayout?.addView(it)
            // hideState 1 shows the row; any other value removes it from layout with GONE.
            it.visibility = if (bean.hideState == 1) VISIBLE else GONE
        }
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val deleteId = bean.alias
        // The row is found by the alias tag set in getBottomItemView.
        val deleteView = bottomLayout?.findViewWithTag<View>(deleteId)
        bottomLayout?.removeView(deleteView)
        (mapLabelViews as MutableMap<String?, *>).remove(deleteId)
        (mapContentViews as MutableMap<String?, *>).remove(deleteId)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches this whole view tree for a view tagged with the alias, which is how rows are
        // tagged.
        findViewWithTag<View>(alias)?.visibility = if (isHide) GONE else VISIBLE
    }

    /**
     * This alias is also the key under which refreshSetDataList saves the item list.
     */
    override fun getWmAlias(): String = "wygl_009"

    /**
     * List order sets row order. The title and slogan entries go to the header, and the set_time
     * content is only sample text, because its row shows the current time.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val defaultList = ArrayList<WmSetItemBean>()
        defaultList.add(getTempTitleBean("绿化打卡"))
        defaultList.add(WmSetItemBean("slogan", "描述", "专业服务", false, 1, 1, 0))
        defaultList.add(WmSetItemBean("set_time", "时间", "2025.09.04  12:16", true, 1, 1, 2))
        defaultList.add(getTempWeatherBean())
        defaultList.add(WmSetItemBean("wyfzr", "负责人", "张三", true, 1, 1, 0))
        defaultList.add(WmSetItemBean("wyqy", "区域", "阳光悦府二期", true, 1, 1, 0))
        defaultList.add(getTempCoordsBean())
        defaultList.add(WmSetItemBean("dec", "备注", "垃圾清运、绿植养护", true, 1, 1, 0))
        return defaultList
    }

    private fun initItemViews() {
        getSetItemList().forEach { bean ->
            when (val itemAlias = bean.alias ?: "") {
                "title" -> {
                    titleTv?.text = bean.content
                    titleTv?.apply { mapContentViews[itemAlias] = this }
                }
                "slogan" -> {
                    sloganTv?.text = bean.content
                    sloganTv?.apply { mapContentViews[itemAlias] = this }
                }
                else -> {
                    // Rows are appended in list order, so the display order matches the set list.
                    val itemLayout = getBottomItemView(bean)
                    bottomLayout?.addView(itemLayout)
                    itemLayout.visibility = if (bean.hideState == 1) VISIBLE else GONE
                }
            }
        }
    }

    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = context
        val itemAlias = bean.alias ?: ""
        // For example, if dpToPx(12) gives 24 px, each row gets 8 px above and 8 px below.
        val margin = context.dpToPx(12) / 3
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = margin
                bottomMargin = topMargin
            }
            orientation = HORIZONTAL

            addView(CharJustifyTextView(context).apply {
                // A fixed 72dp label column lines up the values of all rows.
                layoutParams = LinearLayout.LayoutParams(context.dpToPx(72), ViewGroup.LayoutParams.WRAP_CONTENT)
                text = bean.label
                setTextSizeDp(14f)
                justifyLength = 4
                setTextColor(Color.WHITE)
            }.also { mapLabelViews[itemAlias] = it })
            addView(TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The set_time row ignores bean.content and formats the current time with the base
                // class's chosen pattern. Other rows show the content, or the placeholder text
                // when it is empty.
                text = if (bean.alias == "set_time")
                    SimpleDateFormat(getCurrentTimeFormat(context)).format(getCurrentTimeInMillis(context))
                else bean.content.isEmptyOrElse("点击编辑内容")
                setTextSizeDp(14f)
                setTextColor(Color.WHITE)
            }.also { mapContentViews[itemAlias] = it })
        }.also { it.tag = itemAlias }
    }

}
