/*
 * A MagicIndicator tab title that scales between minScale and full size as the pager scrolls, on
 * top of the color transition from its parent. It switches to a bold typeface when selected and
 * back to the default when deselected.
 */
package com.ixtenix.qzsyxj.view;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float mMinScale;

    /**
     * A minScale of 1.0 means the title never scales.
     */
    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        mMinScale = 1.0f;
    }

    public ScaleTransitionPagerTitleView(Context context, float minScale) {
        super(context);
        mMinScale = minScale;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        //标题进入选中时调用，缩放从 minScale -> 1.0， 变大
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        //标题失去选中时调用，缩放从 1.0 -> minScale， 变小
        setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return mMinScale;
    }

    /**
     * Takes effect at the next onEnter or onLeave. The current scale is not changed.
     */
    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        //设置标题选中时字体的粗细
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        //设置标题未选中时字体的粗细
        setTypeface(Typeface.DEFAULT);
    }
}
