package com.ixtenix.qzsyxj.base

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** List工具类*/
fun <T, VH : BaseViewHolder> BaseQuickAdapter<T, VH>.setListData(
    currentPage: Int,
    listBean: ListBean<T>?,
    list: List<T>? = null
) {
    // A null page empties the list and stops paging, so a failed first load shows no stale rows.
    if (listBean == null) {
        this.setList(null)
        this.loadMoreModule.loadMoreEnd(true)
        return
    }
    val pageSize = listBean.pageSize ?: 10
    val totalPage = listBean.totalPage ?: 1
    // A non-empty list passed in wins over listBean.list. An empty or null one falls back to the
    // server list.
    val tempList: List<T>? = if (!list.isNullOrEmpty()) list else listBean.list
    val listSize = tempList?.size ?: 0
    if (currentPage == 1) {
        // A short first page means there is no second page. For example, 7 items with pageSize 10
        // ends paging at once.
        if (listSize < pageSize) {
            this.setList(tempList)
            this.loadMoreModule.loadMoreEnd(true) //隐藏没有更多数据了
        } else {
            this.setList(tempList)
            this.loadMoreModule.loadMoreComplete()
        }
    } else {
        if (!tempList.isNullOrEmpty()) {
            // Later pages stop on totalPage, not on size. An empty later page also stops paging.
            if (currentPage >= totalPage) {
                this.addData(tempList)
                this.loadMoreModule.loadMoreEnd(true)
            } else {
                this.addData(tempList)
                this.loadMoreModule.loadMoreComplete()
            }
        } else {
            this.loadMoreModule.loadMoreEnd(true)
        }
    }
}
