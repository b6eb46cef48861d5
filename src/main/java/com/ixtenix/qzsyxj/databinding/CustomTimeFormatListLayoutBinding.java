/*
 * Binds the time format list layout, a LinearLayout root with a close image, a save text and a
 * RecyclerView, to final fields. The inflate overloads load the layout and pass its root to bind.
 * bind resolves the three ids in order and builds the binding, or throws with the resource name of
 * the first id it could not find.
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

public final class CustomTimeFormatListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView popCloseIv;

  @NonNull
  public final TextView popSaveTv;

  @NonNull
  public final RecyclerView recyclerView;

  private CustomTimeFormatListLayoutBinding(@NonNull LinearLayout rootView,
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
  public static CustomTimeFormatListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTimeFormatListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; a requested attach is done by the following addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_time_format_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTimeFormatListLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run close, save, list and stop at the first null. If recyclerView is absent, id
    // holds R.id.recyclerView at the break after two successful lookups, so that is the id named
    // below.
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

      // The root must be a LinearLayout; any other root type throws ClassCastException even when
      // every child was found.
      return new CustomTimeFormatListLayoutBinding((LinearLayout) rootView, popCloseIv, popSaveTv,
          recyclerView);
    }
    // Reached only by a break, so the message names exactly one id, the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
