/*
 * Shows a watermark as a two-column grid of four cells, each drawn from a FullWmBean holding
 * company, local and time text. initViews folds the inherited setItemList into one bean and adds
 * that same object four times, so later loops over the adapter data in effect set one field. Time,
 * location and title updates write into those beans and resubmit the list, deferring through post
 * while the RecyclerView is laying out. getViewBitmap measures the view at a fixed width and
 * captures it as an image.
 */
package com.ixtenix.qzsyxj.watermark.full

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.qzsyxj.adapter.FullWmListAdapter
import com.ixtenix.qzsyxj.bean.FullWmBean
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.util.Tools
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.ixtenix.qzsyxj.watermark.PASTE_TO_SHOOT
import java.text.SimpleDateFormat

open class FullWm1View(context: Context) : BaseWmView(context) {

    /**
     * Created once in initMainView; every update path reads and resubmits its data, and does
     * nothing while it is null.
     */
    private var wmListAdapter:FullWmListAdapter?=null

    override fun initMainView(context: Context) {
        super.initMainView(context)
        // Fetched through an open method so subclasses can supply an adapter with their own cell
        // layout.
        wmListAdapter=getFullListItemAdapter()
        val recyclerView = RecyclerView(context)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity= Gravity.CENTER
        recyclerView.layoutParams = layoutParams
        // Two columns, so the four entries from initViews form a 2x2 grid.
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.adapter = wmListAdapter
        // Runs after the adapter is attached, so setList fills the grid and refreshTime can then
        // stamp the current time.
        initViews()
        orientation=VERTICAL
        // Clears whatever the base class added, leaving the grid as the only child.
        removeAllViews()
        addView(recyclerView)
    }

    open fun getFullListItemAdapter(): FullWmListAdapter {
        return FullWmListAdapter()
    }

    /**
     * Rebuilds the adapter data from scratch; refreshSetDataList calls it again, and each call
     * replaces the list rather than appending.
     */
    private fun initViews() {

        val wmList=ArrayList<FullWmBean>()

        // One bean shared by every grid cell.
        val fullWmBean = FullWmBean()

        // Any alias other than "title" and "set_local" lands in the time field. A hidden title
        // keeps its text tagged with the hide marker; any other item with hideState 0 shows as an
        // empty string.
        for (item in setItemList) {
            // If several items fall into the else branch, the last one in the list wins, since
            // each overwrites time.
            when(item.alias){
                "title"-> fullWmBean.company=if (item.hideState==0){ (item.content?:"")+"%*#!@*%" }else{item.content}
                "set_local"-> {
                    fullWmBean.local=if (item.hideState==0){ "" }else{item.content}
                }
                else -> {
                    fullWmBean.time= if (item.hideState==0){ "" }else{item.content}
                }
            }
        }

        // Adds the same reference four times, so changing any entry changes all cells.
        for (index in 0..3) {
            wmList.add(fullWmBean)
        }

        wmListAdapter?.setList(wmList)
        refreshTime()
    }

    /**
     * Saves under getWmAlias before rebuilding, so each subclass keeps its settings under its own
     * key.
     */
    override fun refreshSetDataList(list: List<WmSetItemBean>) {
        super.refreshSetDataList(list)
        Preferences.saveWatermarkSetList(context, getWmAlias(), ArrayList(list))
        initViews()
    }

    override fun refreshTime() {
        //字段是否存在且可用 不可用直接返回
        if (setItemList.find { it.alias == "set_time" }?.hideState==0){
            return
        }
        // A missing set_time entry gives null, which is not 0, so the time is still refreshed.
        context?.let {context->
            val timeFormat = SimpleDateFormat(getCurrentTimeFormat(context))
            val timeText =
                timeFormat.format(getCurrentTimeInMillis(context))

            // Mutates the adapter's own beans in place, then hands that same list back to setList.
            val wmBeanList=wmListAdapter?.data?:ArrayList()
            for (wmBean in wmBeanList) {
                wmBean.time = timeText
            }
            // RecyclerView rejects adapter updates during a layout pass, so the update is posted
            // to run after it.
            if (wmListAdapter?.recyclerViewOrNull?.isComputingLayout==true){
                post {
                    wmListAdapter?.setList(wmBeanList)
                }
            }else{
                wmListAdapter?.setList(wmBeanList)
            }
        }
    }

    /**
     * Writes the given location, null included, into every bean; it is skipped only when set_local
     * exists with hideState 0.
     */
    override fun changeLocation(location: String?) {
        //字段是否存在且可用 不可用直接返回
        if (setItemList.find { it.alias == "set_local" }?.hideState==0){
            return
        }
        val wmBeanList=wmListAdapter?.data?:ArrayList()
        for (wmBean in wmBeanList) {
            wmBean.local = location
        }
        if (wmListAdapter?.recyclerViewOrNull?.isComputingLayout==true){
            post {
                wmListAdapter?.setList(wmBeanList)
            }
        }else{
            wmListAdapter?.setList(wmBeanList)
        }
    }

