/*
 * A TextView that, for italic typefaces only, widens its measured size and shifts its drawing left
 * so slanted glyphs are less likely to be clipped. Non-italic text behaves as in a plain TextView.
 */
package com.ixtenix.qzsyxj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ItalicSafeTextView extends AppCompatTextView {

    private float extraSpaceRatio = 0.1f; // 可调节的额外空间比例

    public ItalicSafeTextView(Context context) {
        super(context);
    }

    public ItalicSafeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ItalicSafeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 如果是斜体，添加额外的宽度
        if (getTypeface() != null && getTypeface().isItalic()) {
            float textWidth = getPaint().measureText(getText().toString());
            // Extra width is a fraction of the text width, truncated to an int: 200 px at ratio
            // 0.1 adds 20 px.
            int extraWidth = (int) (textWidth * extraSpaceRatio);
            setMeasuredDimension(getMeasuredWidth() + extraWidth, getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the translation from leaking into later drawing on this canvas.
        canvas.save();

        // 如果是斜体，向左移动文本以避免被裁剪
        if (getTypeface() != null && getTypeface().isItalic()) {
            // The shift depends only on left padding: 10 px of padding moves the text 2 px left,
            // and zero padding moves nothing.
            float offset = -getPaddingLeft() * 0.2f;
            canvas.translate(offset, 0);
        }

        super.onDraw(canvas);
        canvas.restore();
    }

    /**
     * Only onMeasure reads the ratio, so a new layout pass is requested.
     */
    public void setExtraSpaceRatio(float ratio) {
        this.extraSpaceRatio = ratio;
        requestLayout();
    }

    public float getExtraSpaceRatio() {
        return extraSpaceRatio;
    }
}
