/*
 * Final step of relocation: it closes the progress dialog, saves the weather in its first format
 * style, refreshes the watermark's weather and shows a success toast.
 */
package com.ixtenix.qzsyxj.view

import com.ixtenix.qzsyxj.base.BaseActivity
import com.ixtenix.qzsyxj.bean.WeatherBean
import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.util.Preferences

import io.reactivex.rxjava3.functions.Consumer

class WeatherRelocateSuccessConsumer<T : Any>(private val act: BaseActivity, private val cameraView: CustomCameraView) : Consumer<T> {
    override fun accept(bean: T) {
        bean as WeatherBean
        act.progressDialog.dismiss()
        Preferences.saveWeather(act, bean.formatStyle1)
        cameraView.refreshWeather()
        act.toast("重新定位成功！")
    }
}
