/*
 * Compile-time app constants: the server base URL and the web pages built on it, third-party ids,
 * HIDE_WORD, rotation values, feature aliases and aspect-ratio codes. The page URLs are const
 * concatenations, so changing baseUrl moves all of them.
 */
package com.ixtenix.qzsyxj.base

object BaseConfig {

    const val baseUrl = "https://watermark-app.example/"

    const val AGREEMENT_URL = baseUrl + "app/agreement/android" //用户协议

    const val FEEDBACK_URL = baseUrl + "app/suggest/index" //意见反馈

    const val ABOUT_US_URL = baseUrl + "app/aboutUs/view"

    const val Function_DES_URL = baseUrl + "app/help/funDesp" //功能介绍

    const val HELP_URL = baseUrl + "app/help/useTutorial" //帮助教程

    const val REPORT_MATERIAL = baseUrl + "app/userReport/input" //素材举报

    const val DEFAULT_WM_WIDTH = 228

    const val WX_APPID = "YOUR_WX_APPID"
    const val SHARE_APP_URL =
        "https://a.app.qq.com/o/simple.jsp?pkgname=com.ixtenix.qzsyxj" //应用宝地址

    const val BUGLY_ID = "YOUR_BUGLY_ID"

    const val HIDE_WORD = "%*#!@*%"

    /**
     * Rotation values are multiples of 90, with left 270 and right 90.
     */
    const val ROTATE_LEFT = 270
    const val ROTATE_RIGHT = 90
    const val ROTATE_TOP = 0
    const val ROTATE_BOTTOM = 180

    const val ALIAS_SET_COORDS = "set_coords"
    const val ALIAS_SET_LOCAL = "set_local"
    const val ALIAS_SET_ALTITUDE = "set_altitude"
    const val ALIAS_SET_TIME = "set_time"
    const val ALIAS_SET_WEATHER = "set_weather"
    const val ALIAS_SET_LOGO = "set_logo"


    /**
     * The ratio codes are ordinal ids 0 to 2, not the values of the ratios.
     */
    const val RATIO_3_4 = 0
    const val RATIO_1_1 = 1
    const val RATIO_9_16 = 2
    const val YLH_MEDIA_ID = "YOUR_YLH_MEDIA_ID"
    const val YLH_VIDEO_ID = "YOUR_YLH_VIDEO_ID"
    const val APP_DEBUG = false

}
