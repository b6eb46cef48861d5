package com.ixtenix.qzsyxj.watermark

// 用于粘贴到拍照的
const val PASTE_TO_SHOOT = 100

// 用于粘贴到相册中的
const val PASTE_TO_PHOTO = 200
