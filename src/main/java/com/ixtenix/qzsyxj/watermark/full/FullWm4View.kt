/*
 * A FullWm1View variant whose cells use the fourth item layout, with its settings stored under
 * alias qpsy_004.
 */
package com.ixtenix.qzsyxj.watermark.full

import android.content.Context
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.adapter.FullWmListAdapter

class FullWm4View(context: Context) : FullWm1View(context) {
    override fun getWmAlias(): String  = "qpsy_004"

    override fun getFullListItemAdapter(): FullWmListAdapter= FullWmListAdapter(R.layout.item_full_watermark_4_layout)

}
