// Stand-in for XPopup's XPopupCallback (com.lxj.xpopup.interfaces.XPopupCallback): popup lifecycle events.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/**
 * This stub has only the lifecycle methods; XPopup's interface also has onBackPressed and other
 * methods.
 */
public interface XPopupCallback {
    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);
}
