/*
 * Builds and starts the PreviewActivity intent, putting the bean and page type under the keys the
 * activity reads; a null bean starts nothing.
 */
@file:JvmName("PreviewActivityKt")

package com.ixtenix.qzsyxj.activity

import android.content.Context
import android.content.Intent
import com.ixtenix.qzsyxj.bean.MediaBean

private const val MEDIA_DATA = "media"
private const val PAGE_TYPE = "page_type"
const val PAGE_PREVIEW = 100
const val PAGE_HOME = 200

fun openPreviewPage(context: Context, bean: MediaBean?, pageType: Int = PAGE_PREVIEW) {
    bean ?: return
    val intent = Intent(context, PreviewActivity::class.java)
    intent.putExtra(MEDIA_DATA, bean)
    intent.putExtra(PAGE_TYPE, pageType)
    context.startActivity(intent)
}
