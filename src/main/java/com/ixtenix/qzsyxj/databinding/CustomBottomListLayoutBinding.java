/*
 * Binds the bottom list layout: a title, a tips text, a cancel text and a VerticalRecyclerView
 * from the XPopup library that holds the list items. inflate builds the tree and calls bind. bind
 * finds all four children by id and throws if any one is missing, so a binding is returned only
 * with every field set.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;
import com.lxj.xpopup.widget.VerticalRecyclerView;

/**
 * The root must be a LinearLayout, because bind casts to that type without a check.
 */
public final class CustomBottomListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final VerticalRecyclerView recyclerView;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final TextView tvTitle;

  private CustomBottomListLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelTv,
      @NonNull VerticalRecyclerView recyclerView, @NonNull TextView tipsTv,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.recyclerView = recyclerView;
    this.tipsTv = tipsTv;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomBottomListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, or addView throws.
   */
  @NonNull
  public static CustomBottomListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_bottom_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomBottomListLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      // This id is spelled in camelCase rather than the snake case the other ids use, so
      // R.id.recyclerView must match the layout's id exactly as written.
      id = R.id.recyclerView;
      VerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tips_tv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Built only after all four lookups have succeeded; the cast of the root is the last step
      // that can fail.
      return new CustomBottomListLayoutBinding((LinearLayout) rootView, cancelTv, recyclerView,
          tipsTv, tvTitle);
    }
    // Reports the first missing id in lookup order, as a name such as
    // com.ixtenix.qzsyxj:id/tips_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
