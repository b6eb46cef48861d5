/*
 * Wraps the views of the custom_unlock_logo_list_layout resource in one object with a field per
 * view: a close icon, a content layout, a loading layout, a RecyclerView and a title. Both inflate
 * overloads end in bind, which finds each view by id and throws when one is absent, so every
 * instance holds all five views.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;

public final class CustomUnlockLogoListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView popCloseIv;

  @NonNull
  public final LinearLayout popContentLayout;

  @NonNull
  public final FrameLayout popLoadingLayout;

  @NonNull
  public final RecyclerView popRv;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind, after every lookup has succeeded, so no field is ever null.
   */
  private CustomUnlockLogoListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView popCloseIv, @NonNull LinearLayout popContentLayout,
      @NonNull FrameLayout popLoadingLayout, @NonNull RecyclerView popRv,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.popCloseIv = popCloseIv;
    this.popContentLayout = popContentLayout;
    this.popLoadingLayout = popLoadingLayout;
    this.popRv = popRv;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomUnlockLogoListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomUnlockLogoListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build the root's layout params
    // for that parent, while attaching stays under this method's control.
    View root = inflater.inflate(R.layout.custom_unlock_logo_list_layout, parent, false);
    // A true flag needs a non-null parent; the one-argument overload passes false, so its null
    // parent is never touched.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomUnlockLogoListLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.pop_close_iv;
      ImageView popCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (popCloseIv == null) {
        break missingId;
      }

      id = R.id.pop_content_layout;
      LinearLayout popContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (popContentLayout == null) {
        break missingId;
      }

      id = R.id.pop_loading_layout;
      FrameLayout popLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (popLoadingLayout == null) {
        break missingId;
      }

      id = R.id.pop_rv;
      RecyclerView popRv = ViewBindings.findChildViewById(rootView, id);
      if (popRv == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // fails here with ClassCastException.
      return new CustomUnlockLogoListLayoutBinding((LinearLayout) rootView, popCloseIv,
          popContentLayout, popLoadingLayout, popRv, tvTitle);
    }
    // Reached only by a break, so id is the first missing view in lookup order; if pop_rv were
    // absent, the message would end in a name such as id/pop_rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
