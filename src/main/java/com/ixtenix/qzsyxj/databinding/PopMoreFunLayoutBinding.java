/*
 * Binds the pop_more_fun_layout resource. Under a LinearLayout root it requires four groups, named
 * countdown, guideline, quality and ratio, each made of a LinearLayout, an ImageView and a
 * TextView, twelve views in all. inflate builds the tree and hands its root to bind, which looks
 * up every id. bind returns a binding only when all twelve exist, and otherwise throws a
 * NullPointerException naming the first absent id. Callers reach each group through its three
 * public final fields.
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

/**
 * Only bind can create an instance, because the constructor is private.
 */
public final class PopMoreFunLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView funCountdownIv;

  /**
   * Typed as LinearLayout, so the view with this id in the layout must be a LinearLayout or a
   * subclass, or the assignment in bind fails its implicit cast.
   */
  @NonNull
  public final LinearLayout funCountdownLayout;

  @NonNull
  public final TextView funCountdownTv;

  @NonNull
  public final ImageView funGuidelineIv;

  @NonNull
  public final LinearLayout funGuidelineLayout;

  @NonNull
  public final TextView funGuidelineTv;

  @NonNull
  public final ImageView funQualityIv;

  @NonNull
  public final LinearLayout funQualityLayout;

  @NonNull
  public final TextView funQualityTv;

  @NonNull
  public final ImageView funRatioIv;

  @NonNull
  public final LinearLayout funRatioLayout;

  @NonNull
  public final TextView funRatioTv;

  private PopMoreFunLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView funCountdownIv, @NonNull LinearLayout funCountdownLayout,
      @NonNull TextView funCountdownTv, @NonNull ImageView funGuidelineIv,
      @NonNull LinearLayout funGuidelineLayout, @NonNull TextView funGuidelineTv,
      @NonNull ImageView funQualityIv, @NonNull LinearLayout funQualityLayout,
      @NonNull TextView funQualityTv, @NonNull ImageView funRatioIv,
      @NonNull LinearLayout funRatioLayout, @NonNull TextView funRatioTv) {
    this.rootView = rootView;
    this.funCountdownIv = funCountdownIv;
    this.funCountdownLayout = funCountdownLayout;
    this.funCountdownTv = funCountdownTv;
    this.funGuidelineIv = funGuidelineIv;
    this.funGuidelineLayout = funGuidelineLayout;
    this.funGuidelineTv = funGuidelineTv;
    this.funQualityIv = funQualityIv;
    this.funQualityLayout = funQualityLayout;
    this.funQualityTv = funQualityTv;
    this.funRatioIv = funRatioIv;
    this.funRatioLayout = funRatioLayout;
    this.funRatioTv = funRatioTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root carries no LayoutParams until the caller adds it
   * somewhere.
   */
  @NonNull
  public static PopMoreFunLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopMoreFunLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attachment is done below so that bind
    // gets the inflated root, not the parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.pop_more_fun_layout, parent, false);
    // A true flag with a null parent throws NullPointerException from the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopMoreFunLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so at a break id names the view that was missing. If
    // fun_quality_iv is absent, the six countdown and guideline lookups succeed and id is
    // R.id.fun_quality_iv. fun_quality_layout and the later ids are never tried.
    missingId: {
      id = R.id.fun_countdown_iv;
      // The lookup is generic, so a view of the wrong class under this id throws
      // ClassCastException on assignment instead of giving null.
      ImageView funCountdownIv = ViewBindings.findChildViewById(rootView, id);
      if (funCountdownIv == null) {
        break missingId;
      }

      id = R.id.fun_countdown_layout;
      LinearLayout funCountdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (funCountdownLayout == null) {
        break missingId;
      }

      id = R.id.fun_countdown_tv;
      TextView funCountdownTv = ViewBindings.findChildViewById(rootView, id);
      if (funCountdownTv == null) {
        break missingId;
      }

      id = R.id.fun_guideline_iv;
      ImageView funGuidelineIv = ViewBindings.findChildViewById(rootView, id);
      if (funGuidelineIv == null) {
        break missingId;
      }

      id = R.id.fun_guideline_layout;
      LinearLayout funGuidelineLayout = ViewBindings.findChildViewById(rootView, id);
      if (funGuidelineLayout == null) {
        break missingId;
      }

      id = R.id.fun_guideline_tv;
      TextView funGuidelineTv = ViewBindings.findChildViewById(rootView, id);
      if (funGuidelineTv == null) {
        break missingId;
      }

      id = R.id.fun_quality_iv;
      ImageView funQualityIv = ViewBindings.findChildViewById(rootView, id);
      if (funQualityIv == null) {
        break missingId;
      }

      id = R.id.fun_quality_layout;
      LinearLayout funQualityLayout = ViewBindings.findChildViewById(rootView, id);
      if (funQualityLayout == null) {
        break missingId;
      }

      id = R.id.fun_quality_tv;
      TextView funQualityTv = ViewBindings.findChildViewById(rootView, id);
      if (funQualityTv == null) {
        break missingId;
      }

      id = R.id.fun_ratio_iv;
      ImageView funRatioIv = ViewBindings.findChildViewById(rootView, id);
      if (funRatioIv == null) {
        break missingId;
      }

      id = R.id.fun_ratio_layout;
      LinearLayout funRatioLayout = ViewBindings.findChildViewById(rootView, id);
      if (funRatioLayout == null) {
        break missingId;
      }

      id = R.id.fun_ratio_tv;
      TextView funRatioTv = ViewBindings.findChildViewById(rootView, id);
      if (funRatioTv == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new PopMoreFunLayoutBinding((LinearLayout) rootView, funCountdownIv, funCountdownLayout,
          funCountdownTv, funGuidelineIv, funGuidelineLayout, funGuidelineTv, funQualityIv,
          funQualityLayout, funQualityTv, funRatioIv, funRatioLayout, funRatioTv);
    }
    // getResourceName gives the package:type/entry form, for example ending in id/fun_quality_iv
    // for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
