/*
 * Binds the switch view layout, a FrameLayout root holding a MagicIndicator. Only the indicator is
 * looked up by id. switchRootLayout is the root view itself, so the switchRootLayout field and
 * getRoot return the same object.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class CustomSwitchViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MagicIndicator switchIndicator;

  /**
   * Same instance as rootView, set in bind; it exposes the root as a public field alongside
   * getRoot.
   */
  @NonNull
  public final FrameLayout switchRootLayout;

  private CustomSwitchViewBinding(@NonNull FrameLayout rootView,
      @NonNull MagicIndicator switchIndicator, @NonNull FrameLayout switchRootLayout) {
    this.rootView = rootView;
    this.switchIndicator = switchIndicator;
    this.switchRootLayout = switchRootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSwitchViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached, then binds.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSwitchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout params; adding to it happens by hand when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.custom_switch_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSwitchViewBinding bind(@NonNull View rootView) {
    // A missing indicator throws NullPointerException naming switch_indicator before the root is
    // cast.
    MagicIndicator switchIndicator = ViewBindings.findChildViewById(rootView, R.id.switch_indicator);
    if (switchIndicator == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName( R.id.switch_indicator)));
    }
    // The root view itself is the switch root layout
    FrameLayout switchRootLayout = (FrameLayout) rootView;

    // Both the root argument and switchRootLayout come from casting the same rootView; a
    // non-FrameLayout root already throws ClassCastException at the earlier cast.
    return new CustomSwitchViewBinding((FrameLayout) rootView, switchIndicator, switchRootLayout);
  }
}
