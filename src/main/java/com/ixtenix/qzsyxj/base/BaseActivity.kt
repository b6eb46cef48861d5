/*
 * Base activity for the app's screens plus a paging helper for list adapters. onCreate gives
 * subclasses a white status bar with dark icons. The login and VIP checks read Preferences on each
 * call. setListData loads one page of a server list into a BaseQuickAdapter and sets its load-more
 * state.
 */
package com.ixtenix.qzsyxj.base

import android.graphics.Color
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.util.ProgressDialog

/**
 * 所有页面的基类
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Built on first access, so a screen that never shows the dialog never creates it.
     */
    open val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this)
    }

    /**
     * Request code of the sign-in started from this screen; MainActivity handles 8888.
     */
    open val requestCode: Int
        get() = 8888

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSystemBar(true)
    }

    /**
     * true: white status bar with dark icons; false: black status bar with light icons.
     */
    open fun initSystemBar(isWhite: Boolean) {
        window.statusBarColor = if (isWhite) Color.WHITE else Color.BLACK
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isWhite
    }

    fun hideSoftKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's token when nothing has focus.
        imm.hideSoftInputFromWindow((currentFocus ?: window.decorView).windowToken, 0)
    }

    fun isLogin(): Boolean = Preferences.isLogin(this)

    /**
     * Any level above zero counts as VIP.
     */
    fun isVip(): Boolean = Preferences.getUserLevel(this) > 0

    fun showVipOpenPop(tips: String = "") {
        com.ixtenix.qzsyxj.activity.showVipOpenPop(this, tips)
    }
}

/** List工具类*/
fun <T, VH : BaseViewHolder> BaseQuickAdapter<T, VH>.setListData(
    currentPage: Int,
    listBean: ListBean<T>?,
    list: List<T>? = null
) {
    // With no data, the list is cleared and load-more is ended.
    if (listBean == null) {
        this.setList(null)
        this.loadMoreModule.loadMoreEnd(true)
        return
    }
    val pageSize = listBean.pageSize ?: 10
    val totalPage = listBean.totalPage ?: 1
    // A non-empty explicit list wins over listBean.list. Take pageSize 10: page 1 with 7 items
    // sets the list and ends load-more, while page 1 with 10 items leaves load-more open. Later
    // pages ignore pageSize and use totalPage instead, so page 3 of 3 appends its items and ends
    // load-more.
    val tempList: List<T>? = if (!list.isNullOrEmpty()) list else listBean.list
    val listSize = tempList?.size ?: 0
    if (currentPage == 1) {
        if (listSize < pageSize) {
            this.setList(tempList)
            this.loadMoreModule.loadMoreEnd(true) //隐藏没有更多数据了
        } else {
            this.setList(tempList)
            this.loadMoreModule.loadMoreComplete()
        }
    } else {
        if (!tempList.isNullOrEmpty()) {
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
