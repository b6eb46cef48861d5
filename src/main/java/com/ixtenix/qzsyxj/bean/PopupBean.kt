package com.ixtenix.qzsyxj.bean

/**
 * 首页弹窗
 * interval: days between showings, 0 = every time. loginPower 1 = login required.
 * type: 99 = VIP page, 0 = in-app web, 1 = external browser.
 */
data class PopupBean(
    val id: String?,
    val interval: Long,
    var pic: String?,
    var loginPower: Int?,
    var type: Int?,
    var name: String?,
    var url: String?
)
