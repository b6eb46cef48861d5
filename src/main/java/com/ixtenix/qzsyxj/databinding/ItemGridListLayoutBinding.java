/*
 * Binds the item_grid_list_layout resource, whose root is a single ImageView. The root serves as
 * both rootView and itemPhotoIv, so bind needs no child lookups. It fails only on a null view or a
 * root that is not an ImageView.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.qzsyxj.R;

public final class ItemGridListLayoutBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Same object as rootView; no child view is searched for.
   */
  @NonNull
  public final ImageView itemPhotoIv;

  private ItemGridListLayoutBinding(@NonNull ImageView rootView, @NonNull ImageView itemPhotoIv) {
    this.rootView = rootView;
    this.itemPhotoIv = itemPhotoIv;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params only; a non-null parent is needed when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_grid_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridListLayoutBinding bind(@NonNull View rootView) {
    // This explicit null check is bind's only named error, since there are no child IDs that could
    // go missing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not an ImageView.
    ImageView rootView1 = (ImageView) rootView;
    return new ItemGridListLayoutBinding((ImageView) rootView, rootView1);
  }
}
