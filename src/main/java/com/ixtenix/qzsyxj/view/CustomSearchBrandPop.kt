/*
 * Bottom popup that searches brand stickers by keyword and shows the results in a two-column grid
 * that pages as the user scrolls. A search starts from the keyboard's search key or from
 * pull-to-refresh, and more pages load when the list nears its end. All of these paths call
 * searchBrand, which sets the shared pageNo and posts the request. Results fill the adapter, and
 * tapping an item passes it to onStickerSelected and closes the popup. Clearing the input empties
 * the list.
 */
package com.ixtenix.qzsyxj.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.adapter.StickerListAdapter
import com.ixtenix.qzsyxj.base.BaseActivity
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.base.setListData
import com.ixtenix.qzsyxj.bean.CustomStickerBean
import com.ixtenix.qzsyxj.toast
import com.lxj.xpopup.core.BottomPopupView
import com.rxjava.rxlife.lifeOnMain
import rxhttp.RxHttp

/** 搜索框弹出的「品牌」列表 pop */
@SuppressLint("ViewConstructor")
class CustomSearchBrandPop(
    context: Context,
    private val onStickerSelected: ((CustomStickerBean) -> Unit)? = null,
) : BottomPopupView(context) {

    private var searchEditTv: EditText? = null
    private var searchCancelTv: TextView? = null
    private var searchRv: RecyclerView? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var emptyView: CustomEmptyView? = null

    private val adapter = StickerListAdapter()

    /**
     * Page number of the latest request, starting at 1. Refresh and load-more responses compare
     * against it to discard stale replies.
     */
    private var pageNo: Int = 1
    private var currentKeyword: String = ""

    override fun onCreate() {
        // 打开后自动弹出软键盘
        popupInfo.autoOpenSoftInput = true
        super.onCreate()

        // Null when the popup is not hosted by a BaseActivity, in which case hiding the keyboard
        // is skipped.
        val baseActivity = context as? com.ixtenix.qzsyxj.base.BaseActivity

        searchEditTv = findViewById(R.id.search_edit_tv)
        searchCancelTv = findViewById(R.id.search_cancel_tv)
        searchRv = findViewById(R.id.search_rv)
        swipeRefresh = findViewById(R.id.swipe_refresh)
        emptyView = findViewById(R.id.empty_view)

        searchCancelTv?.setOnClickListener {
            baseActivity?.hideSoftKeyboard()
            dismiss()
        }

        searchRv?.layoutManager = GridLayoutManager(context, 2)
        searchRv?.adapter = adapter
        // Load-more asks for the next page of the current keyword, while pull-to-refresh restarts
        // from page 1.
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener {
            searchBrand(false)
        }
        swipeRefresh?.setOnRefreshListener {
            searchBrand(true)
        }

        // getItemOrNull returns early when the position no longer maps to an item, so the callback
        // never receives a missing bean.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItemOrNull(position) ?: return@setOnItemClickListener
            // 先收起键盘再关闭 pop 并回调选中的标签
            baseActivity?.hideSoftKeyboard()
            onStickerSelected?.invoke(item)
            dismiss()
        }

        // 点击软键盘搜索按钮直接触发搜索
        searchEditTv?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 键盘点完搜索后也先收起键盘，再刷新列表
                baseActivity?.hideSoftKeyboard()
                // Returning true consumes the search action, and every other IME action falls
                // through to the default handling.
                searchBrand(true)
                true
            } else false
        }

        // 输入为空时清空数据/提示
        searchEditTv?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Only blank input triggers anything here. Typing a non-blank keyword does not search
            // until the search key is pressed or the list is refreshed.
            override fun afterTextChanged(s: Editable?) {
                val keyword = s?.toString()?.trim() ?: ""
                if (keyword.isBlank()) {
                    currentKeyword = ""
                    adapter.setList(null)
                    emptyView?.dismiss()
                    swipeRefresh?.isRefreshing = false
                }
            }
        })
    }

    /**
     * A refresh sets pageNo to 1 and a load-more increments it. A blank keyword clears the list
     * and returns before pageNo is touched.
     */
    private fun searchBrand(isRefresh: Boolean = true) {
        val keyword = searchEditTv?.text?.toString()?.trim().orEmpty()
        if (keyword.isBlank()) {
            adapter.setList(null)
            emptyView?.dismiss()
            swipeRefresh?.isRefreshing = false
            return
        }
        currentKeyword = keyword
        pageNo = if (isRefresh) 1 else pageNo + 1
        // Snapshot of the requested page. For example, if page 3 is in flight and the user
        // refreshes, pageNo becomes 1 and the page-3 reply is dropped because 3 != 1.
        val page = pageNo

        val activity: BaseActivity = context as? BaseActivity ?: return

        // The progress dialog is only for refreshes not started by the swipe gesture, because the
        // swipe already shows its own spinner.
        if (isRefresh && swipeRefresh?.isRefreshing != true) {
            activity.progressDialog.show()
        }

        ParamsString("app/brandLogo/search")
            .add("keyword", keyword)
            .add("pageNo", pageNo.toString())
            .run {
                // lifeOnMain ties the subscription to the activity's lifecycle and delivers
                // results on the main thread.
                RxHttp.postJson(url)
                    .addAll(param)
                    .toObservableListBean(CustomStickerBean::class.java)
                    .lifeOnMain(activity)
                    .subscribe(
                        {
                            if (page != pageNo) return@subscribe
                            activity.progressDialog.dismiss()
                            swipeRefresh?.isRefreshing = false
                            // Only an empty first page shows the empty view. Later pages go to
                            // setListData whatever their size.
                            if (pageNo == 1) {
                                val list = it.list
                                if (list.isNullOrEmpty()) {
                                    emptyView?.showEmptyView()
                                    adapter.setList(null)
                                    return@subscribe
                                }
                            }
                            emptyView?.dismiss()
                            adapter.setListData(pageNo, it)
                        },
                        {
                            if (page != pageNo) return@subscribe
                            activity.progressDialog.dismiss()
                            swipeRefresh?.isRefreshing = false
                            // A failed first page clears the list and shows the empty view with a
                            // toast. A failed later page rolls pageNo back, so if page 3 fails
                            // pageNo returns to 2 and the next load-more asks for page 3 again.
                            if (pageNo == 1) {
                                emptyView?.showEmptyView()
                                adapter.setList(null)
                                activity.toast("\u641c\u7d22\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01")
                            } else {
                                pageNo -= 1
                                adapter.loadMoreModule.loadMoreFail()
                            }
                        }
                    )
            }
    }

    override fun getImplLayoutId(): Int {

        return R.layout.pop_search_brand_layout
    }
}
