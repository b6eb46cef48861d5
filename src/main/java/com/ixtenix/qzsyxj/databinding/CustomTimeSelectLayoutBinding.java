/*
 * Binds the time selection layout, a LinearLayout root with date and time labels and values, a
 * time format row with its text, close and save controls, and a CustomSwitchView, to final fields.
 * bind resolves the nine child ids in declaration order and stops at the first absent one,
 * throwing with its resource name. Otherwise it casts the root and builds the binding through the
 * private constructor. The inflate overloads only load the layout, optionally attach it, and
 * delegate to bind.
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
import com.ixtenix.qzsyxj.view.CustomSwitchView;

public final class CustomTimeSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customDateLabelTv;

  @NonNull
  public final TextView customDateTv;

  @NonNull
  public final LinearLayout customTimeFormatLayout;

  @NonNull
  public final TextView customTimeFormatTv;

  @NonNull
  public final TextView customTimeLabelTv;

  @NonNull
  public final TextView customTimeTv;

  @NonNull
  public final ImageView popCloseIv;

  @NonNull
  public final TextView popSaveTv;

  /**
   * Looked up last, so a layout without time_custom_sv fails only after the eight other lookups
   * have succeeded.
   */
  @NonNull
  public final CustomSwitchView timeCustomSv;

  /**
   * Private, so instances in this class come only from bind, after all nine children have been
   * found.
   */
  private CustomTimeSelectLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customDateLabelTv, @NonNull TextView customDateTv,
      @NonNull LinearLayout customTimeFormatLayout, @NonNull TextView customTimeFormatTv,
      @NonNull TextView customTimeLabelTv, @NonNull TextView customTimeTv,
      @NonNull ImageView popCloseIv, @NonNull TextView popSaveTv,
      @NonNull CustomSwitchView timeCustomSv) {
    this.rootView = rootView;
    this.customDateLabelTv = customDateLabelTv;
    this.customDateTv = customDateTv;
    this.customTimeFormatLayout = customTimeFormatLayout;
    this.customTimeFormatTv = customTimeFormatTv;
    this.customTimeLabelTv = customTimeLabelTv;
    this.customTimeTv = customTimeTv;
    this.popCloseIv = popCloseIv;
    this.popSaveTv = popSaveTv;
    this.timeCustomSv = timeCustomSv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTimeSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTimeSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent only for layout params during inflation; attaching is done by the addView
    // call below, which throws if attachToParent is true and the parent is null.
    View root = inflater.inflate(R.layout.custom_time_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTimeSelectLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup is confined to this root, so ids such as pop_close_iv that other layouts also
    // declare resolve to this layout's views. Lookups stop at the first miss: with custom_time_tv
    // absent, five lookups succeed, id holds R.id.custom_time_tv at the break, and the last three
    // are never searched.
    missingId: {
      id = R.id.custom_date_label_tv;
      TextView customDateLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (customDateLabelTv == null) {
        break missingId;
      }

      id = R.id.custom_date_tv;
      TextView customDateTv = ViewBindings.findChildViewById(rootView, id);
      if (customDateTv == null) {
        break missingId;
      }

      id = R.id.custom_time_format_layout;
      LinearLayout customTimeFormatLayout = ViewBindings.findChildViewById(rootView, id);
      if (customTimeFormatLayout == null) {
        break missingId;
      }

      id = R.id.custom_time_format_tv;
      TextView customTimeFormatTv = ViewBindings.findChildViewById(rootView, id);
      if (customTimeFormatTv == null) {
        break missingId;
      }

      id = R.id.custom_time_label_tv;
      TextView customTimeLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (customTimeLabelTv == null) {
        break missingId;
      }

      id = R.id.custom_time_tv;
      TextView customTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (customTimeTv == null) {
        break missingId;
      }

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

      id = R.id.time_custom_sv;
      CustomSwitchView timeCustomSv = ViewBindings.findChildViewById(rootView, id);
      if (timeCustomSv == null) {
        break missingId;
      }

      // The nine children are all non-null at this point; the cast adds the requirement that the
      // root be a LinearLayout.
      return new CustomTimeSelectLayoutBinding((LinearLayout) rootView, customDateLabelTv,
          customDateTv, customTimeFormatLayout, customTimeFormatTv, customTimeLabelTv,
          customTimeTv, popCloseIv, popSaveTv, timeCustomSv);
    }
    // Turns the first missing id into its resource name and throws NullPointerException, so no
    // binding with a null field is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
