// Stand-in for XPopup's InputConfirmPopupView (com.lxj.xpopup.impl.InputConfirmPopupView): the
// confirm dialog with a text field whose text goes to the OnInputConfirmListener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends ConfirmPopupView {
    private OnInputConfirmListener inputConfirmListener;
    private EditText editText;

    public InputConfirmPopupView(Context context) {
        super(context);
    }

    public InputConfirmPopupView setListener(OnInputConfirmListener l, OnCancelListener cancelListener) {
        inputConfirmListener = l;
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    protected void addInput() {
        editText = new EditText(getContext());
        editText.setHint(hint);
        editText.setSingleLine();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad, 0, pad, 0);
        box.addView(editText, lp);
    }

    @Override
    protected void onConfirm() {
        if (inputConfirmListener != null) inputConfirmListener.onConfirm(editText.getText().toString());
    }
}
