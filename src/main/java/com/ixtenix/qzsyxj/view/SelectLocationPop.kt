/*
 * Shows a popup where the user picks the location text for a watermark, either from their own
 * saved custom addresses or from nearby points of interest that the server returns by category.
 * initPopupContent loads the saved current location and the custom list from Preferences and wires
 * the click handlers. After the list view is laid out it calls getPoiType, which loads the
 * categories, puts a local custom tab in front and builds the tab bar. It then shows the custom
 * list or runs getPoiSearchList with the coordinates, keyword and data types kept in fields.
 * Choosing an address or a format updates currentLocation, passes it to callback with the shown
 * text and a custom flag, then dismisses the popup.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.adapter.AddressListAdapter
import com.ixtenix.qzsyxj.base.BaseActivity
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.PoiListBean
import com.ixtenix.qzsyxj.bean.PoiTypeBean
import com.ixtenix.qzsyxj.bean.SimpleLocationInfo
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences
import com.ixtenix.qzsyxj.util.ProgressDialog
import com.ixtenix.qzsyxj.util.ScreenUtils
import com.ixtenix.qzsyxj.util.formatedLocation
import com.ixtenix.qzsyxj.watermark.PASTE_TO_SHOOT
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.rxjava.rxlife.lifeOnMain

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import rxhttp.RxHttp

/**
 * pasteMode chooses which Preferences entries are read and written (the shoot entries or the photo
 * entries). callback receives the updated location, the text shown in the title, and the chosen
 * item's custom value, or 0 when a format is picked.
 */
