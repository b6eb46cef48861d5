/*
 * Binds pop_upload_success_layout, a LinearLayout root holding three text views. inflate builds
 * the tree and calls bind, which looks each text up in turn and either constructs the binding with
 * all three or throws NullPointerException naming the first absent ID.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;

public final class PopUploadSuccessLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView popContentTv;

  @NonNull
  public final TextView popTitleTv;

  @NonNull
  public final TextView popViewTv;

  private PopUploadSuccessLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView popContentTv, @NonNull TextView popTitleTv, @NonNull TextView popViewTv) {
    this.rootView = rootView;
    this.popContentTv = popContentTv;
    this.popTitleTv = popTitleTv;
    this.popViewTv = popViewTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUploadSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUploadSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, which is what bind expects.
    View root = inflater.inflate(R.layout.pop_upload_success_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUploadSuccessLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.pop_content_tv;
      TextView popContentTv = ViewBindings.findChildViewById(rootView, id);
      if (popContentTv == null) {
        break missingId;
      }

      // pop_title_tv is also the title ID in pop_upload_progress_layout; this lookup stays within
      // this binding's root.
      id = R.id.pop_title_tv;
      TextView popTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (popTitleTv == null) {
        break missingId;
      }

      id = R.id.pop_view_tv;
      TextView popViewTv = ViewBindings.findChildViewById(rootView, id);
      if (popViewTv == null) {
        break missingId;
      }

      // All three texts are non-null here; only the LinearLayout cast can still fail.
      return new PopUploadSuccessLayoutBinding((LinearLayout) rootView, popContentTv, popTitleTv,
          popViewTv);
    }
    // If pop_content_tv is the missing one, the other two lookups are skipped and that ID is the
    // one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
