/*
 * Draws a single-line label followed by an optional colon string, painting all text by hand
 * instead of through TextView's own drawing. When the text is shorter than justifyLength,
 * onMeasure reserves room for justifyLength characters, using the text's average glyph width.
 * onDraw then spreads that short text across the room, so labels of different lengths end at the
 * same edge. Text at or above justifyLength is sized to fit and drawn left-aligned. Drawing relies
 * on the width chosen in onMeasure, so both methods must keep the same colon and padding rules.
 */
package com.ixtenix.qzsyxj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CharJustifyTextView extends AppCompatTextView {
    private int justifyLength = 5;
    private boolean showColon = true;
    private String colonText = "：";
    /**
     * Average glyph width. It is recomputed in every onMeasure, so the value from init only
     * matters before the first measure.
     */
    private float charWidth = 0;


    public CharJustifyTextView(Context context) {
        super(context);
        init();
    }


    public CharJustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CharJustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 测量一个汉字的宽度，作为默认字符宽度
        Paint paint = getPaint();
        charWidth = paint.measureText("汉");
    }

    /**
     * Zero or negative lengths are ignored. Layout is requested because the measured width depends
     * on this value.
     */
    public void setJustifyLength(int length) {
        if (length > 0) {
            this.justifyLength = length;
            invalidate();
            requestLayout();
        }
    }

    public int getJustifyLength() {
        return justifyLength;
    }

    public void setShowColon(boolean showColon) {
        this.showColon = showColon;
        invalidate();
        requestLayout();
    }

    public boolean isShowColon() {
        return showColon;
    }

    public void setColonText(String colonText) {
        this.colonText = colonText;
        invalidate();
        requestLayout();
    }

    public String getColonText() {
        return colonText;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so only what this method draws appears.
        String text = getText().toString();
        if (text.isEmpty()) {
            // With no text, only the colon is drawn, at the left padding.
            if (showColon) {
                Paint paint = getPaint();
                paint.setColor(getCurrentTextColor());
                float colonX = getPaddingLeft();
                float y = getBaseline();
                canvas.drawText(colonText, colonX, y, paint);
            }
            return;
        }

        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());

        // 计算冒号宽度
        float colonWidth = 0;
        if (showColon) {
            colonWidth = paint.measureText(colonText);
        }

        // 计算剩余可用宽度
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight() - colonWidth;

        // 计算文本实际宽度
        float textWidth = paint.measureText(text);

        // 判断是否需要两端对齐
        if (text.length() >= justifyLength) {
            // 文本长度大于等于justifyLength，使用正常居左绘制
            float x = getPaddingLeft();
            float y = getBaseline();
            canvas.drawText(text, x, y, paint);

            // 绘制冒号
            if (showColon) {
                canvas.drawText(colonText, x + textWidth, y, paint);
            }
        } else {
            // 文本长度小于justifyLength，进行两端对齐绘制；单个字符时无间距
            float charSpacing = text.length() > 1 ? (availableWidth - textWidth) / (text.length() - 1) : 0;
            float currentX = getPaddingLeft();
            float y = getBaseline();

            // 逐字符绘制
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                String charStr = String.valueOf(c);
                canvas.drawText(charStr, currentX, y, paint);
                currentX += paint.measureText(charStr) + charSpacing;
            }

            // 绘制冒号
            if (showColon) {
                // The last loop pass added one spacing too many, so it is taken back. The colon
                // then starts at paddingLeft plus availableWidth (100 in the example) and ends
                // flush with the right padding.
                canvas.drawText(colonText, currentX - charSpacing, y, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (justifyLength <= 0) {
            return;
        }

        Paint paint = getPaint();
        String text = getText().toString();

        // 计算冒号宽度
        float colonWidth = 0;
        if (showColon) {
            colonWidth = paint.measureText(colonText);
        }

        // 计算文本实际宽度
        float textWidth = paint.measureText(text);

        // 更新字符宽度
        if (!text.isEmpty()) {
            // Average width of the current text, so the reserved room scales with its glyphs.
            // Empty text falls back to the width of one Chinese character.
            charWidth = textWidth / text.length();
        } else {
            charWidth = paint.measureText("汉");
        }

        int width;
        if (text.length() < justifyLength) {
            // 文本长度小于justifyLength，使用justifyLength长度并拉伸
            width = (int) Math.ceil(justifyLength * charWidth + colonWidth + getPaddingLeft() + getPaddingRight());
        } else {
            // 文本长度大于等于justifyLength，根据内容适配宽度
            width = (int) Math.ceil(textWidth + colonWidth + getPaddingLeft() + getPaddingRight());
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Only AT_MOST clamps to the parent's limit. Under EXACTLY or UNSPECIFIED the computed
        // width is kept even if it differs from the given size.
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }

        // 设置测量尺寸
        setMeasuredDimension(width, getMeasuredHeight());
    }
}
