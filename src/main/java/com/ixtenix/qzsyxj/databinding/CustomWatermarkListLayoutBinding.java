/*
 * Wraps the views of the custom_watermark_list_layout resource: confirm and hide icons, a
 * MagicIndicator, a ViewPager2, and a preview image inside a preview FrameLayout. Callers get an
 * instance from inflate, which inflates and optionally attaches the layout, or from bind on an
 * existing root. bind resolves the six ids in a fixed order and throws on the first that is
 * missing, so any returned object has every field set.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixtenix.qzsyxj.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class CustomWatermarkListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView popConfirmIv;

  @NonNull
  public final ImageView popHideIv;

  @NonNull
  public final MagicIndicator titleIndicator;

  @NonNull
  public final ViewPager2 watermarkListPager;

  @NonNull
  public final ImageView watermarkPreviewIv;

  @NonNull
  public final FrameLayout watermarkPreviewLayout;

  /**
   * Private, so the only way to build one is through bind's full set of successful lookups.
   */
  private CustomWatermarkListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView popConfirmIv, @NonNull ImageView popHideIv,
      @NonNull MagicIndicator titleIndicator, @NonNull ViewPager2 watermarkListPager,
      @NonNull ImageView watermarkPreviewIv, @NonNull FrameLayout watermarkPreviewLayout) {
    this.rootView = rootView;
    this.popConfirmIv = popConfirmIv;
    this.popHideIv = popHideIv;
    this.titleIndicator = titleIndicator;
    this.watermarkListPager = watermarkListPager;
    this.watermarkPreviewIv = watermarkPreviewIv;
    this.watermarkPreviewLayout = watermarkPreviewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomWatermarkListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from one; a container that later
    // adds it through addView falls back to its own defaults unless the caller supplies params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomWatermarkListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through the inflater would return the parent instead of the inflated view, so it
    // is done by hand below and bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.custom_watermark_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomWatermarkListLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Each failed check breaks out of this block with id still holding the view just searched for;
    // only a full pass reaches the return.
    missingId: {
      id = R.id.pop_confirm_iv;
      ImageView popConfirmIv = ViewBindings.findChildViewById(rootView, id);
      if (popConfirmIv == null) {
        break missingId;
      }

      id = R.id.pop_hide_iv;
      ImageView popHideIv = ViewBindings.findChildViewById(rootView, id);
      if (popHideIv == null) {
        break missingId;
      }

      id = R.id.title_indicator;
      MagicIndicator titleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (titleIndicator == null) {
        break missingId;
      }

      // If both pop_hide_iv and watermark_list_pager were absent, the earlier pop_hide_iv check
      // breaks first, so only that name is reported.
      id = R.id.watermark_list_pager;
      ViewPager2 watermarkListPager = ViewBindings.findChildViewById(rootView, id);
      if (watermarkListPager == null) {
        break missingId;
      }

      id = R.id.watermark_preview_iv;
      ImageView watermarkPreviewIv = ViewBindings.findChildViewById(rootView, id);
      if (watermarkPreviewIv == null) {
        break missingId;
      }

      id = R.id.watermark_preview_layout;
      FrameLayout watermarkPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (watermarkPreviewLayout == null) {
        break missingId;
      }

      return new CustomWatermarkListLayoutBinding((LinearLayout) rootView, popConfirmIv, popHideIv,
          titleIndicator, watermarkListPager, watermarkPreviewIv, watermarkPreviewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
