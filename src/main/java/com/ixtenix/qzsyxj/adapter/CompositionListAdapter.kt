/*
 * Shows each MediaBean from the given list as one image row. The row height comes from the
 * constructor's itemHeight, 200 by default, and is written straight into the layout params.
 */
package com.ixtenix.qzsyxj.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.MediaBean
import com.ixtenix.qzsyxj.util.ImageLoader

/**
 * @classname: CompositionListAdapter
 * @description: 合成展示列表
 */
class CompositionListAdapter(private val itemHeight: Int = 200, list: ArrayList<MediaBean>) :
    BaseQuickAdapter<MediaBean, BaseViewHolder>(R.layout.item_composition_list_layout, list) {

    override fun convert(holder: BaseViewHolder, item: MediaBean) {
        holder.getView<ImageView>(R.id.item_photo_iv).apply {
            val layoutParams = layoutParams
            layoutParams.height = itemHeight
            setLayoutParams(layoutParams)
            // The bitmap is fetched from item.mediaPath and set again on each bind, including when
            // a recycled row is rebound.
            setImageBitmap(ImageLoader.getOriginBitmap(this@CompositionListAdapter.context, item.mediaPath))
        }
    }
}
