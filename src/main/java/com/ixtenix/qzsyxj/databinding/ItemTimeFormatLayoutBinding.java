/*
 * Binds the item_time_format_layout row, a LinearLayout with a format label and a selection image.
 * inflate builds the tree and delegates to bind. bind fetches both children by id and returns a
 * holder, or throws if either is missing.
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

public final class ItemTimeFormatLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemFormatTv;

  @NonNull
  public final ImageView itemSelectIv;

  private ItemTimeFormatLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemFormatTv, @NonNull ImageView itemSelectIv) {
    this.rootView = rootView;
    this.itemFormatTv = itemFormatTv;
    this.itemSelectIv = itemSelectIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeFormatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimeFormatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below instead of by the inflater, so the method binds
    // the inflated row itself, not the parent. A true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.item_time_format_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimeFormatLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is the single exit for failures: a null lookup breaks out with id set, and
    // success returns from inside. Nothing after the block runs on success.
    missingId: {
      id = R.id.item_format_tv;
      TextView itemFormatTv = ViewBindings.findChildViewById(rootView, id);
      if (itemFormatTv == null) {
        break missingId;
      }

      id = R.id.item_select_iv;
      ImageView itemSelectIv = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectIv == null) {
        break missingId;
      }

      return new ItemTimeFormatLayoutBinding((LinearLayout) rootView, itemFormatTv, itemSelectIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
