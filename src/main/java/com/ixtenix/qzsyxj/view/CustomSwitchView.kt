/*
 * A segmented switch built on MagicIndicator. Each constructor inflates custom_switch_view into
 * this FrameLayout and then wires a CommonNavigator. Its adapter takes titles from categoryList
 * and colors from the three color fields. setData replaces the titles, refreshes the adapter and
 * selects a position through FragmentContainerHelper. Tapping a title goes through the same helper
 * and then calls the listener given to setOnSwitchChangeListener. The color fields are read only
 * when title and indicator views are built, so setSwitchViewStyle calls notifyDataSetChanged to
 * rebuild them with the new colors.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.setTextSizeDp
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class CustomSwitchView : FrameLayout {
    /**
     * Backing list for getCount and getTitleView, so each change to it must be followed by
     * notifyDataSetChanged on naviAdapter.
     */
    private val categoryList = arrayListOf<String>()
    /**
     * Holds the selected position and moves the attached indicator, whether the selection comes
     * from setData or from a title tap.
     */
    private val helper = FragmentContainerHelper()
    /**
     * Called only from a title tap; setData changes the selection without calling it.
     */
    private var changeListener: ((Int) -> Unit)? = null
    /**
     * Assigned in initIndicators at the end of every constructor, so the safe calls in the setters
     * find it set once construction is done.
     */
    private var naviAdapter: CommonNavigatorAdapter? = null
    private var switchRootLayout: View? = null
    /**
     * These three colors are defaults until setSwitchViewStyle replaces them; new title and
     * indicator views read them when they are created.
     */
    private var indicatorColor = Color.WHITE
    private var titleNormalColor = Color.GRAY
    private var titleSelectedColor = Color.BLACK

    /**
     * All four constructors repeat the same steps. Inflating with attachToRoot true returns this
     * view as the root, so findViewById on the result searches the inflated children.
     */
    constructor(context: Context) : super(context) {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.custom_switch_view, this, true)
        switchRootLayout = rootView.findViewById(R.id.switch_root_layout)
        val indicatorSwitch = rootView.findViewById<MagicIndicator>(R.id.switch_indicator)
        initIndicators(indicatorSwitch)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.custom_switch_view, this, true)
        switchRootLayout = rootView.findViewById(R.id.switch_root_layout)
        val indicatorSwitch = rootView.findViewById<MagicIndicator>(R.id.switch_indicator)
        initIndicators(indicatorSwitch)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.custom_switch_view, this, true)
        switchRootLayout = rootView.findViewById(R.id.switch_root_layout)
        val indicatorSwitch = rootView.findViewById<MagicIndicator>(R.id.switch_indicator)
        initIndicators(indicatorSwitch)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.custom_switch_view, this, true)
        switchRootLayout = rootView.findViewById(R.id.switch_root_layout)
        val indicatorSwitch = rootView.findViewById<MagicIndicator>(R.id.switch_indicator)
        initIndicators(indicatorSwitch)
    }

    fun setSwitchViewStyle(
        @DrawableRes bgRes: Int,
        indicatorColor: Int,
        titleNormalColor: Int,
        titleSelectedColor: Int,
    ) {
        this.indicatorColor = indicatorColor
        this.titleNormalColor = titleNormalColor
        this.titleSelectedColor = titleSelectedColor
        // Forces the navigator to ask for new titles and a new indicator, which pick up the colors
        // stored above; the background is set directly.
        naviAdapter?.notifyDataSetChanged()
        switchRootLayout?.setBackgroundResource(bgRes)
    }

    private fun initIndicators(indicatorSwitch: MagicIndicator) {
        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the titles evenly across the full width instead of scrolling them.
        commonNavigator.isAdjustMode = true
        naviAdapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                // Returns no view for an index outside 0 until count - 1.
                if (index < 0 || index > count - 1) {
                    return null
                }
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.text = categoryList[index]
                colorTransitionPagerTitleView.setTextSizeDp(12F)
                colorTransitionPagerTitleView.normalColor = titleNormalColor
                colorTransitionPagerTitleView.selectedColor = titleSelectedColor
                // The helper moves the indicator first, then the listener gets the same index.
                colorTransitionPagerTitleView.setOnClickListener {
                    helper.handlePageSelected(index)
                    changeListener?.invoke(index)
                }
                return colorTransitionPagerTitleView
            }

            override fun getCount(): Int {
                return categoryList.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // A 14dp radius on a 28dp line is half its height, so the indicator is drawn as a
                // fully rounded pill behind the title.
                indicator.roundRadius = dpToPx(context, 14).toFloat()
                indicator.lineHeight = dpToPx(context, 28).toFloat()
                indicator.setColors(indicatorColor)
                // MODE_MATCH_EDGE makes the line as wide as the selected title's cell.
                indicator.mode = LinePagerIndicator.MODE_MATCH_EDGE
                return indicator
            }
        }
        commonNavigator.adapter = naviAdapter
        indicatorSwitch.navigator = commonNavigator
        // Attaching the indicator lets helper.handlePageSelected move it.
        helper.attachMagicIndicator(indicatorSwitch)
    }

    /**
     * For example, setData(listOf("A", "B")) shows two titles and selects index 0, and
     * changeListener is not called.
     */
    fun setData(list: List<String>, defaultPosition: Int = 0) {
        categoryList.clear()
        categoryList.addAll(list)
        naviAdapter?.notifyDataSetChanged()
        helper.handlePageSelected(defaultPosition)
    }

    fun setOnSwitchChangeListener(changeListener: (Int) -> Unit) {
        this.changeListener = changeListener
    }
}
