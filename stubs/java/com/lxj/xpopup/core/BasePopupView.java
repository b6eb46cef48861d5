// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core.BasePopupView): a full-window overlay
// added to the activity's content view on show() and removed on dismiss().
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public class BasePopupView extends FrameLayout {
    /**
     * Of these options, only the two dismiss flags, autoOpenSoftInput, isClickThrough and the
     * callback are read here; animationDuration, enableDrag, isMoveUpToKeyboard and
     * hasNavigationBar change nothing in this stub.
     */
    public PopupInfo popupInfo = new PopupInfo();
    /** Holds the inflated layout, placed in the overlay by getContentGravity(). */
    protected FrameLayout contentContainer;
    private boolean created;
    private boolean show;
    private OnBackPressedCallback backCallback;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getInnerLayoutId() { return 0; }

    protected int getImplLayoutId() { return 0; }

    protected int getMaxHeight() { return 0; }

    protected int getPopupHeight() { return 0; }

    protected int getContentGravity() { return Gravity.BOTTOM; }

    protected int getContentWidth() { return ViewGroup.LayoutParams.MATCH_PARENT; }

    /** Inflates the layout into the content container; subclasses call super first, then find their views. */
    protected void initPopupContent() {
        int layout = getImplLayoutId() != 0 ? getImplLayoutId() : getInnerLayoutId();
        if (layout != 0) LayoutInflater.from(getContext()).inflate(layout, contentContainer, true);
    }

    protected void onCreate() {}

    protected void beforeShow() {}

    protected void onDismiss() {}

    public boolean isShow() { return show; }

    private Activity activity() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * Adds the overlay and fires onCreated, beforeShow and onShow in one call, with no show
     * animation, unlike XPopup, which animates the popup in and reports onShow only after that
     * animation.
     */
    public BasePopupView show() {
        Activity act = activity();
        if (show || act == null || act.isFinishing()) return this;
        ViewGroup root = act.getWindow().getDecorView().findViewById(android.R.id.content);
        if (!created) {
            created = true;
            int height = getPopupHeight() > 0 ? getPopupHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
            if (getMaxHeight() > 0 && height > getMaxHeight()) height = getMaxHeight();
            contentContainer = new FrameLayout(getContext());
            contentContainer.setClickable(true);
            addView(contentContainer, new LayoutParams(getContentWidth(), height, getContentGravity()));
            initPopupContent();
            onCreate();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        if (!popupInfo.isClickThrough) {
            setBackgroundColor(0x7f000000);
            setOnClickListener(v -> { if (Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) dismiss(); });
        }
        beforeShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show = true;
        if (act instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed)) dismiss();
                }
            };
            ((ComponentActivity) act).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        if (Boolean.TRUE.equals(popupInfo.autoOpenSoftInput)) {
            EditText et = findEditText(this);
            if (et != null && et.requestFocus()) {
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et, 0);
            }
        }
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        return this;
    }

    private static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText et = findEditText(((ViewGroup) v).getChildAt(i));
                if (et != null) return et;
            }
        }
        return null;
    }

    /**
     * Removes the view and calls onDismiss at once, unlike XPopup, which runs its dismiss
     * animation first.
     */
    public void dismiss() {
        if (!show) return;
        show = false;
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        if (backCallback != null) backCallback.remove();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
    }
}
