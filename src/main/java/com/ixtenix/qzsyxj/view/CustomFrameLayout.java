/*
 * A FrameLayout whose height is measured without any limit from the parent, so it grows to fit its
 * children while width still follows the parent's spec.
 */
package com.ixtenix.qzsyxj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {

    public CustomFrameLayout(Context context) {
        super(context);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1. 将高度的测量模式设置为 MeasureSpec.UNSPECIFIED，
        // 高度不受父布局限制，按内容测量
        int newHeightMode = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec),  // 使用系统计算的尺寸
                MeasureSpec.UNSPECIFIED
        );

        // 2. 将测量规则应用到当前视图，触发重新测量
        super.onMeasure(widthMeasureSpec, newHeightMode);

        // 3. 无需额外调用 setMeasuredDimension()，
        // super.onMeasure() 已经根据自定义的测量规则设置了最终尺寸，即宽度为设定值，自适应高度。
    }
}
