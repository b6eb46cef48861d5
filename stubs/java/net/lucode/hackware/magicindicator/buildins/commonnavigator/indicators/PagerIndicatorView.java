// Part of the MagicIndicator stand-in: what LinePagerIndicator and WrapPagerIndicator share. It follows
// the pager and keeps the title views; each subclass draws its mark between the selected title and the
// next one, by the scroll offset.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

abstract class PagerIndicatorView extends View implements IPagerIndicator {
    private List<View> titles;
    private int position;
    protected float offset;

    PagerIndicatorView(Context context) {
        super(context);
    }

    /** The selected title, or null when there is none to mark. */
    protected View selected() {
        return titles == null || position < 0 || position >= titles.size() ? null : titles.get(position);
    }

    /** The title the pager scrolls towards: the next one, or the selected one when there is no next. */
    protected View following() {
        return position + 1 < titles.size() && titles.get(position + 1) != null ? titles.get(position + 1) : selected();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        onPageScrolled(position, 0f, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPositionDataProvide(List<View> titleViews) { titles = titleViews; }
}
