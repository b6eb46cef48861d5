/*
 * Builds a watermark view with a rounded top bar, holding a logo image and a bold title, above a
 * vertical list of label and content rows. initMainView creates both containers and then calls
 * initItemViews, which walks setItemList by position: index 0 sets the logo, index 1 fills the
 * title, and each later entry becomes a row in bottomLayout. Each row's TextViews are registered
 * in the inherited mapLabelViews and mapContentViews by alias, and the row is tagged with its
 * alias so the add, delete and hide overrides can find it. refreshSetDataList saves the new list
 * to Preferences and rebuilds the rows.
 */
package com.ixtenix.qzsyxj.watermark.wygl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.view.CharJustifyTextView
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.makeramen.roundedimageview.RoundedImageView
import java.text.SimpleDateFormat
import java.util.ArrayList

@SuppressLint("ViewConstructor")
class Wygl05View(context: Context) : BaseWmView(context) {
    /**
     * These three fields stay null until initMainView runs, so every later use goes through safe
     * calls.
     */
    private var logoIv: RoundedImageView? = null
    private var titleTv: TextView? = null
    private var bottomLayout: LinearLayout? = null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // This is 8dp: the top bar is 7 times that (56dp), the logo corner radius is half of it
        // (4dp), and it is also the bottom list's side and bottom padding.
        val widthAndPadding = dpToPx(context, 8)
        val topLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, widthAndPadding * 7)
            orientation = HORIZONTAL
            setBackgroundResource(R.drawable.white_top_rc8_shape)
        }
        //布局 logo+标题
        logoIv = RoundedImageView(context).apply {
            // The children's weights are Space 1, logo 6.6, Space 1 and title 6.6, 15.2 in total,
            // so the logo and the title each take about 43% of the bar's width and each space
            // about 6.6%.
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 6.6f).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.mipmap.wygl3_title_bg)
            cornerRadius = (widthAndPadding / 2).toFloat()
        }
        titleTv = TextView(context).apply {
            layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 6.6f).apply {
                marginEnd = 0
            }

            maxLines = 1
            setTextSizeDp(16f)//设置字体大小为16dp
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            typeface = Typeface.DEFAULT_BOLD// 设置字体加粗
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.green_0a2d16_rctl_bg)
        }
        topLayout.addView(Space(context).apply {
            layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
        })
        topLayout.addView(logoIv)//图片
        topLayout.addView(Space(context).apply {
            layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
        })
        topLayout.addView(titleTv)

        bottomLayout = LinearLayout(context).apply { layoutParams=LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)}
            .also {
                it.orientation = VERTICAL
                it.setPadding(widthAndPadding,0,widthAndPadding,widthAndPadding)
                it.setBackgroundResource(R.drawable.white_trans_brc_bg)
            }

        // This must run after logoIv, titleTv and bottomLayout exist, because their safe calls
        // would otherwise skip the logo, the title and every row without any error.
        initItemViews()
        orientation = VERTICAL
        // This clears any children already attached, so only the two containers built here remain.
        removeAllViews()
        addView(topLayout)
        addView(bottomLayout)
    }

    private fun initItemViews() {
        // Meaning comes from position, not alias, so any list passed in must keep the logo first
        // and the title second, as getDefaultList does.
        setItemList.forEachIndexed { i, bean ->
            when (i) {
                0 -> {
                    val logoPath = bean.logoPath
                    // A null or blank path falls back to the placeholder icon.
                    if (logoPath?.isNotBlank() == true) {
                        ImageLoader.showOriginImage(logoIv, logoPath)
                    } else {
                        logoIv?.setImageResource(R.mipmap.wygl5_logo_add_icon)
                    }
                }
                1 -> {
                    titleTv?.run {
                        text = bean.content
                        // A null alias is stored under the empty-string key.
                        mapContentViews[bean.alias ?: ""] = this//标题固定也需要加mapContentViews
                    }
                }
                else -> {
                    val itemView = getBottomItemView(bean)
                    bottomLayout?.addView(itemView)
                    // Only a hideState of 1 shows the row; any other value makes it GONE.
                    if (bean.hideState == 1) {
                        itemView.visibility = View.VISIBLE
                    } else {
                        itemView.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun changeLogo(logoPath: String) {
        super.changeLogo(logoPath)
        ImageLoader.showOriginImage(logoIv, logoPath )
    }

    private fun getBottomItemView( bean: WmSetItemBean) : LinearLayout{
        val context = context
        // At 12dp, each row gets a 4dp margin above and below.
        val widthAndPadding = dpToPx(context, 12)
        val alias = bean.alias ?: ""

        val itemLayout = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = widthAndPadding / 3
                bottomMargin = widthAndPadding / 3
            }
            orientation = HORIZONTAL
        }
        //平铺title
        val labelTv = CharJustifyTextView(context).apply {
            // The fixed 72dp label width keeps every content column starting at the same x
            // position.
            layoutParams =LayoutParams(dpToPx(context, 72), LayoutParams.WRAP_CONTENT)
            text = bean.label
            setTextSizeDp(14f)
            setTextColor(Color.BLACK)
        }
        mapLabelViews[alias] = labelTv
        //平铺内容
        val contentTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // The set_time row shows the current time, formatted with the base class's format and
            // clock. Every other row shows its content, or the edit prompt when the content is
            // empty.
            text = if (bean.alias == "set_time") {
                val sdf = SimpleDateFormat(getCurrentTimeFormat(context))
                sdf.format(getCurrentTimeInMillis(context))
            } else {
                bean.content.isEmptyOrElse("点击编辑内容")
            }
            setTextSizeDp(14f)
            setTextColor(Color.BLACK)
        }
        mapContentViews[alias] = contentTv

        itemLayout.addView(labelTv)
        itemLayout.addView(contentTv)
        // deleteItemView and hideItem find the row through this tag.
        itemLayout.tag = alias
        return itemLayout
    }

    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        // 保存配置列表并重建条目
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList<WmSetItemBean>().apply {
            addAll(list)
        })
        // The old rows are removed first so that the rebuild does not duplicate them. The logo and
        // title are set again in place.
        bottomLayout?.removeAllViews()
        initItemViews()
    }

    override fun addItemView(bean: WmSetItemBean) {
        val itemView = getBottomItemView(bean)
        // Visibility follows the same hideState rule as in initItemViews.
        itemView.tag = bean.alias
        bottomLayout?.addView(itemView)
        if (bean.hideState == 1) {
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
        }
    }

    override fun deleteItemView(bean: WmSetItemBean) {
        val tag = bean.alias

        // This removes the row and its two map entries for the same alias.
        val viewWithTag = bottomLayout?.findViewWithTag<View>(tag)
        bottomLayout?.removeView(viewWithTag)
        mapLabelViews.remove(tag)
        mapContentViews.remove(tag)
    }

    override fun hideItem(alias: String, isHide : Boolean) {
        // The search covers this whole view tree, not only bottomLayout. If no view carries the
        // tag, the result is null and nothing changes.
        val subView = findViewWithTag<View>(alias)
        if (isHide) {
            subView?.visibility = GONE
        } else {
            subView?.visibility = VISIBLE
        }
    }

    /**
     * This alias is also the key under which refreshSetDataList saves the list.
     */
    override fun getWmAlias() = "wygl_005"

    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        val setDataList = ArrayList<WmSetItemBean>()
        // The logo entry must come first and the title second, because initItemViews reads them by
        // index.
        setDataList.add(WmSetItemBean("set_logo", "品牌图", "未设置", false, 1, 0, 3).also {
            it.logoCropRatio = 2.47f
        })
        setDataList.add(getTempTitleBean("治安巡逻"))
        setDataList.add(getTempTimeBean())
        setDataList.add(getTempWeatherBean())
        setDataList.add(getTempLocalBean())
        setDataList.add(WmSetItemBean("dec", "备注", "", true, 1, 1, 0))
        return setDataList
    }
}