    /**
     * 用于部分字段的更新
     */
    override fun updateContentView(alias: String, text: String) {
        // Reads visibility from setItemList, and a missing entry counts as shown.
        val wmBeanList=wmListAdapter?.data?:ArrayList()
        val context=context
        when(alias){
            "set_time"->{
                val bean=setItemList.find { it.alias==alias }
                val timeText =if (bean==null || bean.hideState!=0){
                    SimpleDateFormat(getCurrentTimeFormat(context)).format(getCurrentTimeInMillis(context))
                }else ""
                for (wmBean in wmBeanList) {
                    wmBean.time = timeText
                }
            }
            "set_local"->{
                val bean=setItemList.find { it.alias==alias }
                val locationText=if (bean == null || bean.hideState!=0){
                    // The source follows pasteMode and its matching mode preference: mode 1 takes
                    // the custom place name, otherwise the current address; either can be null.
                    if (pasteMode==PASTE_TO_SHOOT) {
                        if (Preferences.getLocalMode(context) == 1) {
                            Preferences.getCustomLocation(context)?.name
                        } else {
                            Preferences.getCurrentAddress(context)?.address
                        }
                    } else {
                        if (Preferences.getLocalPhotoMode(context) == 1) {
                            Preferences.getCustomPhotoLocation(context)?.name
                        } else {
                            Preferences.getCurrentPhotoAddress(context)?.address
                        }
                    }
                }else ""
                for (wmBean in wmBeanList) {wmBean.local = locationText}
            }
            "title"->{
                val bean=setItemList.find { it.alias==alias }
                // The marker is stripped first so adding it back never doubles it: a tagged title
                // loses the marker and gets exactly one again if still hidden.
                val titleText=(wmBeanList.firstOrNull()?.company?:"").replace("%*#!@*%","")
                if (bean != null && bean.hideState==0) {
                    for (wmBean in wmBeanList) {wmBean.company = titleText+"%*#!@*%" }
                } else {
                    for (wmBean in wmBeanList) {wmBean.company = titleText}
                }
            }
        }
        if (wmListAdapter?.recyclerViewOrNull?.isComputingLayout==true){
            post {
                wmListAdapter?.setList(wmBeanList)
            }
        }else{
            wmListAdapter?.setList(wmBeanList)
        }
    }


    /**
     * No-op: the bean has fixed fields, so adding or removing setting items changes nothing in the
     * grid.
     */
    override fun addItemView(bean: WmSetItemBean) {
    }

    override fun deleteItemView(bean: WmSetItemBean) {
    }


    /**
     * Measures at exactly 220dp wide with unbounded height, so measuredHeight is the grid's full
     * natural height.
     */
    override fun getViewBitmap(): Bitmap {
        val widthValue=dpToPx(context,220)
        val width= MeasureSpec.makeMeasureSpec(widthValue,MeasureSpec.EXACTLY)
        val height= MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED)
        measure(width,height)

        val viewHeight=measuredHeight

        //存在时不再重复创建
        if (null==bitmapLayout){
            bitmapLayout = FrameLayout(context)
            bitmapLayout?.layoutParams=FrameLayout.LayoutParams(widthValue,ViewGroup.LayoutParams.WRAP_CONTENT)
            // This view fills the wrapper's width and wraps its height, matching the measure spec
            // above.
            layoutParams=FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            // Done only once because a view can have a single parent and a second addView would
            // fail.
            bitmapLayout?.addView(this)
        }
        // Captures at the fixed width and the height measured above.
        return Tools.viewToBitmap(this,widthValue,viewHeight)
    }


    /**
     * Takes visibility from isHide alone, without consulting setItemList.
     */
    override fun hideItem(alias: String, isHide: Boolean) {
        val wmBeanList=wmListAdapter?.data?:ArrayList()
        val context=context
        when(alias){
            "set_time"->{
                val timeText =if (!isHide){
                    SimpleDateFormat(getCurrentTimeFormat(context)).format(getCurrentTimeInMillis(context))
                }else ""
                for (wmBean in wmBeanList) {
                    wmBean.time = timeText
                }
            }
            "set_local"->{
                val locationText=if (isHide){ ""} else{
                    if (pasteMode == PASTE_TO_SHOOT) {
                        if (Preferences.getLocalMode(context) == 1) {
                            Preferences.getCustomLocation(context)?.name
                        } else {
                            Preferences.getCurrentAddress(context)?.address
                        }
                    } else {
                        if (Preferences.getLocalPhotoMode(context) == 1) {
                            Preferences.getCustomPhotoLocation(context)?.name
                        } else {
                            Preferences.getCurrentPhotoAddress(context)?.address
                        }
                    }
                }
                for (wmBean in wmBeanList) {wmBean.local = locationText}
            }
            "title"->{
                val titleText=(wmBeanList.firstOrNull()?.company?:"").replace("%*#!@*%","")
                // Hiding keeps the title text but tags it with the marker instead of clearing it.
                if (isHide) {
                    for (wmBean in wmBeanList) {wmBean.company = titleText+"%*#!@*%" }
                } else {
                    for (wmBean in wmBeanList) {wmBean.company = titleText}
                }
            }
        }

        if (wmListAdapter?.recyclerViewOrNull?.isComputingLayout==true){
            post {
                wmListAdapter?.setList(wmBeanList)
            }
        }else{
            wmListAdapter?.setList(wmBeanList)
        }
    }

    /**
     * Also the key under which refreshSetDataList saves the settings; each subclass returns its
     * own.
     */
    override fun getWmAlias(): String = "qpsy_001"
    /**
     * Defaults: a title, the location item from getTempLocalBean, and a time item.
     */
    override fun getDefaultList(): ArrayList<WmSetItemBean> {
        return arrayListOf<WmSetItemBean>().apply {
            add(WmSetItemBean("title", "水印标题", "XX信息技术有限公司", true))
            add(getTempLocalBean())
            add(WmSetItemBean("set_time", "时间", "2025.09.04  12:16", true, 1, 0, 2))
        }
    }

}
