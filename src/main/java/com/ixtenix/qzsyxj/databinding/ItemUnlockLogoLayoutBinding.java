/*
 * Holds the icon, title and intro views of the item_unlock_logo_layout LinearLayout row. inflate
 * builds the row and passes it to bind, which checks the children in the order icon, intro, title.
 * The binding is built only when all three exist; otherwise bind throws with the missing
 * resource's name.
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

public final class ItemUnlockLogoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemIconIv;

  @NonNull
  public final TextView itemIntroTv;

  @NonNull
  public final TextView itemTitleTv;

  private ItemUnlockLogoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemIconIv, @NonNull TextView itemIntroTv, @NonNull TextView itemTitleTv) {
    this.rootView = rootView;
    this.itemIconIv = itemIconIv;
    this.itemIntroTv = itemIntroTv;
    this.itemTitleTv = itemTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnlockLogoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnlockLogoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false keeps the parent's layout params on root. addView
    // then attaches it only when asked, and needs a non-null parent to do so.
    View root = inflater.inflate(R.layout.item_unlock_logo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnlockLogoLayoutBinding bind(@NonNull View rootView) {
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

      id = R.id.item_title_tv;
      TextView itemTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleTv == null) {
        break missingId;
      }

      return new ItemUnlockLogoLayoutBinding((LinearLayout) rootView, itemIconIv, itemIntroTv,
          itemTitleTv);
    }
    // getResourceName turns the numeric id back into its full resource name. A missing intro view
    // therefore yields a message ending in item_intro_tv rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
