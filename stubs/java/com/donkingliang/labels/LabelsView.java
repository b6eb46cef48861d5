// Stand-in for LabelsView (com.donkingliang.labels.LabelsView): the given strings as label TextViews
// flowing over lines; a tap reports the label to the OnLabelClickListener.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class LabelsView extends ViewGroup {
    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    private final int space;
    private OnLabelClickListener labelClickListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    /**
     * Any XML attributes go only to the ViewGroup itself, so every label gets the fixed text size,
     * colours, padding and 8dp spacing set in setLabels; the real LabelsView reads such styling
     * (label text colour, size, margins) from its own attributes.
     */
    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        if (labels == null) return;
        for (int i = 0; i < labels.size(); i++) {
            TextView tv = new TextView(getContext());
            String label = labels.get(i);
            tv.setText(label);
            tv.setTextSize(13);
            tv.setTextColor(0xff333333);
            tv.setPadding(space + space / 2, space / 2, space + space / 2, space / 2);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xfff2f2f2);
            bg.setCornerRadius(space * 2);
            tv.setBackground(bg);
            int position = i;
            tv.setOnClickListener(v -> {
                if (labelClickListener != null) labelClickListener.onLabelClick(tv, label, position);
            });
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener l) { labelClickListener = l; }

    /** Lays the labels out left to right, wrapping at maxRight; returns the bottom of the last line. */
    private int place(int maxRight, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + space;
                lineHeight = 0;
            }
            if (layout) child.layout(x, y, x + w, y + h);
            x += w + space;
            lineHeight = Math.max(lineHeight, h);
        }
        return y + lineHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int height = place(width - getPaddingRight(), false) + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l - getPaddingRight(), true);
    }
}
