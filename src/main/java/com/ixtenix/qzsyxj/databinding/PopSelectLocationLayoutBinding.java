/*
 * Binds pop_select_location_layout: holds its LinearLayout root plus typed references to a
 * custom-add text, a close image, an empty-state view, a list, save and selected-address texts and
 * a MagicIndicator tab strip. The inflate overloads delegate to bind, which looks the children up
 * in a fixed order and throws on the first missing one, so the constructor only receives non-null
 * views. popBottomLayout is not looked up at all; bind assigns it the root view, so it and
 * getRoot() refer to the same object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;
import com.ixtenix.qzsyxj.view.CustomEmptyView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class PopSelectLocationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customAddTv;

  /**
   * Holds the root itself (see bind), not a separate child, so changes made through this field,
   * such as visibility, apply to the whole popup tree.
   */
  @NonNull
  public final LinearLayout popBottomLayout;

  @NonNull
  public final ImageView popCloseIv;

  @NonNull
  public final CustomEmptyView popEmptyView;

  @NonNull
  public final RecyclerView popListRv;

  @NonNull
  public final TextView popSaveTv;

  @NonNull
  public final TextView popSelectAddressTv;

  @NonNull
  public final MagicIndicator popTypeIndicator;

  private PopSelectLocationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customAddTv, @NonNull LinearLayout popBottomLayout,
      @NonNull ImageView popCloseIv, @NonNull CustomEmptyView popEmptyView,
      @NonNull RecyclerView popListRv, @NonNull TextView popSaveTv,
      @NonNull TextView popSelectAddressTv, @NonNull MagicIndicator popTypeIndicator) {
    this.rootView = rootView;
    this.customAddTv = customAddTv;
    this.popBottomLayout = popBottomLayout;
    this.popCloseIv = popCloseIv;
    this.popEmptyView = popEmptyView;
    this.popListRv = popListRv;
    this.popSaveTv = popSaveTv;
    this.popSelectAddressTv = popSelectAddressTv;
    this.popTypeIndicator = popTypeIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSelectLocationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSelectLocationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply the root's layout params;
    // attachment happens separately below.
    View root = inflater.inflate(R.layout.pop_select_location_layout, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSelectLocationLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // id is reassigned before each lookup, so after a break it names exactly the child that came
    // back null.
    missingId: {
      id = R.id.custom_add_tv;
      TextView customAddTv = ViewBindings.findChildViewById(rootView, id);
      if (customAddTv == null) {
        break missingId;
      }

      // No lookup and no null check: the root is cast and reused, so this step can never raise the
      // missing-view error, but it throws ClassCastException for a root that is not a
      // LinearLayout.
      LinearLayout popBottomLayout = (LinearLayout) rootView;

      id = R.id.pop_close_iv;
      ImageView popCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (popCloseIv == null) {
        break missingId;
      }

      id = R.id.pop_empty_view;
      CustomEmptyView popEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (popEmptyView == null) {
        break missingId;
      }

      id = R.id.pop_list_rv;
      RecyclerView popListRv = ViewBindings.findChildViewById(rootView, id);
      if (popListRv == null) {
        break missingId;
      }

      id = R.id.pop_save_tv;
      TextView popSaveTv = ViewBindings.findChildViewById(rootView, id);
      if (popSaveTv == null) {
        break missingId;
      }

      id = R.id.pop_select_address_tv;
      TextView popSelectAddressTv = ViewBindings.findChildViewById(rootView, id);
      if (popSelectAddressTv == null) {
        break missingId;
      }

      id = R.id.pop_type_indicator;
      MagicIndicator popTypeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (popTypeIndicator == null) {
        break missingId;
      }

      // rootView and popBottomLayout are passed as the same object here.
      return new PopSelectLocationLayoutBinding((LinearLayout) rootView, customAddTv,
          popBottomLayout, popCloseIv, popEmptyView, popListRv, popSaveTv, popSelectAddressTv,
          popTypeIndicator);
    }
    // For instance, if pop_close_iv is missing, custom_add_tv has already been found and id equals
    // R.id.pop_close_iv, so that name is reported and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
