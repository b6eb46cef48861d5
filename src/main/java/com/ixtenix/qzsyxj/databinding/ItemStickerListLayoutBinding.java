/*
 * Wraps the item_sticker_list_layout row, a FrameLayout holding a photo image and a delete image.
 * bind resolves the two images by id, then reuses the root as itemRootLayout. As a result,
 * getRoot() and itemRootLayout return the same object.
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

public final class ItemStickerListLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView itemDeleteIv;

  @NonNull
  public final ImageView itemPhotoIv;

  @NonNull
  public final FrameLayout itemRootLayout;

  private ItemStickerListLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView itemDeleteIv, @NonNull ImageView itemPhotoIv,
      @NonNull FrameLayout itemRootLayout) {
    this.rootView = rootView;
    this.itemDeleteIv = itemDeleteIv;
    this.itemPhotoIv = itemPhotoIv;
    this.itemRootLayout = itemRootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but never attaches. If attachToParent is
    // true, the view is added by hand, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.item_sticker_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerListLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.item_delete_iv;
      ImageView itemDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (itemDeleteIv == null) {
        break missingId;
      }

      id = R.id.item_photo_iv;
      ImageView itemPhotoIv = ViewBindings.findChildViewById(rootView, id);
      if (itemPhotoIv == null) {
        break missingId;
      }

      // No lookup is needed for itemRootLayout, because it is the root cast to FrameLayout. This
      // cast runs only after both images were found, so a wrong root type shows up after the id
      // checks rather than before.
      FrameLayout itemRootLayout = (FrameLayout) rootView;

      return new ItemStickerListLayoutBinding((FrameLayout) rootView, itemDeleteIv, itemPhotoIv,
          itemRootLayout);
    }
    // Reached only by a break, with id naming the image that was missing. If item_delete_iv is
    // absent, item_photo_iv is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
