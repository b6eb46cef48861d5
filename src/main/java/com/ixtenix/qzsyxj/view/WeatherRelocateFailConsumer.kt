/*
 * Error handler for the relocation weather request: it closes the progress dialog and shows a
 * failure toast.
 */
package com.ixtenix.qzsyxj.view

import com.ixtenix.qzsyxj.base.BaseActivity
import com.ixtenix.qzsyxj.toast

import io.reactivex.rxjava3.functions.Consumer

class WeatherRelocateFailConsumer<T : Any>(private val act: BaseActivity) : Consumer<T> {
    override fun accept(fail: T) {
        fail as Throwable
        act.progressDialog.dismiss()
        act.toast("重新定位失败！")
    }
}
