/*
 * Bottom popup that edits the item rows of one watermark, shows a snapshot preview of the result
 * and returns the edited rows and an alpha value through the callback. onCreate loads the saved
 * location and location mode for the current paste mode. It copies the incoming rows with
 * refreshed weather, location, coordinate and altitude text, and may append "add" and "empty"
 * placeholder rows before building the preview view. Every edit updates both the adapter data and
 * currentWmView, then calls updatePreviewWmLayout to re-snapshot the view. Confirm strips the
 * placeholders, persists location and alpha, and passes the rows to the callback.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.adapter.WmSetListAdapter
import com.ixtenix.qzsyxj.base.BaseActivity
import com.ixtenix.qzsyxj.bean.CustomStickerBean
import com.ixtenix.qzsyxj.bean.LIST_ITEM_TYPE
import com.ixtenix.qzsyxj.bean.SimpleLocationInfo
import com.ixtenix.qzsyxj.bean.WatermarkBean
import com.ixtenix.qzsyxj.bean.WmSetItemBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.toJson
import com.ixtenix.qzsyxj.util.CommonHttpUtil
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.util.StringUtils
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.ixtenix.qzsyxj.watermark.PASTE_TO_SHOOT
import com.ixtenix.qzsyxj.watermark.WatermarkManager
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import kotlin.concurrent.thread

/**
 *  自定义水印参数设置弹框
 */
