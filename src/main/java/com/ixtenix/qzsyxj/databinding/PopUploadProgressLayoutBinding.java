/*
 * Binds pop_upload_progress_layout, a LinearLayout root with a progress bar and a title text. Both
 * inflate overloads end in bind, which finds the two children by ID and throws
 * NullPointerException naming whichever is missing first.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;

public final class PopUploadProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the base ProgressBar, so any ProgressBar subclass with this ID binds.
   */
  @NonNull
  public final ProgressBar popProgressBar;

  @NonNull
  public final TextView popTitleTv;

  private PopUploadProgressLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar popProgressBar, @NonNull TextView popTitleTv) {
    this.rootView = rootView;
    this.popProgressBar = popProgressBar;
    this.popTitleTv = popTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUploadProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUploadProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; the optional parent only sets up layout params, and
    // attachment, if asked for, happens next.
    View root = inflater.inflate(R.layout.pop_upload_progress_layout, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUploadProgressLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Checked first, so if both children are missing the error names pop_progress_bar.
      id = R.id.pop_progress_bar;
      ProgressBar popProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (popProgressBar == null) {
        break missingId;
      }

      id = R.id.pop_title_tv;
      TextView popTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (popTitleTv == null) {
        break missingId;
      }

      return new PopUploadProgressLayoutBinding((LinearLayout) rootView, popProgressBar,
          popTitleTv);
    }
    // Worked case: progress bar found, title missing, so id is R.id.pop_title_tv and the message
    // ends with id/pop_title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
