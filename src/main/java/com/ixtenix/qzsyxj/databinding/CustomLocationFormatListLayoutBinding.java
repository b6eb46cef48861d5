/*
 * Binds the location format list layout, a LinearLayout root with a close image, a save text and a
 * RecyclerView, to final fields. Callers either inflate through one of the overloads or bind an
 * existing view. bind resolves the three ids in order, casts the root to LinearLayout and
 * constructs the binding; if any id is absent, it throws with the resource name of the first one
 * missing.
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

public final class CustomLocationFormatListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView popCloseIv;

  @NonNull
  public final TextView popSaveTv;

  @NonNull
  public final RecyclerView recyclerView;

  private CustomLocationFormatListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView popCloseIv, @NonNull TextView popSaveTv,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.popCloseIv = popCloseIv;
    this.popSaveTv = popSaveTv;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomLocationFormatListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomLocationFormatListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only during inflation; attaching happens on the next line,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_location_format_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomLocationFormatListLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Three lookups in the order close, save, list. A miss breaks here with id still set to the
    // failed lookup, so the exception below reports exactly one id, the earliest one missing.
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast ties this binding to a LinearLayout root and throws ClassCastException for any
      // other root type.
      return new CustomLocationFormatListLayoutBinding((LinearLayout) rootView, popCloseIv,
          popSaveTv, recyclerView);
    }
    // Only a break reaches this point, so the message names the id that was last assigned before
    // the lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
