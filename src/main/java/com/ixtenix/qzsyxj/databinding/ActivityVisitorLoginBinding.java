/*
 * Wraps the visitor login layout's LinearLayout root, and exposes nothing but that root because
 * the binding holds no child views.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixtenix.qzsyxj.R;

public final class ActivityVisitorLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityVisitorLoginBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitorLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitorLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since it is added there directly.
    View root = inflater.inflate(R.layout.activity_visitor_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitorLoginBinding bind(@NonNull View rootView) {
    // The check is made at run time, because the NonNull annotation alone stops nothing, so a null
    // root fails here with a short message instead of later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens, so the only requirement on the view is that it is a LinearLayout;
    // any other type throws ClassCastException.
    return new ActivityVisitorLoginBinding((LinearLayout) rootView);
  }
}
