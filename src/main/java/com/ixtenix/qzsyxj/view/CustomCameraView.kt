package com.ixtenix.qzsyxj.view

/**
 * Flash mode codes; the three values must stay distinct.
 */
const val FLASH_MODE_OFF = 0x0a
const val FLASH_MODE_ON = 0x0c
const val FLASH_MODE_AUTO = 0x0f
