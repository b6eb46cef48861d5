/*
 * Holds the icon, name and intro views of the item_vip_power_layout LinearLayout row. inflate
 * builds the row and hands it to bind, which looks up icon, intro and name in that order. It
 * returns a binding only when all three exist; the first missing one is named in a
 * NullPointerException.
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

public final class ItemVipPowerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemIconIv;

  @NonNull
  public final TextView itemIntroTv;

  @NonNull
  public final TextView itemNameTv;

  private ItemVipPowerLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemIconIv,
      @NonNull TextView itemIntroTv, @NonNull TextView itemNameTv) {
    this.rootView = rootView;
    this.itemIconIv = itemIconIv;
    this.itemIntroTv = itemIntroTv;
    this.itemNameTv = itemNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipPowerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipPowerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater for layout params only, so root is the inflated row. It
    // is attached by hand when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_vip_power_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipPowerLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.item_icon_iv;
      ImageView itemIconIv = ViewBindings.findChildViewById(rootView, id);
      if (itemIconIv == null) {
        break missingId;
      }

      id = R.id.item_intro_tv;
      TextView itemIntroTv = ViewBindings.findChildViewById(rootView, id);
      if (itemIntroTv == null) {
        break missingId;
      }

      id = R.id.item_name_tv;
      TextView itemNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemNameTv == null) {
        break missingId;
      }

      // Casting the root to LinearLayout assumes the layout's top element has that type. The cast
      // runs only after every child lookup has succeeded.
      return new ItemVipPowerLayoutBinding((LinearLayout) rootView, itemIconIv, itemIntroTv,
          itemNameTv);
    }
    // With item_name_tv missing, the first two lookups succeed and id is left as
    // R.id.item_name_tv. That resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
