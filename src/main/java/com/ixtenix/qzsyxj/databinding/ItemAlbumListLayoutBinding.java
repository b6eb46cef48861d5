/*
 * Turns the item_album_list_layout resource into typed references for a FrameLayout cell. The
 * inflate overloads create the tree and delegate to bind, which treats the root itself as
 * itemAlbumLayout. It then resolves four required children in order: duration text, mask view,
 * picture and select icon. The first child not found ends binding with a NullPointerException
 * naming that ID.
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

public final class ItemAlbumListLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same instance as rootView, since bind takes the root rather than looking up a child.
   */
  @NonNull
  public final FrameLayout itemAlbumLayout;

  @NonNull
  public final TextView itemDurationTv;

  /**
   * Typed as plain View, so any widget class carrying item_mask_view satisfies the lookup.
   */
  @NonNull
  public final View itemMaskView;

  @NonNull
  public final ImageView itemPicIv;

  @NonNull
  public final ImageView itemSelectIv;

  private ItemAlbumListLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemAlbumLayout, @NonNull TextView itemDurationTv,
      @NonNull View itemMaskView, @NonNull ImageView itemPicIv, @NonNull ImageView itemSelectIv) {
    this.rootView = rootView;
    this.itemAlbumLayout = itemAlbumLayout;
    this.itemDurationTv = itemDurationTv;
    this.itemMaskView = itemMaskView;
    this.itemPicIv = itemPicIv;
    this.itemSelectIv = itemSelectIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation; the view is added to it below only
    // if attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_album_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumListLayoutBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    FrameLayout itemAlbumLayout = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.item_duration_tv;
      // Only descendants are searched. A TextView-typed local means a child with this ID of
      // another widget class throws ClassCastException here.
      TextView itemDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (itemDurationTv == null) {
        break missingId;
      }

      id = R.id.item_mask_view;
      View itemMaskView = ViewBindings.findChildViewById(rootView, id);
      if (itemMaskView == null) {
        break missingId;
      }

      id = R.id.item_pic_iv;
      ImageView itemPicIv = ViewBindings.findChildViewById(rootView, id);
      if (itemPicIv == null) {
        break missingId;
      }

      id = R.id.item_select_iv;
      ImageView itemSelectIv = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectIv == null) {
        break missingId;
      }

      return new ItemAlbumListLayoutBinding((FrameLayout) rootView, itemAlbumLayout, itemDurationTv,
          itemMaskView, itemPicIv, itemSelectIv);
    }
    // After a break, id is the first absent ID in lookup order; its full resource name is put into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
