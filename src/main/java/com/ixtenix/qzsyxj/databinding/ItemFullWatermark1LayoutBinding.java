/*
 * Turns the item_full_watermark_1_layout resource into typed references: a FrameLayout root with
 * three required TextViews, itemCompanyTv, itemLocalTv and itemTimeTv. The inflate overloads
 * create the tree and pass it to bind. bind resolves the three text views in that fixed order. The
 * first one missing stops binding with a NullPointerException whose message holds its resource
 * name.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;

public final class ItemFullWatermark1LayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * All three text fields are set once in bind and never reassigned, so callers write into these
   * views directly.
   */
  @NonNull
  public final TextView itemCompanyTv;

  @NonNull
  public final TextView itemLocalTv;

  @NonNull
  public final TextView itemTimeTv;

  private ItemFullWatermark1LayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView itemCompanyTv, @NonNull TextView itemLocalTv, @NonNull TextView itemTimeTv) {
    this.rootView = rootView;
    this.itemCompanyTv = itemCompanyTv;
    this.itemLocalTv = itemLocalTv;
    this.itemTimeTv = itemTimeTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFullWatermark1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFullWatermark1LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params; the view is attached afterwards only when
    // requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_full_watermark_1_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFullWatermark1LayoutBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.item_company_tv;
      // Lookups search rootView's descendants. If item_company_tv and item_time_tv are both
      // absent, only item_company_tv is reported, because id stops advancing at the first break.
      TextView itemCompanyTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCompanyTv == null) {
        break missingId;
      }

      id = R.id.item_local_tv;
      TextView itemLocalTv = ViewBindings.findChildViewById(rootView, id);
      if (itemLocalTv == null) {
        break missingId;
      }

      id = R.id.item_time_tv;
      TextView itemTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTimeTv == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a non-FrameLayout root shows
      // up here as a ClassCastException.
      return new ItemFullWatermark1LayoutBinding((FrameLayout) rootView, itemCompanyTv, itemLocalTv,
          itemTimeTv);
    }
    // id is the first ID that failed; getResourceName expands it into the full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
