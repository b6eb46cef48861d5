// Stand-in for MagicIndicator's CommonNavigator
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator): a row of tab titles
// in a HorizontalScrollView (id R.id.scroll_view) with the indicator drawn beneath them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.R;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean enablePivotScroll;
    private int leftPadding;
    private int rightPadding;
    private HorizontalScrollView scrollView;
    private IPagerIndicator indicator;
    private final List<View> titles = new ArrayList<>();
    private int selected;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() { return adapter; }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
    }

    public boolean isAdjustMode() { return adjustMode; }

    /** Lets Kotlin callers write both `isAdjustMode = ...` and `adjustMode = ...`. */
    public boolean getAdjustMode() { return adjustMode; }

    public void setAdjustMode(boolean adjustMode) { this.adjustMode = adjustMode; }

    public boolean isEnablePivotScroll() { return enablePivotScroll; }

    public void setEnablePivotScroll(boolean enablePivotScroll) { this.enablePivotScroll = enablePivotScroll; }

    public int getLeftPadding() { return leftPadding; }

    public void setLeftPadding(int leftPadding) { this.leftPadding = leftPadding; }

    public int getRightPadding() { return rightPadding; }

    public void setRightPadding(int rightPadding) { this.rightPadding = rightPadding; }

    @Override
    public void onAttachToMagicIndicator() { init(); }

    private void init() {
        removeAllViews();
        titles.clear();
        if (adapter == null) return;
        Context context = getContext();
        scrollView = new HorizontalScrollView(context);
        scrollView.setId(R.id.scroll_view);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(adjustMode);
        FrameLayout frame = new FrameLayout(context);
        LinearLayout titleContainer = new LinearLayout(context);
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            View v = title instanceof View ? (View) title : null;
            titles.add(v);
            if (v == null) continue;
            titleContainer.addView(v, adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            indicator.onPositionDataProvide(titles);
            if (indicator instanceof View) frame.addView((View) indicator, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        frame.addView(titleContainer, adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        scrollView.addView(frame, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (selected < count) onPageSelected(selected);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            if (!(titles.get(i) instanceof IPagerTitleView)) continue;
            IPagerTitleView t = (IPagerTitleView) titles.get(i);
            // leftToRight is always true here, whereas the library's navigator tells its titles
            // the direction the pager is actually scrolling.
            if (i == position + 1) t.onEnter(i, count, positionOffset, true);
            else t.onLeave(i, count, i == position ? positionOffset : 1f, true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            if (!(titles.get(i) instanceof IPagerTitleView)) continue;
            IPagerTitleView t = (IPagerTitleView) titles.get(i);
            if (i == position) {
                t.onSelected(i, count);
                t.onEnter(i, count, 1f, true);
            } else {
                t.onDeselected(i, count);
                t.onLeave(i, count, 1f, true);
            }
        }
        if (indicator != null) indicator.onPageSelected(position);
        if (scrollView != null && position >= 0 && position < count && titles.get(position) != null) {
            View t = titles.get(position);
            scrollView.post(() -> {
                int x = scrollView.getScrollX();
                int width = scrollView.getWidth();
                if (enablePivotScroll) x = t.getLeft() + t.getWidth() / 2 - width / 2;
                else if (t.getLeft() < x) x = t.getLeft();
                else if (t.getRight() > x + width) x = t.getRight() - width;
                scrollView.smoothScrollTo(x, 0);
            });
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }
}
