/*
 * Binds the pop_login_layout resource under a LinearLayout root to seven required views: a
 * CheckBox, two TextViews, an ImageView and three FrameLayouts. inflate builds the tree and passes
 * its root to bind, which finds every id or throws, so the private constructor only ever receives
 * non-null views.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;

public final class PopLoginLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding keeps no state of its own; the checked flag is read from agreeCb itself each time.
   */
  @NonNull
  public final CheckBox agreeCb;

  @NonNull
  public final TextView agreementTv;

  @NonNull
  public final FrameLayout huaweiLoginLayout;

  @NonNull
  public final ImageView popCloseIv;

  @NonNull
  public final TextView privacyTv;

  @NonNull
  public final FrameLayout wxLoginLayout;

  @NonNull
  public final FrameLayout wxQqLayout;

  private PopLoginLayoutBinding(@NonNull LinearLayout rootView, @NonNull CheckBox agreeCb,
      @NonNull TextView agreementTv, @NonNull FrameLayout huaweiLoginLayout,
      @NonNull ImageView popCloseIv, @NonNull TextView privacyTv,
      @NonNull FrameLayout wxLoginLayout, @NonNull FrameLayout wxQqLayout) {
    this.rootView = rootView;
    this.agreeCb = agreeCb;
    this.agreementTv = agreementTv;
    this.huaweiLoginLayout = huaweiLoginLayout;
    this.popCloseIv = popCloseIv;
    this.privacyTv = privacyTv;
    this.wxLoginLayout = wxLoginLayout;
    this.wxQqLayout = wxQqLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment; the caller must add getRoot() to a parent
   * itself.
   */
  @NonNull
  public static PopLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, because with true inflate would return the parent rather than
    // the layout's root, which bind needs.
    View root = inflater.inflate(R.layout.pop_login_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, as addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLoginLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run from agree_cb to wx_qq_layout and stop at the first null. For example, if
    // agree_cb and agreement_tv are found but huawei_login_layout is not, id still holds
    // R.id.huawei_login_layout at the break, and that name goes into the exception.
    missingId: {
      id = R.id.agree_cb;
      CheckBox agreeCb = ViewBindings.findChildViewById(rootView, id);
      if (agreeCb == null) {
        break missingId;
      }

      id = R.id.agreement_tv;
      TextView agreementTv = ViewBindings.findChildViewById(rootView, id);
      if (agreementTv == null) {
        break missingId;
      }

      id = R.id.huawei_login_layout;
      FrameLayout huaweiLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (huaweiLoginLayout == null) {
        break missingId;
      }

      id = R.id.pop_close_iv;
      ImageView popCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (popCloseIv == null) {
        break missingId;
      }

      id = R.id.privacy_tv;
      TextView privacyTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTv == null) {
        break missingId;
      }

      id = R.id.wx_login_layout;
      FrameLayout wxLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (wxLoginLayout == null) {
        break missingId;
      }

      id = R.id.wx_qq_layout;
      FrameLayout wxQqLayout = ViewBindings.findChildViewById(rootView, id);
      if (wxQqLayout == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the given root is not a LinearLayout.
      return new PopLoginLayoutBinding((LinearLayout) rootView, agreeCb, agreementTv,
          huaweiLoginLayout, popCloseIv, privacyTv, wxLoginLayout, wxQqLayout);
    }
    // Only reached after a break; the numeric id is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
