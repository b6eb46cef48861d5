/*
 * Item type codes for the adapter; LIST_ITEM_SET is WmSetItemBean's default itemType.
 */
package com.ixtenix.qzsyxj.bean

const val LIST_ITEM_TYPE = 0

const val LIST_ITEM_SET = 1
