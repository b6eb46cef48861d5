/*
 * Shows one category of watermark items in a two-column grid and downloads the fonts an item needs
 * before it can be picked. onCreate takes the category's list from FragmentArgHolder and marks
 * each item's download state against fontsMap, which is loaded from Preferences. A click on an
 * item either starts a chain of startDownloadFont calls or selects the item. Each chain fetches
 * the item's missing fonts one after another, stores each new path in fontsMap and persists the
 * map. The downloaded field is read as 0 for ready, 1 for downloading and 2 for not downloaded.
 */
package com.ixtenix.qzsyxj.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.ixtenix.qzsyxj.adapter.WatermarkListAdapter
import com.ixtenix.qzsyxj.base.BaseFragment
import com.ixtenix.qzsyxj.bean.FontsBean
import com.ixtenix.qzsyxj.bean.WatermarkBean
import com.ixtenix.qzsyxj.databinding.FragmentWatermarkListBinding
import com.ixtenix.qzsyxj.isEmptyOrElse
import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.toastError
import com.ixtenix.qzsyxj.util.CommonUtil
import com.ixtenix.qzsyxj.util.FragmentArgHolder
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.watermark.WatermarkManager
import com.rxjava.rxlife.lifeOnMain
import java.io.File
import kotlin.concurrent.thread
import rxhttp.RxHttp

class WatermarkListFragment : BaseFragment<FragmentWatermarkListBinding>() {
    /**
     * Set through setItemSelectedCallback and invoked only when a ready item is clicked.
     */
    private var watermarkCallback: ((WatermarkBean) -> Unit)? = null

    internal val adapterList = WatermarkListAdapter()
    private val watermarkList = arrayListOf<WatermarkBean>()
    /**
     * Adapter position of the selected item; -1 means nothing is selected.
     */
    private var selectedPos = -1

    /**
     * Maps a font alias to its local file path. It is filled from Preferences and saved back after
     * every successful font download.
     */
    internal val fontsMap = hashMapOf<String, String>()

