/*
 * Error handler for location requests that ignores every failure.
 */
package com.ixtenix.qzsyxj.activity

import io.reactivex.rxjava3.functions.Consumer

class MainActivityLocationErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        //定位失败不影响
    }
}
