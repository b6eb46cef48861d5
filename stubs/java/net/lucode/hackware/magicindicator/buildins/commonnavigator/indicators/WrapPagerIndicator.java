// Stand-in for MagicIndicator's WrapPagerIndicator
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator): a
// filled pill around the selected title's text.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

/**
 * Padding (10dp across and 6dp down on each side) and the half-height radius are fixed here, and
 * the pill moves linearly, while MagicIndicator's class makes these settable and eases the motion
 * with interpolators.
 */
public class WrapPagerIndicator extends PagerIndicatorView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int fillColor = Color.LTGRAY;

    public WrapPagerIndicator(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public int getFillColor() { return fillColor; }

    public void setFillColor(int fillColor) { this.fillColor = fillColor; }

    private RectF wrap(View v) {
        float w = v.getWidth(), h = v.getHeight();
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            w = tv.getPaint().measureText(tv.getText().toString()) + 20 * density;
            h = tv.getLineHeight() + 12 * density;
        }
        float cx = (v.getLeft() + v.getRight()) / 2f, cy = (v.getTop() + v.getBottom()) / 2f;
        return new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        View selected = selected();
        if (selected == null) return;
        RectF a = wrap(selected);
        RectF b = wrap(following());
        RectF r = new RectF(a.left + (b.left - a.left) * offset, a.top + (b.top - a.top) * offset,
                a.right + (b.right - a.right) * offset, a.bottom + (b.bottom - a.bottom) * offset);
        paint.setColor(fillColor);
        canvas.drawRoundRect(r, r.height() / 2, r.height() / 2, paint);
    }
}
