/*
 * Turns the item_home_banner_layout resource into typed references: a FrameLayout root with one
 * required ImageView, itemCoverIv. Either inflate overload creates the tree and passes it to bind.
 * If item_cover_iv is not among the root's descendants, bind throws a NullPointerException that
 * names it.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;

public final class ItemHomeBannerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView itemCoverIv;

  private ItemHomeBannerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView itemCoverIv) {
    this.rootView = rootView;
    this.itemCoverIv = itemCoverIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; the view is attached below only on request,
    // which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_home_banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeBannerLayoutBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.item_cover_iv;
      // A child with this ID that is not an ImageView throws ClassCastException instead of the
      // missing-view message.
      ImageView itemCoverIv = ViewBindings.findChildViewById(rootView, id);
      if (itemCoverIv == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after the cover is found; a root of another type
      // throws ClassCastException here.
      return new ItemHomeBannerLayoutBinding((FrameLayout) rootView, itemCoverIv);
    }
    // With a single lookup, id can only be item_cover_iv here; getResourceName expands it for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
