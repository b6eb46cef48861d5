// Stand-in for XPopup (com.lxj.xpopup.XPopup): the builder options and popup factories the app calls.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * setNavigationBarColor ignores its colour in this stub, unlike XPopup, which keeps it as the
 * navigation bar colour of the popups it shows.
 */
public class XPopup {
    /** The popups here are views inside the activity's window, so they keep its navigation bar colour. */
    public static void setNavigationBarColor(int color) {}

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) { this.context = context; }

        public Builder dismissOnTouchOutside(Boolean b) { popupInfo.isDismissOnTouchOutside = b; return this; }

        public Builder dismissOnBackPressed(Boolean b) { popupInfo.isDismissOnBackPressed = b; return this; }

        public Builder enableDrag(boolean b) { popupInfo.enableDrag = b; return this; }

        public Builder hasNavigationBar(boolean b) { popupInfo.hasNavigationBar = b; return this; }

        public Builder animationDuration(int d) { popupInfo.animationDuration = d; return this; }

        public Builder isClickThrough(boolean b) { popupInfo.isClickThrough = b; return this; }

        public Builder setPopupCallback(XPopupCallback cb) { popupInfo.xPopupCallback = cb; return this; }

        public BasePopupView asCustom(BasePopupView v) {
            v.popupInfo = popupInfo;
            return v;
        }

        public LoadingPopupView asLoading() { return asLoading(null); }

        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView v = new LoadingPopupView(context);
            v.setTitle(title);
            v.popupInfo = popupInfo;
            return v;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener l) {
            return asConfirm(title, content, null, null, l, null, false);
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                          CharSequence confirmBtnText, OnConfirmListener l, OnCancelListener c,
                                          boolean isHideCancel) {
            ConfirmPopupView v = new ConfirmPopupView(context);
            v.setTitleContent(title, content, null);
            v.setCancelText(cancelBtnText);
            v.setConfirmText(confirmBtnText);
            v.setListener(l, c);
            v.isHideCancel = isHideCancel;
            v.popupInfo = popupInfo;
            return v;
        }

        public InputConfirmPopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence hint,
                                                    OnInputConfirmListener l) {
            InputConfirmPopupView v = new InputConfirmPopupView(context);
            v.setTitleContent(title, content, hint);
            v.setListener(l, null);
            v.popupInfo = popupInfo;
            return v;
        }
    }
}
