/*
 * Shows WatermarkBean cards whose height comes from the screen width when the adapter is attached,
 * each with a cover image, a title, a selected state and a three-way overlay driven by downloaded.
 * The full convert binds all of these. The payload overload reads an int "state" from Bundle
 * payloads and updates only the overlay, leaving the image and text as they are. Both convert
 * methods carry the same overlay rules, so a change to one must be copied into the other.
 */
package com.ixtenix.qzsyxj.adapter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.WatermarkBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.ScreenUtils

class WatermarkListAdapter :
    BaseQuickAdapter<WatermarkBean, BaseViewHolder>(R.layout.item_watermark_list_layout, null) {

    /**
     * Used by convert until onAttachedToRecyclerView replaces it.
     */
    private var itemHeight: Int = 500

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Item height follows half of the usable screen width
        val screenWidth = ScreenUtils.getScreenWidth(context) - dpToPx(
            context,
            48
        )
        val itemWidth = screenWidth / 2f
        // With a 1080px screen and a 48dp margin of 144px, the usable width is 936, half is 468,
        // and 468 × 1.2 = 561.6, which truncates to 561.
        itemHeight = (itemWidth * 1.2f).toInt()
    }

    override fun convert(holder: BaseViewHolder, item: WatermarkBean) {
        val rootLayout = holder.getView<View>(R.id.item_root_layout)
        val param = rootLayout.layoutParams
        param.height = itemHeight
        rootLayout.layoutParams = param
        ImageLoader.showOriginImage(holder.getView(R.id.item_photo_iv), item.coverPicUrl)
        holder.setText(R.id.item_title_tv, item.title)
        rootLayout.isSelected = item.selected == 1

        // A null downloaded value becomes 0, which falls to the else branch and hides all three
        // overlay views.
        val downloadState = item.downloaded ?: 0
        val downloadLayout = holder.getView<View>(R.id.item_download_layout)
        val downloadIv = holder.getView<View>(R.id.item_download_iv)
        val loadingProgress = holder.getView<View>(R.id.item_loading_progress)
        // State 1 shows the overlay with only the progress view, and state 2 shows it with only
        // the download icon. Every branch sets all three views, so a recycled holder keeps no
        // stale overlay.
        when (downloadState) {
            1 -> {
                downloadLayout.visibility = View.VISIBLE
                downloadIv.visibility = View.GONE
                loadingProgress.visibility = View.VISIBLE
            }
            2 -> {
                downloadLayout.visibility = View.VISIBLE
                downloadIv.visibility = View.VISIBLE
                loadingProgress.visibility = View.GONE
            }
            else -> {
                downloadLayout.visibility = View.GONE
                downloadIv.visibility = View.GONE
                loadingProgress.visibility = View.GONE
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: WatermarkBean, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        if (payloads.isNotEmpty()) {
            for (payload in payloads) {
                // A payload that is not a Bundle, or a Bundle without "state", yields -1 and is
                // skipped. If several payloads carry a state, the last one processed decides the
                // views.
                val state = (payload as? Bundle)?.getInt("state", -1) ?: -1
                if (state != -1) {
                    val downloadLayout = holder.getView<View>(R.id.item_download_layout)
                    val downloadIv = holder.getView<View>(R.id.item_download_iv)
                    val loadingProgress = holder.getView<View>(R.id.item_loading_progress)
                    when (state) {
                        1 -> {
                            downloadLayout.visibility = View.VISIBLE
                            downloadIv.visibility = View.GONE
                            loadingProgress.visibility = View.VISIBLE
                        }
                        2 -> {
                            downloadLayout.visibility = View.VISIBLE
                            downloadIv.visibility = View.VISIBLE
                            loadingProgress.visibility = View.GONE
                        }
                        else -> {
                            downloadLayout.visibility = View.GONE
                            downloadIv.visibility = View.GONE
                            loadingProgress.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}
