/*
 * Bottom popup that lets the user browse watermarks by category, shows a preview bitmap of the
 * chosen one, and reports the choice through the callback when confirmed. Before the popup shows,
 * the category lists are copied into FragmentArgHolder. Each WatermarkListFragment, created by
 * position in SimpleFragmentAdapter, takes its list from there, and the holder is cleared on
 * dismiss. The selection state (selectedWatermark and selectedId) is shared by several parts: the
 * default item, item taps inside the fragments, the hide button and page changes, which push it
 * back into the visible list through refreshList. The tabs and the pager are built only after
 * layout, through a post.
 */
package com.ixtenix.qzsyxj.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.base.BaseActivity
import com.ixtenix.qzsyxj.bean.WatermarkBean
import com.ixtenix.qzsyxj.bean.WatermarkTemplateBean
import com.ixtenix.qzsyxj.fragment.WatermarkListFragment
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.FragmentArgHolder
import com.ixtenix.qzsyxj.watermark.BaseWmView
import com.ixtenix.qzsyxj.watermark.PASTE_TO_SHOOT
import com.ixtenix.qzsyxj.watermark.WatermarkManager
import com.lxj.xpopup.core.BottomPopupView
import kotlin.concurrent.thread
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 自定义的水印管理 水印的滑动分类 的弹窗
 */
