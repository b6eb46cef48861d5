// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup.core.CenterPopupView): the layout from
// getImplLayoutId() shown in the middle of the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getContentGravity() { return Gravity.CENTER; }

    @Override
    protected int getContentWidth() { return ViewGroup.LayoutParams.WRAP_CONTENT; }
}
