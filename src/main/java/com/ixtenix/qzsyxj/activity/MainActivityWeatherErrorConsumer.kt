/*
 * Error handler for weather requests that ignores every failure.
 */
package com.ixtenix.qzsyxj.activity

import io.reactivex.rxjava3.functions.Consumer

class MainActivityWeatherErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        //获取天气失败不影响
    }
}
