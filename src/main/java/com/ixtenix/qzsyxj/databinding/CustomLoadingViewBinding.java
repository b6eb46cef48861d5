/*
 * Binds the loading layout, a LinearLayout root with an icon, an inner LinearLayout, a tip text
 * and a progress bar, to final typed fields. The inflate overloads load the layout and hand its
 * root to bind. bind checks the four child ids in order and either builds the binding or throws,
 * naming the first id it could not find.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;

public final class CustomLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLoadingIcon;

  @NonNull
  public final LinearLayout loadingLl;

  @NonNull
  public final TextView loadingTvTip;

  @NonNull
  public final ProgressBar progressBar;

  private CustomLoadingViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLoadingIcon, @NonNull LinearLayout loadingLl,
      @NonNull TextView loadingTvTip, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.ivLoadingIcon = ivLoadingIcon;
    this.loadingLl = loadingLl;
    this.loadingTvTip = loadingTvTip;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached; the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand only when asked; a null parent combined with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.custom_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomLoadingViewBinding bind(@NonNull View rootView) {
    int id;
    // Ids resolve in field order. If loading_tv_tip is missing, id already holds it when the break
    // leaves the block, so the message names it and progressBar is never looked up.
    missingId: {
      id = R.id.iv_loading_icon;
      ImageView ivLoadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingIcon == null) {
        break missingId;
      }

      id = R.id.loading_ll;
      LinearLayout loadingLl = ViewBindings.findChildViewById(rootView, id);
      if (loadingLl == null) {
        break missingId;
      }

      id = R.id.loading_tv_tip;
      TextView loadingTvTip = ViewBindings.findChildViewById(rootView, id);
      if (loadingTvTip == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Succeeds only when the root is a LinearLayout; otherwise this cast throws even though all
      // four children were found.
      return new CustomLoadingViewBinding((LinearLayout) rootView, ivLoadingIcon, loadingLl,
          loadingTvTip, progressBar);
    }
    // The resource name of the first missing id goes into the NullPointerException message, so a
    // broken layout fails here instead of handing back a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
