/*
 * Turns the item_album_type_layout resource into typed references: a FrameLayout root holding a
 * select icon and a type label. The inflate overloads inflate the tree and pass it to bind, which
 * requires both children. The first ID not found, checked in that order, aborts binding with a
 * NullPointerException naming it.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;

public final class ItemAlbumTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView itemSelectIv;

  @NonNull
  public final TextView itemTypeTv;

  private ItemAlbumTypeLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView itemSelectIv, @NonNull TextView itemTypeTv) {
    this.rootView = rootView;
    this.itemSelectIv = itemSelectIv;
    this.itemTypeTv = itemTypeTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params; attaching is done below on request, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_album_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumTypeLayoutBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.item_select_iv;
      // If item_select_iv is missing, the break leaves id on it, so the message names it even when
      // item_type_tv is absent too.
      ImageView itemSelectIv = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectIv == null) {
        break missingId;
      }

      id = R.id.item_type_tv;
      TextView itemTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTypeTv == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after both children are found; a root of
      // another type throws ClassCastException at this point.
      return new ItemAlbumTypeLayoutBinding((FrameLayout) rootView, itemSelectIv, itemTypeTv);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
