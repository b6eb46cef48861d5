/*
 * Binds pop_tool_box_layout, whose LinearLayout root holds two entries, brand and QR code, each
 * given as a LinearLayout, an icon and a label. bind looks the six children up in brand-then-QR
 * order, turns the first absence into a NullPointerException naming that ID, and otherwise builds
 * the instance; both inflate overloads end in bind.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;

public final class PopToolBoxLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView funBrandIv;

  /**
   * Held alongside funBrandIv and funBrandTv; bind does not check that the icon and label are
   * inside this layout.
   */
  @NonNull
  public final LinearLayout funBrandLayout;

  @NonNull
  public final TextView funBrandTv;

  @NonNull
  public final ImageView funQrcodeIv;

  /**
   * The QR-code counterpart of funBrandLayout, found by its own ID.
   */
  @NonNull
  public final LinearLayout funQrcodeLayout;

  @NonNull
  public final TextView funQrcodeTv;

  private PopToolBoxLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView funBrandIv,
      @NonNull LinearLayout funBrandLayout, @NonNull TextView funBrandTv,
      @NonNull ImageView funQrcodeIv, @NonNull LinearLayout funQrcodeLayout,
      @NonNull TextView funQrcodeTv) {
    this.rootView = rootView;
    this.funBrandIv = funBrandIv;
    this.funBrandLayout = funBrandLayout;
    this.funBrandTv = funBrandTv;
    this.funQrcodeIv = funQrcodeIv;
    this.funQrcodeLayout = funQrcodeLayout;
    this.funQrcodeTv = funQrcodeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopToolBoxLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached; the caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopToolBoxLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root; parent, when given, only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.pop_tool_box_layout, parent, false);
    if (attachToParent) {
      // NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopToolBoxLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.fun_brand_iv;
      ImageView funBrandIv = ViewBindings.findChildViewById(rootView, id);
      if (funBrandIv == null) {
        break missingId;
      }

      // Found by ID like any other child, so a layout that drops or renames this container fails
      // at this lookup.
      id = R.id.fun_brand_layout;
      LinearLayout funBrandLayout = ViewBindings.findChildViewById(rootView, id);
      if (funBrandLayout == null) {
        break missingId;
      }

      id = R.id.fun_brand_tv;
      TextView funBrandTv = ViewBindings.findChildViewById(rootView, id);
      if (funBrandTv == null) {
        break missingId;
      }

      id = R.id.fun_qrcode_iv;
      ImageView funQrcodeIv = ViewBindings.findChildViewById(rootView, id);
      if (funQrcodeIv == null) {
        break missingId;
      }

      id = R.id.fun_qrcode_layout;
      LinearLayout funQrcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (funQrcodeLayout == null) {
        break missingId;
      }

      id = R.id.fun_qrcode_tv;
      TextView funQrcodeTv = ViewBindings.findChildViewById(rootView, id);
      if (funQrcodeTv == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null views; a root that is not a
      // LinearLayout still fails at this cast.
      return new PopToolBoxLayoutBinding((LinearLayout) rootView, funBrandIv, funBrandLayout,
          funBrandTv, funQrcodeIv, funQrcodeLayout, funQrcodeTv);
    }
    // If, say, every brand view exists but fun_qrcode_iv does not, id is R.id.fun_qrcode_iv here
    // and the QR layout and label are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
