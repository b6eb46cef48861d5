/*
 * Turns the item_add_wm_layout resource into typed view references. Both inflate overloads build
 * the view tree and pass it to bind, while bind alone wraps a tree inflated elsewhere. The root
 * LinearLayout is also exposed as itemAddLayout, so both fields refer to the same object. Children
 * are looked up in a fixed order, and the first ID not found stops binding with a
 * NullPointerException that names it.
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

public final class ItemAddWmLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself instead of searching for a child with this
   * ID.
   */
  @NonNull
  public final LinearLayout itemAddLayout;

  @NonNull
  public final ImageView popIconIv;

  @NonNull
  public final TextView popTextTv;

  private ItemAddWmLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemAddLayout, @NonNull ImageView popIconIv,
      @NonNull TextView popTextTv) {
    this.rootView = rootView;
    this.itemAddLayout = itemAddLayout;
    this.popIconIv = popIconIv;
    this.popTextTv = popTextTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddWmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddWmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false lets parent supply layout params without adding the view. The
    // view is added only when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_add_wm_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddWmLayoutBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    LinearLayout itemAddLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.pop_icon_iv;
      // Searches only the descendants of rootView. If pop_icon_iv is absent, id still points at it
      // after the break, so the message names it even when pop_text_tv is missing too.
      ImageView popIconIv = ViewBindings.findChildViewById(rootView, id);
      if (popIconIv == null) {
        break missingId;
      }

      id = R.id.pop_text_tv;
      TextView popTextTv = ViewBindings.findChildViewById(rootView, id);
      if (popTextTv == null) {
        break missingId;
      }

      return new ItemAddWmLayoutBinding((LinearLayout) rootView, itemAddLayout, popIconIv,
          popTextTv);
    }
    // getResourceName returns the full package:type/entry name, which is appended to the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
