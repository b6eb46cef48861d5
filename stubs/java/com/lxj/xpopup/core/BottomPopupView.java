// Stand-in for XPopup's BottomPopupView (com.lxj.xpopup.core.BottomPopupView): the layout from
// getImplLayoutId() shown full width at the bottom of the window.
package com.lxj.xpopup.core;

import android.content.Context;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }
}
