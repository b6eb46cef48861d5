/*
 * Server endpoint paths grouped by feature: login and account binding, user and device info,
 * watermark data, stickers, reminders, VIP payment, brand logos and ads. Each path is relative
 * with no leading slash. Joining one after a base URL that ends in a slash, such as
 * BaseConfig.baseUrl, gives a full address. The last constant is the only absolute URL.
 */
package com.ixtenix.qzsyxj.base

object BaseApi {


    //登录路径
    const val loginWithCode = "app/auth/loginByPhone"
    const val loginWithHuawei = "app/auth/loginByHuaWei"
    const val loginWithWX = "app/auth/loginByWeiXin"
    const val loginWithVisitor = "app/auth/loginByVisitor"
    const val bindHuaweiAccount = "app/auth/bindHuaWei"
    const val bindWxToAccount = "app/auth/bindWeiXin"
    /**
     * Maps to logOff, which is separate from exitAccount below, which maps to logOut.
     */
    const val destroyAccount = "app/auth/logOff"

    const val sendPhoneCode = "app/aly/code" //发送手机验证码
    const val exitAccount = "app/auth/logOut" //退出登录
    const val refreshUserInfo = "app/user/refresh" //刷新用户信息
    const val uploadUserCommonPlace = "app/userPreferPlace/save"
    const val getStandardTime = "app/standardTime/getTime" //获取标准时间
    const val editUserInfo = "app/user/edit"
    const val getUnreadMessageNum = "app/suggest/isReply"
    const val getShareConfig = "app/share/material"
    const val callbackShareApp = "app/userDeed/shareApp"  //上报分享成功，任务完成
    const val refreshDevice = "app/device/refresh" //刷新的设备信息
    const val getHomeExtraInfo = "app/extra/index"
    const val getHomeRecommendInfo = "app/extra/promo"
    const val removeHomeAds = "app/branding/removalMethods"
    const val getLatestVersion = "app/androidVersion/update"
    const val getShootPreCondition = "app/shootPre/getTask" //获取拍摄任务条件
    const val getLiveWeather = "app/watermarkWeather/liveWeather" //获取天气
    const val getLocationInfo = "app/watermarkPosition/reverseGeocoding" //获取位置信息
    const val getPoiType = "app/watermarkPosition/tdtTypeList"
    const val searchPoi = "app/watermarkPosition/searchNearby"
    /**
     * Both paths are under app/oss: one ends in getPath, the other in sign.
     */
    const val getOssFileName = "app/oss/getPath"
    const val getOssSignContent = "app/oss/sign"
    const val getWatermarkTemplates = "app/watermarkTemp/list"
    const val getHomeAdPop = "app/openWin/popup" //获取首页弹窗
    //图钉
    const val uploadSticker = "app/sticker/add" //上传图钉
    const val deleteSticker = "app/sticker/del"//删除图钉
    const val getStickerList = "app/sticker/list" //获取图钉列表
    /**
     * countTemplateUse sits among the sticker paths but uses the statistics route.
     */
    const val countTemplateUse = "app/statistics/useCount"
    const val countSticker = "app/sticker/click" //图钉点击统计

    //提醒
    const val getReminderList = "app/userPushSetting/list"//提醒列表
    const val getReminderType = "app/punchType/list"//提醒类型列表
    const val reminderDelete = "app/userPushSetting/del"//删除提醒
    const val reminderAdd = "app/userPushSetting/add"//添加提醒
    const val reminderUpdate = "app/userPushSetting/update"//更新提醒
    const val reminderEnable = "app/userPushSetting/enable"//设置设置提醒是否有效
    /**
     * These two are declared among the reminder paths but sit under the userPublicKey and user
     * routes, not userPushSetting.
     */
    const val uploadPublicKey = "app/userPublicKey/upload"
    const val setReminderRegId = "app/user/setPushRegId"

    //VIP 支付 部分
    const val getVipMealList = "app/androidPayVip/mealInfo"//获取vip套餐列表
    const val getVipEntryInfo = "app/androidPayVip/entryInfo" //会员显示入口控制
    /**
     * The path is the generic generateOrder route under androidPayVip, and its result query is the
     * next constant.
     */
    const val payWithWeiXin = "app/androidPayVip/generateOrder" //微信支付下单
    const val queryWeiXinPayResult = "app/androidPayVip/wxOrderQuery"
    const val getBrandList = "app/brandLogo/list"
    const val getBrandTypeList = "app/brandLogo/typeList"
    const val addBrandIcon = "app/brandLogo/add"
    const val deleteBrandIcon = "app/brandLogo/del"
    const val countBrandClick = "app/brandLogo/click"//logo使用统计
    const val searchBrand = "app/brandLogo/search"
    const val getSettingBanner = "app/extra/settingOperBanner" //获取设置界面banner
    const val verifyAdReward = "app/ylhRewardAdsCall/verify"//验证广告回调
    const val reportAdError = "app/ylhRewardAdsCall/errReport"//广告失败上报

    const val getBootAdControl = "app/ad_boot/android_control" //开屏广告配置
    const val getStartBoot = "app/ad_boot/startup" //开屏广告版本
    const val consumeReward = "app/userRewardRecord/claim" //消费奖励
    /**
     * This is an absolute URL ending in '?', so text appended to it directly becomes the query
     * string. It does not depend on a base URL.
     */
    const val mergeQrcodeVerfyUrl = "https://watermark-app.example/qrcode/verify?"
}