    private val categoryIndex: Int
        get() {
            // Falls back to category 0 when the fragment has no arguments.
            return arguments?.getInt(PARAM_INDEX, 0) ?: 0
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val categoryList = FragmentArgHolder.watermarkCategoryLists?.getOrNull(categoryIndex) ?: arrayListOf()
        // Returns before filling watermarkList if there is no activity, so the list stays empty
        // until refreshList refills it.
        val context = this.activity ?: return

        watermarkList.clear()
        fontsMap.clear()
        fontsMap.putAll(Preferences.getWatermarkFontsMap(context))
        categoryList.forEach { item ->
            val fontsUrl = item?.fontsUrl
            // An item with no font list needs no download, so it is marked ready at once.
            if (item == null || fontsUrl.isNullOrEmpty()) {
                item?.downloaded = 0
                return@forEach
            }
            var isDownloaded = true
            fontsUrl.forEach {
                val ailas = isEmptyOrElse(it.ailas, "xxx")
                val fontPath = fontsMap[ailas]
                if (fontPath.isNullOrBlank()) {
                    isDownloaded = false
                }
            }
            // An item is ready only if every alias has a path. For example, with two fonts of
            // which only one is stored, the item gets state 2.
            item.downloaded = if (isDownloaded) 0 else 2
        }
        watermarkList.addAll(categoryList)
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWatermarkListBinding {
        return FragmentWatermarkListBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = this.activity ?: return

        binding.recyclerView.run {
            layoutManager = GridLayoutManager(context, 2)
            adapter = adapterList
        }

        adapterList.run {
            setOnItemClickListener { _, _, position ->
                val item = getItemOrNull(position) ?: return@setOnItemClickListener
                // An item whose alias WatermarkManager.isAliasAva rejects is neither downloaded
                // nor selected.
                if (!WatermarkManager.isAliasAva(item.alias)) {
                    toast("请更新版本使用！")
                    return@setOnItemClickListener
                }
                if (item.downloaded == 1) {
                    return@setOnItemClickListener // 正在下载中
                }

                val fontList = item.fontsUrl
                if (item.downloaded == 2) { // 未下载
                    if (fontList.isNullOrEmpty()) {
                        toast("素材地址为空，不能下载！")
                    } else {
                        // Fonts are fetched one at a time: startDownloadFont goes on with the
                        // next font of this item's list that is not downloaded yet.
                        item.downloaded = 1
                        // The item is written back and the row is notified with a "state" payload,
                        // so the adapter can rebind the row with the new state.
                        adapterList.data[position] = item
                        adapterList.notifyItemChanged(position, Bundle().apply {
                            putInt("state", 1)
                        })

                        // Starting at the first font is fine even if it is already stored:
                        // startDownloadFont then skips ahead to the first missing one.
                        startDownloadFont(fontList[0], item, position)
                    }
                } else { // 已下载或无需下载
                    // The old row is cleared before the new one is marked, so at most one item
                    // shows as selected.
                    getItemOrNull(selectedPos)?.run {
                        selected = 0
                        adapterList.setData(selectedPos, this)
                    }
                    item.selected = 1
                    setData(position, item)

                    selectedPos = position
                    watermarkCallback?.invoke(item)
                }
            }
            setOnItemLongClickListener { _, _, _ -> true }
        }

        binding.swipeRefresh.isEnabled = false // 关闭下拉刷新

        adapterList.run {
            if (watermarkList.isEmpty()) {
                setList(null)
                binding.emptyView.showEmptyView()
            } else {
                setList(watermarkList)
                binding.emptyView.dismiss()
            }
        }
    }

    fun refreshList(itemId: String) {
        if (watermarkList.isEmpty()) {
            // Refills the list from the holder only when it is empty. Items added here keep
            // whatever downloaded state they already carry.
            val dataList = FragmentArgHolder.watermarkCategoryLists?.getOrNull(categoryIndex) ?: arrayListOf()
            if (dataList.isNotEmpty()) {
                watermarkList.clear()
                watermarkList.addAll(dataList)
            }
        }

        if (itemId.isBlank()) { // 取消选中
            adapterList.getItemOrNull(selectedPos)?.run {
                selected = 0
                adapterList.setData(selectedPos, this)
            }
            selectedPos = -1
            return
        }

        // selectedPos is moved only when an item's id matches itemId.
        watermarkList.forEachIndexed { index, fxBeanItem ->
            if (itemId == fxBeanItem.id) {
                fxBeanItem.selected = 1
                selectedPos = index
            } else {
                fxBeanItem.selected = 0
            }
        }
        adapterList.run {
            // Rebinds the whole list so every row shows its new selected flag.
            setList(watermarkList)
        }
    }

    // 水印素材下载
    internal fun startDownloadFont(fontsBean: FontsBean, item: WatermarkBean, position: Int) {
        val context = this.activity ?: return
        val fontUrl = fontsBean.url
        val ailas = fontsBean.ailas
        // A font without a URL or alias cannot be fetched, so the whole item drops back to state
        // 2.
        if (fontUrl.isNullOrBlank() || ailas.isNullOrBlank()) {
            toast("素材地址为空！")
            item.downloaded = 2
            adapterList.data[position] = item
            adapterList.notifyItemChanged(position, Bundle().apply {
                putInt("state", 2)
            })
            return
        }

        val fontPath = fontsMap[ailas]
        if (fontPath.isNullOrBlank()) {
            // The target path comes from CommonUtil.getRandomFontFilePath and is recorded in
            // fontsMap only after the download succeeds.
            val path = CommonUtil.getRandomFontFilePath(context, ailas, fontUrl)
            RxHttp.get(fontUrl)
                .toDownloadObservable(path)
                .lifeOnMain(this)
                .subscribe({
                    // The next font is taken from this item's own list: the first one not yet in
                    // fontsMap. When none is left, the item is marked done.
                    fontsMap[ailas] = path
                    Preferences.saveWatermarkFontsMap(context, fontsMap)
                    val nextFont = nextFontToDownload(item)
                    if (nextFont != null) { // 下载下一个
                        startDownloadFont(nextFont, item, position)
                    } else { // 下载完成
                        item.downloaded = 0
                        adapterList.data[position] = item
                        adapterList.notifyItemChanged(position, Bundle().apply {
                            putInt("state", 0)
                        })
                    }
                }, {
                    toastError("素材下载失败：", it)
                    // The partial file is deleted off the main thread. Fonts finished earlier in
                    // this chain stay in fontsMap, so a retry skips them.
                    thread {
                        File(path).delete() // 删除失败文件
                    }
                    item.downloaded = 2
                    adapterList.data[position] = item
                    adapterList.notifyItemChanged(position, Bundle().apply {
                        putInt("state", 2)
                    })
                })
        } else {
            // This recursion ends: the current alias already has a path, so nextFontToDownload
            // returns another font or null. For example, with fonts A (stored) and B (missing), a
            // call for A moves to B, and after B downloads the item turns 0.
            val nextFont = nextFontToDownload(item)
            if (nextFont != null) { // 下载下一个
                startDownloadFont(nextFont, item, position)
            } else { // 下载完成
                item.downloaded = 0
                adapterList.data[position] = item
                adapterList.notifyItemChanged(position, Bundle().apply {
                    putInt("state", 0)
                })
            }
        }
    }

    fun setItemSelectedCallback(callback: (WatermarkBean) -> Unit) {
        watermarkCallback = callback
    }

    private fun nextFontToDownload(item: WatermarkBean): FontsBean? {
        // A font with no alias is looked up under "", so it stays pending. startDownloadFont then
        // rejects it and returns the item to state 2.
        return item.fontsUrl?.firstOrNull { fontsMap[it.ailas ?: ""].isNullOrBlank() }
    }

    companion object {
        private const val PARAM_INDEX = "params_index"

        /**
         * The category index is passed through the arguments Bundle, which categoryIndex reads
         * back.
         */
        @JvmStatic fun newInstance(categoryIndex: Int): WatermarkListFragment {
            return WatermarkListFragment().apply {
                arguments = Bundle().apply {
                    putInt(PARAM_INDEX, categoryIndex)
                }
            }
        }
    }
}
