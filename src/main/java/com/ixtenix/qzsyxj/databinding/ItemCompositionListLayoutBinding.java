/*
 * Binds the item_composition_list_layout resource, whose root is a single ImageView. The root is
 * exposed both as rootView and as itemPhotoIv, so bind does no child lookups. Its only failures
 * are a null view or a root that is not an ImageView.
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

public final class ItemCompositionListLayoutBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Refers to the root ImageView itself, not to a child.
   */
  @NonNull
  public final ImageView itemPhotoIv;

  private ItemCompositionListLayoutBinding(@NonNull ImageView rootView,
      @NonNull ImageView itemPhotoIv) {
    this.rootView = rootView;
    this.itemPhotoIv = itemPhotoIv;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompositionListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompositionListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but not attached; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_composition_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompositionListLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this null check is the only explicit error, and it names the
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not an ImageView.
    ImageView rootView1 = (ImageView) rootView;
    return new ItemCompositionListLayoutBinding((ImageView) rootView, rootView1);
  }
}
