/*
 * Binds full-screen watermark entries into the layout passed to the constructor, so any layout
 * used must contain the company, time and local text views. Each of these three lines is shown
 * only when its text is non-blank. Each line is also made visible again explicitly, because a
 * recycled row may have hidden it for an earlier item.
 */
package com.ixtenix.qzsyxj.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.FullWmBean

/**
 * @classname: FullWmListAdapter
 * @description: 全屏水印列表
 */
class FullWmListAdapter(layoutId: Int = R.layout.item_full_watermark_1_layout) :
    BaseQuickAdapter<FullWmBean, BaseViewHolder>(layoutId, null) {

    override fun convert(holder: BaseViewHolder, item: FullWmBean) {
        item.company.let {
            // Besides null or blank text, a company value containing this exact marker string also
            // hides the company line.
            if (it.isNullOrBlank() || it.contains("%*#!@*%")) {
                holder.setGone(R.id.item_company_tv, true)
            } else {
                holder.setGone(R.id.item_company_tv, false)
                    .setText(R.id.item_company_tv, it)
            }
        }
        item.time.let {
            if (it.isNullOrBlank()) {
                holder.setGone(R.id.item_time_tv, true)
            } else {
                holder.setGone(R.id.item_time_tv, false)
                    .setText(R.id.item_time_tv, it)
            }
        }
        item.local.let {
            if (it.isNullOrBlank()) {
                holder.setGone(R.id.item_local_tv, true)
            } else {
                holder.setGone(R.id.item_local_tv, false)
                    .setText(R.id.item_local_tv, it)
            }
        }
    }
}
