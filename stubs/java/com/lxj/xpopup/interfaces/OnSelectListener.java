// Stand-in for XPopup's OnSelectListener (com.lxj.xpopup.interfaces.OnSelectListener): the tapped row of a BottomListPopupView.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