@SuppressLint("ViewConstructor")
class CustomWatermarkListPop(
    private val act: BaseActivity,
    private val defaultItem: WatermarkBean? = null,
    private val tempList: List<WatermarkTemplateBean>,
    private val pasteMode: Int = PASTE_TO_SHOOT,
    private val callback: ((isUse: Boolean, watermarkBean: WatermarkBean?) -> Unit)? = null
) : BottomPopupView(act) {

    private var watermarkPreviewIv: ImageView? = null
    private var selectedWatermark: WatermarkBean? = null
    private var titleIndicator: MagicIndicator? = null
    private var mainPager: ViewPager2? = null

    private val fragmentAdapter: SimpleFragmentAdapter by lazy {
        SimpleFragmentAdapter(act)
    }

    /**
     * An empty string means nothing is selected. The confirm button and the preview thread both
     * test it with isBlank or isNotBlank.
     */
    private var selectedId = ""
    /**
     * The page that the hide button refreshes. It is updated only in onPageSelected.
     */
    private var currentPagerIndex = 0

    /**
     * The most recent preview view. A background render whose view no longer matches it is
     * dropped.
     */
    private var currentPreviewView: BaseWmView? = null

    /**
     * 弹窗显示
     */
    override fun beforeShow() {
        // A null category list becomes an empty list, so holder index i always lines up with
        // tempList[i] and with pager position i.
        FragmentArgHolder.watermarkCategoryLists = this.tempList.map { entity ->
            entity.tempList ?: arrayListOf()
        }

        super.beforeShow()
    }

    override fun initPopupContent() {
        popupInfo.isMoveUpToKeyboard = false
        // This repeats the mapping from beforeShow before super.initPopupContent, so the holder is
        // filled before any fragment can be created.
        FragmentArgHolder.watermarkCategoryLists = this.tempList.map { entity ->
            entity.tempList ?: arrayListOf()
        }

        super.initPopupContent()

        // 初始化默认值
        defaultItem?.let {
            // A default item with a null id leaves selectedId blank. Confirm then reports "not
            // used", and the preview is built but never shown.
            selectedWatermark = it
            selectedId = it.id ?: ""
            switchPreviewView()
        }

        // 把历史选择项处理下
        for (temp in tempList) {
            // Sets the selected flag to 1 on every item whose id matches, in all categories, and
            // resets all others to 0. For example, with selectedId "a7", each item with id "a7"
            // gets 1.
            temp.tempList?.forEach { watermarkItem ->
                watermarkItem.apply {
                    selected = if (watermarkItem.id == selectedId) 1 else 0
                }
            }
        }


        watermarkPreviewIv = findViewById(R.id.watermark_preview_iv)
        // Tapping the preview area closes the popup without calling the callback.
        findViewById<View>(R.id.watermark_preview_layout)?.setOnClickListener {
            dismiss()
        }

        titleIndicator = findViewById(R.id.title_indicator)
        mainPager = findViewById(R.id.watermark_list_pager)


        findViewById<View>(R.id.pop_hide_iv)?.setOnClickListener {
            // Clears the selection but refreshes only the current page. Other pages pick up the
            // empty id when they are selected in onPageSelected.
            selectedId = ""
            selectedWatermark = null
            fragmentAdapter.getChildFragment(currentPagerIndex)?.refreshList("")
            watermarkPreviewIv?.setImageBitmap(null)
        }

        findViewById<View>(R.id.pop_confirm_iv)?.setOnClickListener {
            // Confirm reports (false, null) when nothing is selected and (true, selectedWatermark)
            // otherwise, then closes in both cases.
            if (selectedId.isBlank()) {
                callback?.invoke(false, null)
            } else {
                callback?.invoke(true, selectedWatermark)
            }
            dismiss()
        }

        // The indicator and pager are set up in a post, so this runs after the view hierarchy is
        // attached.
        watermarkPreviewIv?.post {
            initCommonIndicator()
        }

    }


    override fun onDismiss() {
        try {
            // Detaches the adapter first. It is built on the activity's FragmentManager, so its
            // fragments would otherwise stay in the activity after the popup closes.
            mainPager?.adapter = null

            val fm = act.supportFragmentManager
            // Removes every WatermarkListFragment in the activity. This is skipped when state is
            // already saved, and any exception is only printed.
            if (!fm.isStateSaved) {
                val ft = fm.beginTransaction()
                fm.fragments
                    .filterIsInstance<WatermarkListFragment>()
                    .forEach { frag -> ft.remove(frag) }
                ft.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        FragmentArgHolder.clearWatermarkLists()
        super.onDismiss()
    }


    /**
     * 更换预览View
     */
    private fun switchPreviewView() {
        // Returns early when no view matches the alias. The previous preview image and
        // currentPreviewView then stay as they were.
        val watermarkView = WatermarkManager.getWatermarkViewByAlias(
            act,
            selectedWatermark?.alias
        ) ?: return
        watermarkView.pasteMode = pasteMode
        watermarkView.refreshTime()
        currentPreviewView = watermarkView
        // Captures the bitmap on a worker thread after a 500 ms wait and applies it on the UI
        // thread. It is applied only if no newer preview has replaced this one and the selection
        // was not cleared in the meantime.
        thread {
            Thread.sleep(500L)
            val previewBitmap = watermarkView.getViewBitmap()
            watermarkPreviewIv?.post {
                if (currentPreviewView === watermarkView && selectedId.isNotBlank()) {
                    watermarkPreviewIv?.setImageBitmap(previewBitmap)
                }
            }
        }
    }


    /**
     * 初始化滑动页 指示器
     */
    private fun initCommonIndicator() {
        // One title per category. Adjust mode is off, so titles keep their own width instead of
        // being stretched to fill the bar. getIndicator returns null, so no indicator line is
        // drawn.
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tempList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                // Any index outside 0 until count gets no title view.
                if (index in 0..count - 1) {
                    val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                    simplePagerTitleView.text = tempList[index].title
                    simplePagerTitleView.setTextSizeDp(14f)
                    simplePagerTitleView.normalColor =
                        ContextCompat.getColor(context, R.color.black8)
                    simplePagerTitleView.selectedColor = Color.BLACK
                    simplePagerTitleView.setOnClickListener {
                        mainPager?.currentItem = index
                    }
                    return simplePagerTitleView
                }
                return null
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        titleIndicator?.navigator = commonNavigator


        mainPager?.adapter = fragmentAdapter
        // Keeps up to 7 pages on each side of the current one alive.
        mainPager?.offscreenPageLimit = 7
        // Forwards the pager's scroll events to the MagicIndicator so the tabs follow swipes.
        mainPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                titleIndicator?.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                titleIndicator?.onPageSelected(position)
                currentPagerIndex = position
                // Re-applies the current selectedId, so a choice made or cleared on another page
                // shows correctly here.
                fragmentAdapter.getChildFragment(position)?.refreshList(selectedId)
            }

            override fun onPageScrollStateChanged(state: Int) {
                titleIndicator?.onPageScrollStateChanged(state)
            }
        })
    }


    /**
     * Builds one WatermarkListFragment per category and records the newest fragment for each
     * position in a map, so the popup can reach it later.
     */
    inner class SimpleFragmentAdapter(
        fa: FragmentActivity
    ) : FragmentStateAdapter(fa) {

        private val fragments = mutableMapOf<Int, WatermarkListFragment>()

        override fun getItemCount(): Int {
            return tempList.size
        }

        override fun createFragment(position: Int): Fragment {
            val fragment = WatermarkListFragment.newInstance(position)
            // A tap on an item in any page replaces the shared selection and rebuilds the preview.
            fragment.setItemSelectedCallback {
                selectedWatermark = it
                selectedId = it.id ?: ""
                switchPreviewView()
            }

            fragments[position] = fragment
            return fragment
        }

        /**
         * Returns null for a position whose fragment has not been created yet.
         */
        fun getChildFragment(pos: Int): WatermarkListFragment? {
            return fragments[pos]
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.custom_watermark_list_layout
    }
}
