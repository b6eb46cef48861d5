/*
 * Builds a watermark card with three stacked sections: a title strip drawn over two images, a time
 * row, and a list of label and content rows. initMainView creates these views and keeps references
 * to them, then initItemViews walks the setting items and sends each one to a section by its
 * alias. Rows register their TextViews in mapLabelViews and mapContentViews, which are shared with
 * BaseWmView. When items are replaced, added or deleted, the bottom section and those maps are
 * updated, and a replaced list is also saved under this view's watermark alias.
 */
package com.ixtenix.qzsyxj.watermark.gcjl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import java.text.SimpleDateFormat

class Gcjl09View @JvmOverloads constructor(
    context: Context,
) : BaseWmView(context) {

    /**
     * Set once in initMainView. initItemViews and refreshTime reach the title and time views
     * through these fields, so they stay null until initMainView has created them.
     */
    private var titleTv: TextView? = null
    private var timeLayout: LinearLayout? = null
    private var timeHourMinTv: TextView? = null
    private var timeYmdTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // padd is 8dp in pixels and is the base unit of this layout: the title strip is padd * 7
        // (56dp) tall and its background image is padd * 6 (48dp).
        val padd = context.dpToPx(8)
        val topLayout = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                padd * 7
            ).apply {
                bottomMargin = padd
            }
            val frameLayout = this
            frameLayout.addView(ImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    padd * 6
                ).apply {
                    // Pinned to the bottom, so the 48dp background leaves 8dp of the 56dp strip
                    // above it, and the full-height icon added next rises above the band.
                    gravity = Gravity.BOTTOM
                }
                scaleType = ImageView.ScaleType.FIT_CENTER
                setImageResource(R.drawable.gcjl9_title_bg)
                adjustViewBounds = true
            })
            frameLayout.addView(ImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT
                )
                scaleType = ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = true
                setImageResource(R.drawable.gcjl9_title_icon)
            })
            frameLayout.addView(TextView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    // The half-unit (4dp) top margin moves the centred title slightly down,
                    // towards the background band.
                    topMargin = padd / 2
                    gravity = Gravity.CENTER
                }
                maxLines = 1
                setTextSizeDp(this, 24f)
                typeface = Typeface.DEFAULT_BOLD
                gravity = Gravity.CENTER
                ellipsize = TextUtils.TruncateAt.END
                setTextColor(Color.WHITE)
            }.apply {
                titleTv = this
            })
        }
        timeLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            // The tag lets hideItem("set_time") find and hide the whole time row through
            // findViewWithTag.
            tag = "set_time"
        }.apply {
            addView(TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
                setTextSizeDp(this, 24f)
                includeFontPadding = false
                setTextColor(Color.WHITE)
                typeface = Typeface.DEFAULT_BOLD
            }.apply {
                timeHourMinTv = this
            })
            addView(TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = padd
                }
                setTextSizeDp(this, 12f)
                setTextColor(Color.WHITE)
                setLineSpacing(context.dpToPx(2).toFloat(), 1f)
            }.apply {
                timeYmdTv = this
            })
        }
        bottomLayout = LinearLayout(context)
            .apply {
                layoutParams = LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            }
            .apply {
                orientation = LinearLayout.VERTICAL
            }
            .apply {
                setPadding(padd, 0, padd, padd)
            }

        // This must run after the fields above are assigned, because it writes the title text and
        // time text and adds rows to bottomLayout.
        initItemViews()

        // orientation and VERTICAL come from BaseWmView, which is a LinearLayout, so the three
        // sections stack top to bottom.
        orientation = VERTICAL
        setBackgroundResource(R.drawable.black_trans_rc8_shape)
        setPadding(padd, padd, padd, padd)
        // Clears any children added before this point, so the card holds only the three sections
        // added below, in this order.
        removeAllViews()
        addView(topLayout)
        addView(timeLayout)
        addView(bottomLayout)
    }

    /**
     * The title and time items change views that already exist. Every other alias gets a new row
     * in bottomLayout. A hideState of 1 means visible, and any other value means GONE.
     */
    private fun initItemViews() {
        refreshTime()
        getSetItemList().forEach { bean ->
            if (bean.alias == "title") {
                titleTv?.text = bean.content
                // A null alias is stored under the key "", the same fallback that
                // getBottomItemView uses.
                titleTv?.let { mapContentViews[bean.alias ?: ""] = it }
            } else if (bean.alias == "set_time") {
                timeLayout?.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
            } else {
                val layout = getBottomItemView(bean)
                bottomLayout?.addView(layout)
                layout.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Builds one row: a 72dp label that spreads its characters across that width, followed by the
     * content text. Both are registered under the row's alias, and the alias is also set as the
     * row's tag so deleteItemView and hideItem can find the row.
     */
    private fun getBottomItemView(bean: WmSetItemBean): LinearLayout {
        val context = this.context
        val padA = context.dpToPx(12)
        val alias = bean.alias ?: ""
        val subLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // padA / 3 is 4dp above and below each row, so neighbouring rows are 8dp apart.
                bottomMargin = padA / 3
                topMargin = padA / 3
            }
            orientation = LinearLayout.HORIZONTAL
        }.apply {
            addView(CharJustifyTextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(context.dpToPx(72), ViewGroup.LayoutParams.WRAP_CONTENT)
                text = bean.label
                setTextSizeDp(this, 14f)
                setTextColor(Color.WHITE)
            }.apply {
                mapLabelViews[alias] = this
            })
            addView(TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                text = isEmptyOrElse(bean.content, "点击编辑内容")
                setTextSizeDp(this, 14f)
                setTextColor(Color.WHITE)
            }.apply {
                mapContentViews[alias] = this
            })
            tag = alias
        }

        return subLayout
    }

    /**
     * The list is copied into a new ArrayList before it is saved. All bottom rows are removed
     * first, because initItemViews appends rows and would otherwise add duplicates. Map entries
     * with the same alias are then overwritten with the new views.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(
            context,
            getWmAlias(),
            ArrayList<WmSetItemBean>().apply { addAll(list) }
        )
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        // getBottomItemView already sets this tag when the alias is non-null. Here a null alias
        // leaves the row with a null tag.
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        itemView.visibility = if (bean.hideState == 1) View.VISIBLE else View.GONE
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val alias = bean.alias
        // Looks up the row by its alias tag. After removing the row, the map entries are dropped
        // as well, so later updates no longer reach the detached views.
        val delView = bottomLayout?.findViewWithTag<View>(alias)
        bottomLayout?.removeView(delView)
        mapLabelViews.remove(alias)
        mapContentViews.remove(alias)
    }

    override fun refreshTime() {
        val context = this.context
        val time = getCurrentTimeInMillis(context)

        // HH is the 24-hour clock, so 2 PM shows as 14. The second pattern gives year.month.day,
        // two spaces, then the full weekday name in the default locale.
        timeHourMinTv?.text = SimpleDateFormat("HH:mm").format(time)
        timeYmdTv?.text = SimpleDateFormat("yyyy.MM.dd  EEEE").format(time)
    }

    override fun hideItem(alias: String, isHide: Boolean) {
        // Searches the whole card, not just bottomLayout. This means tagged rows and the
        // "set_time" row can be hidden this way.
        findViewWithTag<View>(alias)?.visibility =
            if (isHide) View.GONE else View.VISIBLE
    }

    override fun getWmAlias(): String {
        // This alias is also the key that refreshSetDataList uses to save the list through
        // Preferences.
        return "gcjl_009"
    }

    /**
     * Four shared template items (title, time, weather, location) come first, followed by four
     * fixed fields with empty content. In initItemViews, every item except title and time becomes
     * a bottom row.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return ArrayList<WmSetItemBean>().apply {
            add(getTempTitleBean("工程记录"))
            add(getTempTimeBean())
            add(getTempWeatherBean())
            add(getTempLocalBean())
            add(WmSetItemBean("sgqy", "施工区域", "", true, 1, 1, 0))
            add(WmSetItemBean("sgnr", "施工内容", "", true, 1, 1, 0))
            add(WmSetItemBean("sgfzr", "施工负责人", "", true, 1, 1, 0))
            add(WmSetItemBean("jlfzr", "监理负责人", "", true, 1, 1, 0))
        }
    }
}