class SelectLocationPop(
    context: Context,
    private val location: String,
    private val pasteMode: Int = PASTE_TO_SHOOT,//100 视频水印，其余为照片水印
    private val callback: (SimpleLocationInfo, String, Int) -> Unit
) : BasePopupView(context) {

    /**
     * Add button for custom addresses; it is visible only while the custom tab or custom mode is
     * active.
     */
    private var customAddTv: TextView? = null

    private var emptyView: CustomEmptyView? = null
    private var selectAddressTv: TextView? = null
    private var typeIndicator: MagicIndicator? = null
    private var listAdapter = AddressListAdapter()
    /**
     * Address format index, first taken from currentLocation.addressFormat and changed by the
     * format picker; formatedLocation uses it when a nearby point is chosen.
     */
    private var formatType = 0
    /**
     * Index 0 is always the local custom entry and the server categories follow it, so tab n > 0
     * shows server category n - 1.
     */
    private val typeList = ArrayList<PoiTypeBean>()
    /**
     * Coordinates are kept as strings of the saved float values; a missing value becomes "0.0".
     */
    private var latitude = ""
    private var longitude = ""
    /**
     * Code and dataTypes of the active category, sent as keyWord and dataTypes in the nearby
     * search.
     */
    private var poiKeyWord = ""
    private var poiCode = ""
    private val progressDialog by lazy { ProgressDialog(context) }

    private var currentLocation = SimpleLocationInfo()
    private var selectedLocation: PoiListBean? = null
    /**
     * Adapter position of the last non-custom item that was picked. It starts at 0, so the first
     * pick clears the selected flag on whatever item sits at position 0.
     */
    private var selectedPos = 0

    //自定义地址列表
    private val customLocationList = ArrayList<PoiListBean>()

    /**
     * Highlights the tab bar without a ViewPager; handlePageSelected moves the highlight to the
     * given index.
     */
    private val indicatorHelper = FragmentContainerHelper()

    override fun getInnerLayoutId(): Int {
        return R.layout.pop_select_location_layout
    }

    override fun initPopupContent() {
        super.initPopupContent()
        val context = context ?: return
        // If nothing is saved for this mode, an empty SimpleLocationInfo is used so the later
        // reads fall back to their defaults.
        currentLocation =
            (if (pasteMode == PASTE_TO_SHOOT) Preferences.getCurrentAddress(context) else Preferences.getCurrentPhotoAddress(context))
                ?: SimpleLocationInfo()
        // Clearing first means running this again does not duplicate saved entries.
        customLocationList.clear()
        customLocationList.addAll(Preferences.getCustomLocationList(context))
        customAddTv = findViewById<TextView>(R.id.custom_add_tv)
        selectAddressTv = findViewById<TextView>(R.id.pop_select_address_tv)
        typeIndicator = findViewById<MagicIndicator>(R.id.pop_type_indicator)
        emptyView = findViewById<CustomEmptyView>(R.id.pop_empty_view)

        customAddTv?.setOnClickListener {
            XPopup.Builder(context)
                .asCustom(CustomInputPop(context, "请输入自定义地址") {
                    // A new entry uses the typed text as both name and address with custom = 1;
                    // the whole list is saved at once and shown again.
                    customLocationList.add(PoiListBean(it, "", it, "", 1))
                    Preferences.setCustomLocationList(context, customLocationList)
                    listAdapter.setList(customLocationList)
                    emptyView?.dismiss()
                })
                .show()
        }

        formatType = currentLocation.addressFormat ?: 0
        latitude = (currentLocation.originLat ?: 0f).toString()
        longitude = (currentLocation.originLong ?: 0f).toString()

        findViewById<View>(R.id.pop_close_iv)?.run {
            setOnClickListener { dismiss() }
        }

        // Mode 1 means a custom address; any other value means the system location.
        val mode = if (pasteMode == PASTE_TO_SHOOT) Preferences.getLocalMode(context) else Preferences.getLocalPhotoMode(context)
        selectAddressTv?.setOnClickListener {
            XPopup.Builder(context)
                .asCustom(CustomLocationFormatListView(context, currentLocation) { text, format ->
                    currentLocation.addressFormat = format
                    // The format picker writes the format and text back into currentLocation and
                    // reports with flag 0.
                    currentLocation.address = text
                    formatType = format
                    selectAddressTv?.text = text
                    val address = selectAddressTv?.text?.toString() ?: ""
                    callback(currentLocation, address, 0)
                    dismiss()
                })
                .show()
        }
        // In custom mode the title shows the saved custom location's name; otherwise it shows the
        // location passed in.
        selectAddressTv?.text = if (mode == 1) {
            if (pasteMode == PASTE_TO_SHOOT) Preferences.getCustomLocation(context)?.name
            else Preferences.getCustomPhotoLocation(context)?.name
        } else location

        // In custom mode the title is disabled and tinted grey, so the format picker cannot open.
        changeTitleSelectTvState(mode != 1)

        val recyclerView = findViewById<RecyclerView>(R.id.pop_list_rv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
            val dividerItemDecoration = DividerDecoration.builder(context)
                .color(Color.parseColor("#ECECEC"))
                .showLastDivider()
                .build()
            dividerItemDecoration.addTo(this)
        }
        listAdapter.setOnItemChildClickListener { baseQuickAdapter, view, pos ->
            val poiBean = listAdapter.getItemOrNull(pos) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.item_delete_tv -> {
                    // The same object is removed from the saved list and from the adapter, and the
                    // empty view appears after the last one is deleted.
                    customLocationList.remove(poiBean)
                    Preferences.setCustomLocationList(context, customLocationList)
                    listAdapter.remove(poiBean)
                    if (customLocationList.isEmpty()) {
                        emptyView?.showEmptyView(R.mipmap.location_list_empty_icon, "暂无自定义地址！")
                    }
                }

                else -> {
                    // Clears the previous selection before marking the new one.
                    val bfLocation = listAdapter.getItemOrNull(selectedPos)
                    if (bfLocation != null) {
                        bfLocation.selected = 0
                        listAdapter.setData(selectedPos, bfLocation)
                        // This write-back assumes the adapter position equals the entry's index in
                        // customLocationList.
                        if (bfLocation.custom == 1) customLocationList[selectedPos] = bfLocation
                    }
                    poiBean.selected = 1
                    selectedLocation = poiBean
                    val isCustom = poiBean.custom ?: 0
                    changeTitleSelectTvState(isCustom != 1)
                    // A custom pick shows its name and saves it as the custom location for this
                    // mode; selectedPos is left unchanged.
                    if (isCustom == 1) {//自定义地址
                        selectAddressTv?.text = poiBean.name
                        if (pasteMode == PASTE_TO_SHOOT) Preferences.setCustomLocation(context, poiBean)
                        else Preferences.setCustomPhotoLocation(context, poiBean)
                    } else {
                        // Builds the shown text from the current location, formatType and the
                        // point's address and name. The nested location's address and poi are then
                        // overwritten with that point.
                        val address = formatedLocation(
                            currentLocation.location,
                            formatType,
                            poiBean.address,
                            poiBean.name
                        )
                        currentLocation.location?.address = poiBean.address
                        currentLocation.location?.poi = poiBean.name
                        currentLocation.address = address
                        selectAddressTv?.text = address
                        listAdapter.setData(pos, poiBean)
                        selectedPos = pos
                    }
                    val address = selectAddressTv?.text?.toString() ?: ""
                    callback(currentLocation, address, isCustom)
                    dismiss()
                }
            }
        }

        // Posting delays the network request until the list view has been laid out.
        recyclerView.post { getPoiType() }
    }

    /**
     * The enable flag controls both the drawable tint and whether the title can be clicked.
     */
    private fun changeTitleSelectTvState(enable: Boolean) {
        selectAddressTv?.compoundDrawableTintList =
            ColorStateList.valueOf(if (enable) Color.BLACK else Color.LTGRAY)
        selectAddressTv?.isEnabled = enable
    }

    private fun getPoiType() {
        // lifeOnMain needs a BaseActivity; with any other context this returns before the spinner
        // or any request.
        val activity = context as? BaseActivity ?: return
        progressDialog.show()
        RxHttp.postJson("app/watermarkPosition/tdtTypeList")
            .addAll(ParamsString("app/watermarkPosition/tdtTypeList").param)
            .toObservableResponseList(PoiTypeBean::class.java)
            .lifeOnMain(activity)
            .subscribe({
                // An empty category list hides the tab bar and shows the default empty view.
                if (it.isEmpty()) {
                    typeIndicator?.visibility = View.GONE
                    progressDialog.dismiss()
                    emptyView?.showEmptyView()
                    return@subscribe
                }
                typeIndicator?.visibility = View.VISIBLE
                emptyView?.dismiss()
                typeList.let { list ->
                    list.clear()
                    // The custom tab is added locally, so it never comes from the server.
                    list.add(PoiTypeBean("自定义"))
                    list.addAll(it)
                }
                // The first server category is tab index 1, which matches the
                // handlePageSelected(1) call in system mode.
                val poiType = it.first()
                poiKeyWord = poiType.code ?: ""
                poiCode = poiType.dataTypes ?: ""
                initCommonIndicator()//初始化指示器
                val mode = if (pasteMode == PASTE_TO_SHOOT) Preferences.getLocalMode(activity) else
                    Preferences.getLocalPhotoMode(activity)// 0 系统位置 1自定义地址
                // Custom mode makes no search request: it shows the add button, enables
                // swipe-to-delete and lists the saved entries.
                if (mode == 1) {//自定义地址
                    progressDialog.dismiss()
                    customAddTv?.visibility = View.VISIBLE
                    listAdapter.setEnableSwipe(true)
                    if (customLocationList.isEmpty()) {
                        emptyView?.showEmptyView(R.mipmap.location_list_empty_icon, "暂无自定义地址！")
                    } else emptyView?.dismiss()
                    listAdapter.setList(customLocationList)
                } else {//系统位置
                    indicatorHelper.handlePageSelected(1)
                    getPoiSearchList()
                }
            }, {
                // On failure the tabs are hidden and a retry message is shown.
                progressDialog.dismiss()
                typeIndicator?.visibility = View.GONE
                emptyView?.showEmptyView("获取分类失败，请重试！")
            })
    }

    private fun getPoiSearchList() {
        // The title's parent view bounds the request's lifetime; without it the spinner is closed
        // and no request is sent.
        val selectAddressTv = selectAddressTv?.parent as? ViewGroup
        if (selectAddressTv == null) {
            progressDialog.dismiss()
            return
        }
        // Sends the stored coordinates and the active category to the nearby search.
        val params = ParamsString("app/watermarkPosition/searchNearby")
            .add("lat", latitude)
            .add("lon", longitude)
            .add("keyWord", poiKeyWord)
            .add("dataTypes", poiCode)
        RxHttp.postJson(params.url)
            .addAll(params.param)
            .toObservableResponseList(PoiListBean::class.java)
            .lifeOnMain(selectAddressTv)
            .subscribe({
                // The spinner is closed on every outcome, and an empty result shows a message
                // asking for another category.
                progressDialog.dismiss()
                if (it.isEmpty()) {
                    emptyView?.showEmptyView(R.mipmap.location_list_empty_icon, "当前类型数据为空，请更换类型重试！")
                    return@subscribe
                }
                emptyView?.dismiss()
                listAdapter.setList(it)
            }, {
                progressDialog.dismiss()
                emptyView?.showEmptyView(R.mipmap.location_list_empty_icon, "获取列表数据失败，请重试")
            })
    }

    //初始化指示器
    private fun initCommonIndicator() {
        val context = context ?: return
        val commonNavigator = CommonNavigator(context)
        // Titles keep their own width instead of being stretched to fill the bar.
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = typeList.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                // Returns null for an index outside typeList.
                if (index < 0 || index > count - 1) return null
                val poiTypeBean = typeList[index]
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = poiTypeBean.title
                simplePagerTitleView.setTextSizeDp(14f)
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.black8)
                simplePagerTitleView.selectedColor = Color.BLACK
                simplePagerTitleView.setOnClickListener {
                    // Moves the highlight first, then loads content for the tapped tab.
                    indicatorHelper.handlePageSelected(index)
                    if (index == 0) {//自定义地址
                        customAddTv?.visibility = View.VISIBLE
                        listAdapter.setEnableSwipe(true)
                        if (customLocationList.isEmpty())
                            emptyView?.showEmptyView(R.mipmap.location_list_empty_icon, "暂无自定义地址！")
                        else
                            emptyView?.dismiss()
                        val address = selectAddressTv?.text?.toString() ?: ""
                        // Marks as selected only the custom entries whose name equals the current
                        // title text; for example, with the title "Home", only entries named
                        // "Home" get selected = 1.
                        customLocationList.forEach { poi ->
                            poi.selected = if (poi.name == address) 1 else 0
                        }
                        listAdapter.setList(customLocationList)
                    } else {
                        // A category tab turns off swipe, shows the spinner, switches keyword and
                        // data types to this category and hides the add button before searching.
                        listAdapter.setEnableSwipe(false)
                        progressDialog.show()
                        poiKeyWord = poiTypeBean.code ?: ""
                        poiCode = poiTypeBean.dataTypes ?: ""
                        customAddTv?.visibility = View.GONE
                        getPoiSearchList()
                    }
                }
                return simplePagerTitleView
            }

            // Returning null means no indicator line is drawn under the titles.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        // The navigator must be set before the helper is attached to the indicator.
        typeIndicator?.navigator = commonNavigator
        indicatorHelper.attachMagicIndicator(typeIndicator)
    }

    /**
     * Screen height minus 40 dp in pixels; for example, if 40 dp is 120 px on a 2400 px screen,
     * the result is 2280.
     */
    override fun getMaxHeight(): Int {
        return ScreenUtils.getScreenHeight(context) - context.dpToPx(40)
    }

    /**
     * Uses the same value as getMaxHeight, so the popup always opens at its maximum height.
     */
    override fun getPopupHeight(): Int {
        return ScreenUtils.getScreenHeight(context) - context.dpToPx(40)
    }
}
