/*
 * Wraps the views of the custom_wheel_time_layout resource: a close icon, a save TextView and a
 * TimePickerView. Both inflate overloads funnel into bind, which resolves the three ids and throws
 * on the first one that is absent, so a returned binding never has a null field.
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
import com.zyyoona7.picker.TimePickerView;

public final class CustomWheelTimeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView popCloseIv;

  @NonNull
  public final TextView popSaveTv;

  @NonNull
  public final TimePickerView wheelTimeView;

  /**
   * Takes views that bind has already found; the root stays private and is exposed only through
   * getRoot.
   */
  private CustomWheelTimeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView popCloseIv, @NonNull TextView popSaveTv,
      @NonNull TimePickerView wheelTimeView) {
    this.rootView = rootView;
    this.popCloseIv = popCloseIv;
    this.popSaveTv = popSaveTv;
    this.wheelTimeView = wheelTimeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomWheelTimeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomWheelTimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_wheel_time_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomWheelTimeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // The labeled block gives one exit for every failed lookup; if popSaveTv alone were missing,
    // the break leaves id at R.id.pop_save_tv and the message names pop_save_tv.
    missingId: {
      id = R.id.pop_close_iv;
      ImageView popCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (popCloseIv == null) {
        break missingId;
      }

      id = R.id.pop_save_tv;
      TextView popSaveTv = ViewBindings.findChildViewById(rootView, id);
      if (popSaveTv == null) {
        break missingId;
      }

      id = R.id.wheel_time_view;
      TimePickerView wheelTimeView = ViewBindings.findChildViewById(rootView, id);
      if (wheelTimeView == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout, matching the type
      // getRoot returns.
      return new CustomWheelTimeLayoutBinding((LinearLayout) rootView, popCloseIv, popSaveTv,
          wheelTimeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
