// Stand-in for recycler-view-divider's DividerDecoration (com.fondesa.recyclerviewdivider.DividerDecoration):
// dividers of one colour and size between the rows (and, in a grid, the columns) of a RecyclerView;
// the divider after the last row only with showLastDivider(), and nothing drawn with asSpace().
package com.fondesa.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends BaseDividerItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final boolean asSpace;
    private final boolean showLastDivider;

    private DividerDecoration(Builder b) {
        paint.setColor(b.color);
        size = b.size;
        asSpace = b.asSpace;
        showLastDivider = b.showLastDivider;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * This stub's Builder offers only color, size, asSpace and showLastDivider; the library's also
     * has options such as showFirstDivider and showSideDividers, so no divider before the first
     * item or on the outer sides is ever added here.
     */
    public static class Builder {
        private final Context context;
        private int color = Color.LTGRAY;
        private int size;
        private boolean asSpace;
        private boolean showLastDivider;

        Builder(Context context) {
            this.context = context;
            size(1, TypedValue.COMPLEX_UNIT_DIP);
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /** The size in pixels. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /** The size in a TypedValue unit (COMPLEX_UNIT_PX, COMPLEX_UNIT_DIP, ...). */
        public Builder size(int size, int unit) {
            this.size = (int) TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
            return this;
        }

        public Builder asSpace() {
            asSpace = true;
            return this;
        }

        public Builder showLastDivider() {
            showLastDivider = true;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(this);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION) return;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) lm;
            int spans = grid.getSpanCount();
            int spanIndex = grid.getSpanSizeLookup().getSpanIndex(position, spans);
            int row = grid.getSpanSizeLookup().getSpanGroupIndex(position, spans);
            int lastRow = grid.getSpanSizeLookup().getSpanGroupIndex(count - 1, spans);
            outRect.left = spanIndex * size / spans;
            outRect.right = size - (spanIndex + 1) * size / spans;
            outRect.bottom = row < lastRow || showLastDivider ? size : 0;
        } else {
            int s = position < count - 1 || showLastDivider ? size : 0;
            if (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL) {
                outRect.right = s;
            } else {
                outRect.bottom = s;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (asSpace) return;
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            c.drawRect(bounds.left, bounds.top, l, bounds.bottom, paint);
            c.drawRect(r, bounds.top, bounds.right, bounds.bottom, paint);
            c.drawRect(l, bounds.top, r, t, paint);
            c.drawRect(l, b, r, bounds.bottom, paint);
        }
    }
}
