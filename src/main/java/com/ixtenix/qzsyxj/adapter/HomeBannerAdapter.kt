/*
 * Supplies pages for the home banner. Each page inflates item_home_banner_layout and loads picUrl
 * into the cover image with a corner value of 8 and a gray placeholder. getLayoutId ignores
 * viewType, so every page uses the same layout.
 */
package com.ixtenix.qzsyxj.adapter

import android.widget.ImageView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.BannerBean
import com.ixtenix.qzsyxj.util.ImageLoader
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/**
 * @classname: HomeBannerAdapter
 * @description: 首页广告轮播图
 */
class HomeBannerAdapter : BaseBannerAdapter<BannerBean>() {

    override fun bindData(
        holder: BaseViewHolder<BannerBean>?,
        data: BannerBean?,
        position: Int,
        pageSize: Int
    ) {
        // Binding is skipped entirely when either the holder or the data is null.
        holder?.let { holder ->
            data?.let { data ->
                ImageLoader.showRoundCornerImg(
                    holder.findViewById<ImageView>(R.id.item_cover_iv),
                    data.picUrl, 8, R.drawable.gray_rc_bg
                )
            }
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_home_banner_layout
    }
}
