/*
 * Binds the item_update_wm_layout row, whose root is a SwipeMenuLayout. It exposes a clickable
 * LinearLayout, label, content and delete text views, logo and skip images, and a SwitchButton.
 * inflate delegates to bind, which resolves all seven children by id in declaration order. It
 * returns a binding only if every one is found; the first missing id stops the search and is
 * reported in a NullPointerException.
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
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.suke.widget.SwitchButton;

public final class ItemUpdateWmLayoutBinding implements ViewBinding {
  /**
   * Kept private and typed as SwipeMenuLayout. Callers reach it through getRoot(), which returns
   * this same object.
   */
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final LinearLayout itemClickLayout;

  @NonNull
  public final TextView itemContentTv;

  @NonNull
  public final TextView itemDeleteTv;

  @NonNull
  public final TextView itemLabelTv;

  @NonNull
  public final ImageView itemLogoIv;

  @NonNull
  public final ImageView itemSkipIv;

  @NonNull
  public final SwitchButton itemVisibleSb;

  private ItemUpdateWmLayoutBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull LinearLayout itemClickLayout, @NonNull TextView itemContentTv,
      @NonNull TextView itemDeleteTv, @NonNull TextView itemLabelTv, @NonNull ImageView itemLogoIv,
      @NonNull ImageView itemSkipIv, @NonNull SwitchButton itemVisibleSb) {
    this.rootView = rootView;
    this.itemClickLayout = itemClickLayout;
    this.itemContentTv = itemContentTv;
    this.itemDeleteTv = itemDeleteTv;
    this.itemLabelTv = itemLabelTv;
    this.itemLogoIv = itemLogoIv;
    this.itemSkipIv = itemSkipIv;
    this.itemVisibleSb = itemVisibleSb;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpdateWmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpdateWmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives root the parent's layout params while still returning
    // root itself. Attaching is done explicitly when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_update_wm_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUpdateWmLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are searched in a fixed order. For example, if both item_label_tv and item_skip_iv
    // are missing, the block breaks at item_label_tv and only that name appears in the exception.
    missingId: {
      id = R.id.item_click_layout;
      LinearLayout itemClickLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemClickLayout == null) {
        break missingId;
      }

      id = R.id.item_content_tv;
      TextView itemContentTv = ViewBindings.findChildViewById(rootView, id);
      if (itemContentTv == null) {
        break missingId;
      }

      id = R.id.item_delete_tv;
      TextView itemDeleteTv = ViewBindings.findChildViewById(rootView, id);
      if (itemDeleteTv == null) {
        break missingId;
      }

      id = R.id.item_label_tv;
      TextView itemLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (itemLabelTv == null) {
        break missingId;
      }

      id = R.id.item_logo_iv;
      ImageView itemLogoIv = ViewBindings.findChildViewById(rootView, id);
      if (itemLogoIv == null) {
        break missingId;
      }

      id = R.id.item_skip_iv;
      ImageView itemSkipIv = ViewBindings.findChildViewById(rootView, id);
      if (itemSkipIv == null) {
        break missingId;
      }

      id = R.id.item_visible_sb;
      SwitchButton itemVisibleSb = ViewBindings.findChildViewById(rootView, id);
      if (itemVisibleSb == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed. A layout whose root is not a
      // SwipeMenuLayout throws ClassCastException here rather than the missing-view exception.
      return new ItemUpdateWmLayoutBinding((SwipeMenuLayout) rootView, itemClickLayout,
          itemContentTv, itemDeleteTv, itemLabelTv, itemLogoIv, itemSkipIv, itemVisibleSb);
    }
    // This line is reached only through a break, so id holds the lookup that failed. It is
    // converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
