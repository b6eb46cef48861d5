/*
 * Shows a bottom popup where the user browses stickers by category tab, previews one and hands the
 * choice back through the callback on confirm. onCreate wires the buttons and, once layout has
 * run, requests the category list. A successful response fills categoryList, and
 * initCommonIndicator then attaches a tab navigator and a ViewPager2 whose adapter builds one
 * StickerListFragment per category. Taps in a page, results from the search popup and the hide
 * button all write the shared selectedSticker and preview image. Only confirm delivers
 * selectedSticker, and onDismiss removes the page fragments from the activity's fragment manager.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ixtenix.qzsyxj.isLogin
import com.ixtenix.qzsyxj.showLoginPop
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.toast
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.base.BaseActivity
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.BrandTypeBean
import com.ixtenix.qzsyxj.bean.CustomStickerBean
import com.ixtenix.qzsyxj.fragment.StickerListFragment
import com.ixtenix.qzsyxj.util.FragmentArgHolder
import com.ixtenix.qzsyxj.util.ImageLoader
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.rxjava.rxlife.lifeOnMain
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import rxhttp.RxHttp

/**
 * The callback runs only from the confirm button, and may receive null after the hide button
 * cleared the choice; tapping the preview or dismissing otherwise closes without calling it.
 */
class CustomStickerWmPop(
    private val act: BaseActivity,
    private val defaultSticker: CustomStickerBean?,
    private val callback: (CustomStickerBean?) -> Unit
) : BottomPopupView(act) {

    /**
     * Last page reported by onPageSelected; hide and search fall back to this page's fragment.
     */
    private var currentPagerIndex = 0
    /**
     * Starts as defaultSticker, then is overwritten by page taps or search results, or set to null
     * by hide.
     */
    var selectedSticker: CustomStickerBean? = null
    private var stickerPreviewIv: ImageView? = null
    private var titleIndicator: MagicIndicator? = null
    private var mainPager: ViewPager2? = null
    /**
     * Lazy, so the adapter is built on first use; as an inner class it reads categoryList live.
     */
    private val fragmentAdapter by lazy { SimpleFragmentAdapter(act) }
    /**
     * Filled only by a successful typeList response; both the tab adapter and the fragment adapter
     * take their counts from it, so it must be filled before initCommonIndicator attaches them.
     */
    val categoryList:ArrayList<BrandTypeBean> = arrayListOf()

    override fun onCreate() {
        // Set before super.onCreate so the popup does not shift up when a keyboard opens.
        popupInfo.isMoveUpToKeyboard = false
        super.onCreate()
        selectedSticker = defaultSticker
        stickerPreviewIv = findViewById(R.id.sticker_preview_iv)
        if (defaultSticker != null) {
            ImageLoader.showOriginImage(stickerPreviewIv, defaultSticker.picUrl, R.drawable.transparent_bg)
        }
        stickerPreviewIv?.setOnClickListener { dismiss() }
        titleIndicator = findViewById(R.id.title_indicator)
        mainPager = findViewById(R.id.watermark_list_pager)

        // Clears the choice and refreshes the visible page with an empty id, so no item there
        // stays marked, then blanks the preview.
        findViewById<View>(R.id.pop_hide_iv)?.setOnClickListener {
            selectedSticker = null
            val currentFragment = fragmentAdapter.getChildFragment(currentPagerIndex)
            currentFragment?.refreshList("")
            stickerPreviewIv?.setImageBitmap(null)
        }
        findViewById<View>(R.id.pop_confirm_iv)?.setOnClickListener {
            callback.invoke(selectedSticker)
            dismiss()
        }
        findViewById<View>(R.id.pop_search_iv)?.setOnClickListener {
            // Search needs a BaseActivity context; with any other context the tap does nothing.
            val ctx = context as? BaseActivity ?: return@setOnClickListener
            val searchPop = CustomSearchBrandPop(ctx) { selectedBrand ->
                selectedSticker = selectedBrand
                ImageLoader.showOriginImage(stickerPreviewIv, selectedBrand.picUrl, R.drawable.transparent_bg)
                // Gives -1 when the sticker's typeId matches no loaded category, for example
                // before the list has loaded.
                val catelogIndex = categoryList.indexOfFirst {
                    it.id == selectedBrand.typeId
                }
                // A blank id falls back to the picture url
                val selectedId = selectedBrand.id?.takeIf { it.isNotBlank() } ?: selectedBrand.picUrl ?: ""
                // Jumps to the sticker's category and marks it there, otherwise marks it on the
                // page shown; if that page's fragment was never created, getChildFragment gives
                // null and nothing is marked.
                if (catelogIndex >= 0) {
                    mainPager?.setCurrentItem(catelogIndex)
                    val fragment = fragmentAdapter.getChildFragment(catelogIndex)
                    fragment?.refreshList(selectedId)
                } else {
                    val currentFragment = fragmentAdapter.getChildFragment(currentPagerIndex)
                    currentFragment?.refreshList(selectedId)
                }
            }
            XPopup.Builder(ctx)
                .enableDrag(false)
                .asCustom(searchPop)
                .show()
        }
        // Posted so the request starts after the popup's views are laid out.
        titleIndicator?.post {
            getStickerTemplateList()
        }
    }

    override fun onDismiss() {
        // Detaching the adapter, then removing every fragment it created plus any
        // StickerListFragment left in the activity, keeps old pages from lingering after the popup
        // closes; the transaction is skipped once state is saved, and errors are only printed so
        // dismissal still finishes.
        try {
            mainPager?.adapter = null
            val fm = act.supportFragmentManager
            if (fm.isStateSaved.not()) {
                fm.beginTransaction().apply {
                    fragmentAdapter.allFragments.forEach { fragment -> remove(fragment) }
                    fm.fragments.filterIsInstance<StickerListFragment>().forEach { fragment ->
                        remove(fragment)
                    }
                    commitAllowingStateLoss()
                }
            }
            fragmentAdapter.clearFragments()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs on every dismiss, even when the fragment removal above threw.
        FragmentArgHolder.clearStickerLists()
        super.onDismiss()
    }

    private fun getStickerTemplateList() {
        val act = context as BaseActivity
        // Without login a login popup appears and no list is requested, so the pager stays empty.
        if (act.isLogin().not()) {
            act.showLoginPop()
            return
        }
        act.progressDialog.show()
        RxHttp.postJson("app/brandLogo/typeList")
            .addAll(ParamsString("app/brandLogo/typeList").param)
            .toObservableResponseList(BrandTypeBean::class.java)
            .lifeOnMain(act)
            .subscribe({
                act.progressDialog.dismiss()
                // Contents are replaced rather than the list reference, so both adapters keep
                // reading the same list.
                this.categoryList.clear()
                this.categoryList.addAll(it)
                selectedSticker?.id
                initCommonIndicator()
            }, { error ->
                act.progressDialog.dismiss()
                toast("获取贴图列表失败，请重试！")
            })
    }

    fun initCommonIndicator() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return categoryList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                // Only indices 0 to count-1 get a title view; others get null.
                if (index >= 0 && index <= count - 1) {
                    val simplePagerTitleView: ScaleTransitionPagerTitleView =
                        ScaleTransitionPagerTitleView(context)
                    simplePagerTitleView.text = categoryList[index].title
                    simplePagerTitleView.setTextSizeDp(14F)
                    simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.black8))
                    simplePagerTitleView.setSelectedColor(Color.BLACK)
                    simplePagerTitleView.setOnClickListener {
                        mainPager?.setCurrentItem(index)
                    }
                    return simplePagerTitleView
                }
                return null
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        // With adjustMode off, tabs keep their own width and scroll instead of being stretched to
        // fill the bar.
        commonNavigator.adjustMode = false
        titleIndicator?.navigator = commonNavigator
        mainPager?.adapter = fragmentAdapter
        // Keeps up to seven pages on each side of the current one alive; a page recreated later
        // goes through createFragment again and replaces its map entry.
        mainPager?.offscreenPageLimit = 7
        // The indicator is not bound to the pager directly, so each scroll event is forwarded by
        // hand.
        mainPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                titleIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                titleIndicator?.onPageSelected(position)
                currentPagerIndex = position
                // Same rule as search: a null or blank id falls back to picUrl, then to an empty
                // string; for an id of "" and a picUrl of "a.png", the page marks "a.png".
                val currentId = selectedSticker?.id?.takeIf { it.isNotBlank() } ?: selectedSticker?.picUrl ?: ""
                val currentFragment = fragmentAdapter.getChildFragment(position)
                currentFragment?.refreshList(currentId)
            }

            override fun onPageScrollStateChanged(state: Int) {
                titleIndicator?.onPageScrollStateChanged(state)
            }
        })
    }

    override fun getImplLayoutId(): Int = R.layout.pop_sticker_wm_layout

    private inner class SimpleFragmentAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        /**
         * Maps each page position to the fragment made for it; it only knows fragments created
         * through createFragment.
         */
        private val fragments = LinkedHashMap<Int, StickerListFragment>()

        override fun getItemCount(): Int = categoryList.size

        /**
         * Each page lists its category's id, or an empty string when the id is null; its tap
         * callback updates selectedSticker and the preview, so a selection in any page flows back
         * to the popup.
         */
        override fun createFragment(position: Int): Fragment {
            val category = categoryList[position]
            val sticker = StickerListFragment.newInstance(category.id ?: "")
            sticker.setItemSelectedCallback { sticker ->
                selectedSticker = sticker
                ImageLoader.showOriginImage(stickerPreviewIv, sticker.picUrl)
            }
            fragments[position] = sticker
            return sticker
        }

        fun getChildFragment(pos: Int): StickerListFragment? = fragments[pos]

        /**
         * A copy, so onDismiss can loop over it while clearFragments later empties the map.
         */
        val allFragments: List<StickerListFragment> get() = fragments.values.toList()

        fun clearFragments() {
            fragments.clear()
        }
    }
}
