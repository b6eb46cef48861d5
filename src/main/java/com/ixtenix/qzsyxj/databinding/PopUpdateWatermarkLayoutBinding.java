/*
 * Binds pop_update_watermark_layout: a LinearLayout root with an alpha SeekBar and its value text
 * plus their LinearLayout, close and confirm icons, a list, a title text and a preview image with
 * a FrameLayout. The inflate overloads produce the view tree and hand it to bind, which resolves
 * all nine children in a fixed order and stops with a NullPointerException at the first one not
 * found. Once constructed, the object only hands out the views it was given and keeps no other
 * state.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;

public final class PopUpdateWatermarkLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A SeekBar rather than a plain ProgressBar, so the child bound here must be a SeekBar for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final SeekBar alphaProgressBar;

  /**
   * Separate from alphaProgressBar; nothing in this class keeps its text in step with the bar.
   */
  @NonNull
  public final TextView alphaProgressTv;

  /**
   * Looked up after alphaProgressBar and alphaProgressTv, so if the whole alpha group is absent
   * the error names alpha_progress_bar.
   */
  @NonNull
  public final LinearLayout popAlphaLayout;

  @NonNull
  public final ImageView popCloseIv;

  @NonNull
  public final ImageView popConfirmIv;

  @NonNull
  public final RecyclerView popListRv;

  @NonNull
  public final TextView popUpdateTitle;

  @NonNull
  public final ImageView watermarkPreviewIv;

  /**
   * Last in lookup order; it is reported missing only when the eight earlier children were all
   * found.
   */
  @NonNull
  public final FrameLayout watermarkPreviewLayout;

  private PopUpdateWatermarkLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar alphaProgressBar, @NonNull TextView alphaProgressTv,
      @NonNull LinearLayout popAlphaLayout, @NonNull ImageView popCloseIv,
      @NonNull ImageView popConfirmIv, @NonNull RecyclerView popListRv,
      @NonNull TextView popUpdateTitle, @NonNull ImageView watermarkPreviewIv,
      @NonNull FrameLayout watermarkPreviewLayout) {
    this.rootView = rootView;
    this.alphaProgressBar = alphaProgressBar;
    this.alphaProgressTv = alphaProgressTv;
    this.popAlphaLayout = popAlphaLayout;
    this.popCloseIv = popCloseIv;
    this.popConfirmIv = popConfirmIv;
    this.popListRv = popListRv;
    this.popUpdateTitle = popUpdateTitle;
    this.watermarkPreviewIv = watermarkPreviewIv;
    this.watermarkPreviewLayout = watermarkPreviewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpdateWatermarkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpdateWatermarkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so it returns the layout root; the parent only contributes
    // layout params when non-null.
    View root = inflater.inflate(R.layout.pop_update_watermark_layout, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpdateWatermarkLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // The assignment to id before each lookup is what lets the error path name the missing child.
    missingId: {
      id = R.id.alpha_progress_bar;
      SeekBar alphaProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (alphaProgressBar == null) {
        break missingId;
      }

      id = R.id.alpha_progress_tv;
      TextView alphaProgressTv = ViewBindings.findChildViewById(rootView, id);
      if (alphaProgressTv == null) {
        break missingId;
      }

      id = R.id.pop_alpha_layout;
      LinearLayout popAlphaLayout = ViewBindings.findChildViewById(rootView, id);
      if (popAlphaLayout == null) {
        break missingId;
      }

      // pop_close_iv and pop_list_rv are also IDs in pop_select_location_layout, but each binding
      // searches only below its own root.
      id = R.id.pop_close_iv;
      ImageView popCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (popCloseIv == null) {
        break missingId;
      }

      id = R.id.pop_confirm_iv;
      ImageView popConfirmIv = ViewBindings.findChildViewById(rootView, id);
      if (popConfirmIv == null) {
        break missingId;
      }

      id = R.id.pop_list_rv;
      RecyclerView popListRv = ViewBindings.findChildViewById(rootView, id);
      if (popListRv == null) {
        break missingId;
      }

      id = R.id.pop_update_title;
      TextView popUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (popUpdateTitle == null) {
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

      // All nine children are in hand; the cast of the root is the only remaining way to fail.
      return new PopUpdateWatermarkLayoutBinding((LinearLayout) rootView, alphaProgressBar,
          alphaProgressTv, popAlphaLayout, popCloseIv, popConfirmIv, popListRv, popUpdateTitle,
          watermarkPreviewIv, watermarkPreviewLayout);
    }
    // Example: a root lacking only pop_update_title reaches here with id equal to
    // R.id.pop_update_title after six successful lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
