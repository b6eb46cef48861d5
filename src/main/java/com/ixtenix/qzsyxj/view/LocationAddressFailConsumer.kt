/*
 * Error handler for the reverse-geocoding request: it closes the progress dialog opened by
 * relocate and shows the error message, or a network fallback text.
 */
package com.ixtenix.qzsyxj.view

import com.ixtenix.qzsyxj.base.BaseActivity
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.toast

import io.reactivex.rxjava3.functions.Consumer

class LocationAddressFailConsumer<T : Any>(private val act: BaseActivity) : Consumer<T> {
    override fun accept(fail: T) {
        fail as Throwable
        act.progressDialog.dismiss()
        act.toast("重新定位失败：${fail.message.isEmptyOrElse("网络异常")}")
    }
}
