/*
 * Wraps the views of the custom_wheel_date_layout resource: a close icon, a save TextView and a
 * DatePickerView. inflate creates the layout and hands its root to bind, which looks up the three
 * ids in order and either returns a binding holding all of them or throws naming the first absent
 * id.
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
import com.zyyoona7.picker.DatePickerView;

public final class CustomWheelDateLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView popCloseIv;

  @NonNull
  public final TextView popSaveTv;

  @NonNull
  public final DatePickerView wheelDateView;

  private CustomWheelDateLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView popCloseIv, @NonNull TextView popSaveTv,
      @NonNull DatePickerView wheelDateView) {
    this.rootView = rootView;
    this.popCloseIv = popCloseIv;
    this.popSaveTv = popSaveTv;
    this.wheelDateView = wheelDateView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomWheelDateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomWheelDateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params suited to it; the manual addView below
    // decides attachment and needs parent to be non-null when the flag is true.
    View root = inflater.inflate(R.layout.custom_wheel_date_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomWheelDateLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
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

      id = R.id.wheel_date_view;
      // The lookup result is assigned to a DatePickerView, so a view with this id but of another
      // class fails with ClassCastException instead of the missing-view error.
      DatePickerView wheelDateView = ViewBindings.findChildViewById(rootView, id);
      if (wheelDateView == null) {
        break missingId;
      }

      return new CustomWheelDateLayoutBinding((LinearLayout) rootView, popCloseIv, popSaveTv,
          wheelDateView);
    }
    // Only reached through a break, so id names the missing view; getResourceName turns it into
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
