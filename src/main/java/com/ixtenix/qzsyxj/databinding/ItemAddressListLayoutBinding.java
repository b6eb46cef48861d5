/*
 * Turns the item_address_list_layout resource into typed references whose root is a
 * SwipeMenuLayout. Either inflate overload creates the tree and hands it to bind; bind can also
 * wrap a tree that was inflated elsewhere. Five children are looked up one after another, from the
 * content layout to the title text, and each is required. The first one missing aborts binding,
 * and the thrown NullPointerException carries its resource name. The root is cast only after every
 * lookup succeeds, so a root of the wrong type surfaces as a ClassCastException at construction
 * rather than earlier.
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

/**
 * Holds the swipe-menu row's root and its five required children, all resolved once in bind.
 */
public final class ItemAddressListLayoutBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final LinearLayout itemContentLayout;

  /**
   * Resolved from item_delete_tv, a descendant of the swipe root, and kept apart from
   * itemContentLayout.
   */
  @NonNull
  public final TextView itemDeleteTv;

  @NonNull
  public final TextView itemIntroTv;

  @NonNull
  public final ImageView itemSelectIv;

  @NonNull
  public final TextView itemTitleTv;

  private ItemAddressListLayoutBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull LinearLayout itemContentLayout, @NonNull TextView itemDeleteTv,
      @NonNull TextView itemIntroTv, @NonNull ImageView itemSelectIv, @NonNull TextView itemTitleTv) {
    this.rootView = rootView;
    this.itemContentLayout = itemContentLayout;
    this.itemDeleteTv = itemDeleteTv;
    this.itemIntroTv = itemIntroTv;
    this.itemSelectIv = itemSelectIv;
    this.itemTitleTv = itemTitleTv;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddressListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddressListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent for layout params but never attached here. Attaching is
    // a separate step below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_address_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddressListLayoutBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.item_content_layout;
      // Lookups stop at the first null. With both item_content_layout and item_title_tv missing,
      // only item_content_layout is reported because id is never advanced past it.
      LinearLayout itemContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemContentLayout == null) {
        break missingId;
      }

      id = R.id.item_delete_tv;
      TextView itemDeleteTv = ViewBindings.findChildViewById(rootView, id);
      if (itemDeleteTv == null) {
        break missingId;
      }

      id = R.id.item_intro_tv;
      TextView itemIntroTv = ViewBindings.findChildViewById(rootView, id);
      if (itemIntroTv == null) {
        break missingId;
      }

      id = R.id.item_select_iv;
      // A child with the right ID but a different widget class fails the implicit cast with
      // ClassCastException, not with the missing-view message.
      ImageView itemSelectIv = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectIv == null) {
        break missingId;
      }

      id = R.id.item_title_tv;
      TextView itemTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleTv == null) {
        break missingId;
      }

      return new ItemAddressListLayoutBinding((SwipeMenuLayout) rootView, itemContentLayout,
          itemDeleteTv, itemIntroTv, itemSelectIv, itemTitleTv);
    }
    // id holds whichever lookup broke out of the block; it is turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
