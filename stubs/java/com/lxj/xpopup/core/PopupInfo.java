// Stand-in for XPopup's PopupInfo (com.lxj.xpopup.core.PopupInfo): the options a popup is shown with.
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public Boolean isDismissOnTouchOutside = true;
    public Boolean isDismissOnBackPressed = true;
    public Boolean isMoveUpToKeyboard = true;
    public Boolean autoOpenSoftInput = false;
    public boolean enableDrag = true;
    public boolean hasNavigationBar = true;
    public boolean isClickThrough = false;
    public int animationDuration = 300;
    public XPopupCallback xPopupCallback;
}