class CustomUpdateWmPop(
    context: Context,
    private val currentWatermark: WatermarkBean,
    private val list: ArrayList<WmSetItemBean>,
    private val pasteMode: Int = PASTE_TO_SHOOT,
    private val callback: ((List<WmSetItemBean>, Float) -> Unit)? = null,
) :
    BottomPopupView(context) {

    /**
     * Assigned only in showPreviewView; while it is null every currentWmView?. call in this class
     * is skipped and the preview image is set to a null bitmap.
     */
    private var currentWmView: BaseWmView? = null //当前水印View对象
    var watermarkPreviewIv: ImageView? = null //显示添加水印文件的图片view
    /**
     * Created on the first click of the "set_time" row and reused for later clicks.
     */
    private var customTimeSelectPop: CustomTimeSelectView? = null

    private var customLocalSelectPop: SelectLocationPop? = null
    /**
     * Read from Preferences in onCreate and replaced by the location picker callback; on confirm
     * it is written back to Preferences.
     */
    private var selectLocation: SimpleLocationInfo? = null
    /**
     * Mode 1 makes the location row show the stored custom location's name; any other value shows
     * selectLocation's address.
     */
    private var selectLocationMode: Int = 0

    private var watermarkPreviewLayout: FrameLayout? = null


    /**
     * Its data is the list handed to the callback on confirm, so row edits must go through it.
     */
    private val setAdapter = WmSetListAdapter()

    override fun onCreate() {
        // Assigned ahead of super.onCreate() so the value is already set while the base popup
        // initialises.
        popupInfo.isMoveUpToKeyboard = false
        super.onCreate()
        val context = context ?: return

        // Returning true consumes the long press without doing anything else.
        findViewById<View>(R.id.pop_update_title)?.setOnLongClickListener {
            true
        }
        watermarkPreviewLayout = findViewById(R.id.watermark_preview_layout)
        watermarkPreviewIv = findViewById(R.id.watermark_preview_iv)
        findViewById<View>(R.id.pop_close_iv)?.setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.pop_confirm_iv)?.setOnClickListener {
            // removeIf runs on the adapter's own data list, so the placeholder rows are removed
            // from that list in place rather than from a copy.
            val list = setAdapter.data.apply { removeIf { it.alias == "add" || it.alias == "empty" } }
            // Falls back to 1.0 when no alpha was set; for full watermarks the seek bar keeps
            // currentWatermark.alpha up to date.
            var progress = currentWatermark.alpha ?: 1.0f
            // Shooting mode writes the local-mode keys and uploads the place; other paste modes
            // write the photo keys and upload nothing.
            if (pasteMode == PASTE_TO_SHOOT) {
                Preferences.setLocalMode(context, selectLocationMode)
                Preferences.saveAddress(context, selectLocation)
                // With mode 1 the uploaded JSON takes address and poi from the stored custom
                // location instead of the selected one, and the trailing argument is true.
                if (selectLocationMode == 1) {
                    val customLocation = Preferences.getCustomLocation(context)
                    val deepCopy = selectLocation?.location?.deepCopy()
                    deepCopy?.address = customLocation?.address
                    deepCopy?.poi = customLocation?.name
                    //缓存到服务器
                    CommonHttpUtil.uploadUserCommonPlace(
                        selectLocation?.originLat?.toString(),
                        selectLocation?.originLong?.toString(),
                        deepCopy?.toJson(),
                        true
                    )
                } else {
                    // Other modes upload the selected location's JSON unchanged.
                    CommonHttpUtil.uploadUserCommonPlace(
                        selectLocation?.originLat?.toString(),
                        selectLocation?.originLong?.toString(),
                        selectLocation?.location?.toJson()
                    )
                }
            } else {
                Preferences.setLocalPhotoMode(context, selectLocationMode)
                Preferences.savePhotoAddress(context, selectLocation)
            }
            // Saved under the watermark alias even when the alpha bar is hidden, in which case the
            // value is the current alpha or 1.0.
            Preferences.saveWatermarkAlpha(context, currentWatermark.alias, progress)
            callback?.invoke(list, progress)
            dismiss()
        }

        val listRv = findViewById<RecyclerView>(R.id.pop_list_rv)
        listRv.layoutManager = LinearLayoutManager(context)
        listRv.adapter = setAdapter
        setAdapter.setPasteMode(pasteMode)
        //设置分割线
        val divider = DividerDecoration.builder(context)
            .color(ContextCompat.getColor(context, R.color.gray_listLine))
            .size(2)
            .build()
        divider.addTo(listRv)
        // hideItem receives true when the row's hideState is 0.
        setAdapter.setOnItemSwitchCallback { item, _ ->
            currentWmView?.hideItem(item.alias ?: "", item.hideState == 0)
            updatePreviewWmLayout()
        }

        // The delete button goes to deleteItem; a click on any other child view goes to
        // dealItemClick.
        setAdapter.setOnItemChildClickListener { _, view, pos ->
            val item = setAdapter.getItemOrNull(pos) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.item_delete_tv -> {
                    deleteItem(item, pos)
                }

                else -> {
                    dealItemClick(item, pos)
                }
            }
        }
        // Must run before the rows are built, because the location, coordinate and altitude rows
        // read selectLocation and selectLocationMode.
        selectLocation = if (pasteMode == PASTE_TO_SHOOT) {
            val localLocation = Preferences.getCurrentAddress(context)
            localLocation
        } else {
            Preferences.getCurrentPhotoAddress(context)
        }
        selectLocationMode = if (pasteMode == PASTE_TO_SHOOT) {
            Preferences.getLocalMode(context)
        } else {
            Preferences.getLocalPhotoMode(context)
        }
        // Only the item.copy() result gets refreshed content. Aliases other than the four listed
        // keep their content as it was.
        val dummyList = list.map { item ->
            val copy = item.copy()
            when (item.alias) {
                "set_weather" -> copy.content = Preferences.getCurrentWeather(context)
                "set_local" -> {
                    // In mode 1 the custom location is read from the shooting or photo keys to
                    // match pasteMode.
                    val content = if (selectLocationMode == 1) {
                        val customLocation = if (pasteMode == PASTE_TO_SHOOT) {
                            Preferences.getCustomLocation(context)
                        } else {
                            Preferences.getCustomPhotoLocation(context)
                        }
                        customLocation?.name
                    } else {
                        selectLocation?.address
                    }
                    copy.content = content
                }

                "set_coords" -> copy.content = if (selectLocation?.latitude.isNullOrBlank() || selectLocation?.longitude.isNullOrBlank())
                    ""
                else "${selectLocation?.latitude}  ${selectLocation?.longitude}"

                "set_altitude" -> copy.content = if (selectLocation?.altitude.isNullOrBlank()) "" else "${selectLocation?.altitude}米"
            }
            // Examples: latitude "30.1" and longitude "120.2" become "30.1  120.2" with two
            // spaces, and altitude "12" becomes "12米". A blank latitude, longitude or altitude
            // gives an empty string.
            copy
        }
        setAdapter.setList(dummyList)
        val alias = currentWatermark.alias
        // Both placeholders go at the end. Later rows are inserted at itemCount - 2 so they stay
        // above them, and confirm removes both.
        if (WatermarkManager.canAddItem(alias)) {
            WmSetItemBean(alias = "add").apply {
                location = 100
                itemType = LIST_ITEM_TYPE
                setAdapter.addData(this)
            }
            WmSetItemBean(alias = "empty").apply {
                location = 100
                itemType = LIST_ITEM_TYPE
                setAdapter.addData(this)
            }
        }
        // A full watermark gets a wrap-content list and the alpha bar. Any other watermark gets a
        // fixed 300dp list and no alpha bar.
        val fullWmDivImg = WatermarkManager.isFullWatermark(alias)
        if (fullWmDivImg) {
            listRv.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            findViewById<View>(R.id.pop_alpha_layout)?.visibility = View.VISIBLE
            //调整水印透明度
            val textTv = findViewById<TextView>(R.id.alpha_progress_tv)
            val progressBar = findViewById<SeekBar>(R.id.alpha_progress_bar)
            val alpha = Preferences.getWatermarkAlpha(context, alias)
            // Alpha and progress differ by a factor of 100: alpha 0.35 gives progress 35, and
            // onProgressChanged maps 35 back to 0.35.
            progressBar.progress = (alpha * 100).toInt()
            textTv.text = StringUtils.subZeroAndDot(alpha.toString())
            watermarkPreviewIv?.alpha = alpha
            // Stored on the watermark so that confirm reads the same value as its progress.
            currentWatermark.alpha = alpha
            progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, prog: Int, fromUser: Boolean) {
                    textTv?.post {
                        val progress = prog / 100f
                        textTv.text = StringUtils.subZeroAndDot(progress.toString())
                        watermarkPreviewIv?.alpha = progress
                        currentWatermark.alpha = progress
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}

            })
        } else {
            val height = context.dpToPx(300)
            listRv.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, height)
            findViewById<View>(R.id.pop_alpha_layout)?.visibility = View.GONE
        }
        // Runs last, after the rows are in the adapter.
        showPreviewView()
    }

    //删除item，同时移除预览图水印中对应的view，并清除该项的输入历史
    private fun deleteItem(item: WmSetItemBean, pos: Int) {
        // The preview view is updated before the row at pos is removed. Input history for the row
        // is then cleared on a background thread under the keys "title_<watermark alias>_<item
        // alias>" and "content_<watermark alias>_<item alias>".
        currentWmView?.deleteItemView(item)
        setAdapter.removeAt(pos)
        updatePreviewWmLayout()
        thread {
            Preferences.saveWmInputHistory(context, "title_${currentWatermark.alias}_${item.alias}", null)
            Preferences.saveWmInputHistory(context, "content_${currentWatermark.alias}_${item.alias}", null)
        }
    }

    /**
     * Needs a BaseActivity context. Rows with contentEditMode 1 and the "empty" placeholder do
     * nothing. Among the remaining rows, an ordinary row opens the input popup only when
     * contentEditMode is 0.
     */
    private fun dealItemClick(item: WmSetItemBean, pos: Int) {
        val activity = context as? BaseActivity ?: return
        if (item.contentEditMode == 1 || item.alias == "empty") {
            return
        }
        if (item.alias == "set_time") {
            //如果当前水印设置项是时间
            if (customTimeSelectPop == null) {
                // The time popup is built on the first click and reused afterwards. Its listener
                // keeps the item captured at that first click and looks up its current position.
                customTimeSelectPop = CustomTimeSelectView(
                    activity,
                    WatermarkManager.hasNoTimeFormat(currentWatermark.alias),
                    pasteMode = pasteMode,
                    callback = {
                        currentWmView?.refreshTime()
                        item.content = it
                        val index = setAdapter.data.indexOfFirst { d -> d === item }
                        if (index >= 0) setAdapter.setData(index, item)
                        updatePreviewWmLayout()
                    })
            }
            // Shown with dragging disabled; touches outside do not dismiss it.
            XPopup.Builder(activity).enableDrag(false)
                .dismissOnTouchOutside(false)
                .asCustom(customTimeSelectPop).show()
            return
        } else if (item.alias == "set_logo") {
            // A non-blank logoPath is passed as the preselected sticker. A null result from the
            // sticker popup clears the logo to an empty URL.
            val popView = CustomStickerWmPop(
                activity, item.logoPath?.takeIf { it.isNotBlank() }?.let { CustomStickerBean(picUrl = it) },
            ) {
                val url = it?.picUrl ?: ""
                item.logoPath = url
                currentWmView?.changeLogo(url)
                setAdapter.setData(pos, item)
                updatePreviewWmLayout()
            }
            XPopup.Builder(activity).enableDrag(false)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView?) {
                        super.onDismiss(popupView)
                        watermarkPreviewIv?.visibility = View.VISIBLE
                    }
                })
                .asCustom(popView).show()
            // The preview image stays invisible while the sticker popup is open, and onDismiss
            // makes it visible again.
            watermarkPreviewIv?.visibility = View.INVISIBLE
            return
        } else if (item.alias == "set_local") {
            //当前设置项是当前位置
            if (item.content.isNullOrBlank()) {
                // A location row with blank content does not open the picker.
                return
            }
            // Built once, seeded with the row's content at the first click. Its callback replaces
            // selectLocation and selectLocationMode, which confirm then persists.
            if (customLocalSelectPop == null) {
                customLocalSelectPop =
                    SelectLocationPop(activity, item.content ?: "", pasteMode = pasteMode) { po, new, newMode ->
                        selectLocation = po
                        selectLocationMode = newMode
                        item.content = new
                        val index = setAdapter.data.indexOfFirst { d -> d === item }
                        if (index >= 0) setAdapter.setData(index, item)
                        currentWmView?.changeLocation(new)
                        updatePreviewWmLayout()
                    }
            }
            XPopup.Builder(activity).enableDrag(false)
                .isClickThrough(false)
                .dismissOnTouchOutside(false)
                .asCustom(customLocalSelectPop).show()
            return
        }

        // The new alias is "new" plus the current row count plus "_" plus five characters from
        // getRandomString(5), so a row count of 6 gives a prefix of "new6_".
        val isAddEvent = item.alias == "add"
        if (isAddEvent) {
            val newItem = WmSetItemBean(
                "new${setAdapter.itemCount}_${StringUtils.getRandomString(5)}",
                "",
                "",
                true,
                1,
                1,
                0,
                true,
                true
            )
            XPopup.Builder(activity).enableDrag(false).dismissOnTouchOutside(false)
                .asCustom(CustomSetWmInputPop(activity, currentWatermark.alias ?: "", newItem) { title, content ->
                    newItem.label = title
                    newItem.content = content
                    currentWmView?.addItemView(newItem)
                    // With three rows plus the two placeholders, itemCount is 5 and the new row
                    // goes in at index 3, directly above "add".
                    setAdapter.addData(setAdapter.itemCount - 2, newItem)
                    updatePreviewWmLayout()
                })
                .show()
        } else {
            if (item.contentEditMode == 0)
                XPopup.Builder(activity).enableDrag(false).dismissOnTouchOutside(false)
                    .asCustom(CustomSetWmInputPop(activity, currentWatermark.alias ?: "", item) { title, content ->
                        val alias = item.alias ?: ""
                        // If the label is not editable, only the content is taken and the label
                        // view is left alone.
                        if (!item.isLabelEditable) {
                            item.content = content
                        } else {
                            item.label = title
                            item.content = content
                            currentWmView?.updateLabelView(alias, title)
                        }
                        currentWmView?.updateContentView(alias, content)
                        setAdapter.setData(pos, item)
                        updatePreviewWmLayout()
                    })
                    .show()
        }
    }

    /**
     * 显示预览布局,在布局view的内部
     */
    private fun showPreviewView() {
        // Returns without setting currentWmView when no view exists for the alias.
        val wmView =
            WatermarkManager.getWatermarkViewByAlias(context, currentWatermark.alias)
                ?: return
        // pasteMode is set before the time and location refresh.
        wmView.pasteMode = pasteMode
        wmView.refreshTime()
        wmView.refreshLocation()
        currentWmView = wmView
        updatePreviewWmLayout()
    }

    // 延时在子线程中截取水印View的图像，再显示到预览图上
    private fun updatePreviewWmLayout() {
        // Each call starts its own thread: it waits 500 ms, captures the bitmap off the main
        // thread, then posts it to the image view after a further 100 ms. Rapid edits therefore
        // start several overlapping snapshots.
        thread {
            Thread.sleep(500)
            val bmp = currentWmView?.getViewBitmap()
            watermarkPreviewIv?.postDelayed({
                watermarkPreviewIv?.setImageBitmap(bmp)
            }, 100)
        }
    }

    /**
     * Layout inflated as the popup's content.
     */
    override fun getImplLayoutId(): Int = R.layout.pop_update_watermark_layout

}
