/*
 * Binds the item_vip_meal_layout row: a FrameLayout root around an inner container FrameLayout and
 * six text views for name, intro, label, price, original price and unit. Both inflate overloads
 * end in bind, which looks up the seven children by id in a fixed order. The binding is built only
 * when all are present; a missing one ends the search with a NullPointerException naming it.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;

public final class ItemVipMealLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Unlike the root field, this container is looked up by id among the root's children rather than
   * taken from the root itself.
   */
  @NonNull
  public final FrameLayout itemContainerLayout;

  @NonNull
  public final TextView itemIntroTv;

  @NonNull
  public final TextView itemLabelTv;

  @NonNull
  public final TextView itemNameTv;

  @NonNull
  public final TextView itemOriginPriceTv;

  @NonNull
  public final TextView itemPriceTv;

  @NonNull
  public final TextView itemUnitTv;

  private ItemVipMealLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemContainerLayout, @NonNull TextView itemIntroTv,
      @NonNull TextView itemLabelTv, @NonNull TextView itemNameTv,
      @NonNull TextView itemOriginPriceTv, @NonNull TextView itemPriceTv,
      @NonNull TextView itemUnitTv) {
    this.rootView = rootView;
    this.itemContainerLayout = itemContainerLayout;
    this.itemIntroTv = itemIntroTv;
    this.itemLabelTv = itemLabelTv;
    this.itemNameTv = itemNameTv;
    this.itemOriginPriceTv = itemOriginPriceTv;
    this.itemPriceTv = itemPriceTv;
    this.itemUnitTv = itemUnitTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipMealLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipMealLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater. Attachment happens below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_vip_meal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipMealLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The container lookup comes first. If it and item_price_tv are both missing, only
      // item_container_layout is reported and the text views are never searched.
      id = R.id.item_container_layout;
      FrameLayout itemContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemContainerLayout == null) {
        break missingId;
      }

      id = R.id.item_intro_tv;
      TextView itemIntroTv = ViewBindings.findChildViewById(rootView, id);
      if (itemIntroTv == null) {
        break missingId;
      }

      id = R.id.item_label_tv;
      TextView itemLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (itemLabelTv == null) {
        break missingId;
      }

      id = R.id.item_name_tv;
      TextView itemNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemNameTv == null) {
        break missingId;
      }

      id = R.id.item_origin_price_tv;
      TextView itemOriginPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (itemOriginPriceTv == null) {
        break missingId;
      }

      id = R.id.item_price_tv;
      TextView itemPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (itemPriceTv == null) {
        break missingId;
      }

      id = R.id.item_unit_tv;
      TextView itemUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (itemUnitTv == null) {
        break missingId;
      }

      // The root cast to FrameLayout happens only after all seven children were found. A root of
      // another type fails here with ClassCastException.
      return new ItemVipMealLayoutBinding((FrameLayout) rootView, itemContainerLayout, itemIntroTv,
          itemLabelTv, itemNameTv, itemOriginPriceTv, itemPriceTv, itemUnitTv);
    }
    // Reached solely through a break. id then names the failed lookup, and getResourceName expands
    // it to the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
