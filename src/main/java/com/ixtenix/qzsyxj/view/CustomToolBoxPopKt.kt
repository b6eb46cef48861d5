/*
 * Tool names sent through CustomToolBoxPop's callback.
 */
package com.ixtenix.qzsyxj.view

const val TOOL_BRAND = "TOOL_BRAND"

const val TOOL_QRCODE_ON = "TOOL_QRCODE_ON"
const val TOOL_QRCODE_OFF = "TOOL_QRCODE_OFF"
