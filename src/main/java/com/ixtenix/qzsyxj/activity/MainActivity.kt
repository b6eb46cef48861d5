package com.ixtenix.qzsyxj.activity

/**
 * One minute in milliseconds: 1000 × 60 = 60000.
 */
const val LOCATION_MIN_TIME = 1000L * 60
private const val REWARD_LOGO = 100
private const val REWARD_VIP = 200
