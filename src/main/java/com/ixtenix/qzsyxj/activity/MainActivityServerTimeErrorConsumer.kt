/*
 * Error handler for server time requests that ignores every failure.
 */
package com.ixtenix.qzsyxj.activity

import io.reactivex.rxjava3.functions.Consumer

class MainActivityServerTimeErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        //获取接口时间失败不影响
    }
}
