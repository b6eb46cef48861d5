/*
 * Binds pop_sticker_wm_layout: a LinearLayout root holding confirm, hide and search icons, a
 * preview image with a FrameLayout, a MagicIndicator title strip and a ViewPager2 of watermark
 * pages. inflate builds the tree, optionally adds it to a parent, and passes it to bind, which
 * resolves the seven children by ID in declaration order and throws NullPointerException naming
 * the first one not found. A returned instance therefore has every field set.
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

public final class PopStickerWmLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView popConfirmIv;

  @NonNull
  public final ImageView popHideIv;

  @NonNull
  public final ImageView popSearchIv;

  /**
   * Looked up independently of stickerPreviewLayout; bind does not check that this image sits
   * inside that FrameLayout.
   */
  @NonNull
  public final ImageView stickerPreviewIv;

  @NonNull
  public final FrameLayout stickerPreviewLayout;

  @NonNull
  public final MagicIndicator titleIndicator;

  /**
   * Typed as ViewPager2, so the child with this ID must be that class; a child of another type
   * fails with ClassCastException when bind assigns the generic lookup result.
   */
  @NonNull
  public final ViewPager2 watermarkListPager;

  private PopStickerWmLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView popConfirmIv, @NonNull ImageView popHideIv, @NonNull ImageView popSearchIv,
      @NonNull ImageView stickerPreviewIv, @NonNull FrameLayout stickerPreviewLayout,
      @NonNull MagicIndicator titleIndicator, @NonNull ViewPager2 watermarkListPager) {
    this.rootView = rootView;
    this.popConfirmIv = popConfirmIv;
    this.popHideIv = popHideIv;
    this.popSearchIv = popSearchIv;
    this.stickerPreviewIv = stickerPreviewIv;
    this.stickerPreviewLayout = stickerPreviewLayout;
    this.titleIndicator = titleIndicator;
    this.watermarkListPager = watermarkListPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopStickerWmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree; getRoot() has no parent until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopStickerWmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root instead of the parent, which is the
    // view bind needs.
    View root = inflater.inflate(R.layout.pop_sticker_wm_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopStickerWmLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Seven lookups follow; the first null result jumps to the error path below the block.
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

      id = R.id.pop_search_iv;
      ImageView popSearchIv = ViewBindings.findChildViewById(rootView, id);
      if (popSearchIv == null) {
        break missingId;
      }

      id = R.id.sticker_preview_iv;
      ImageView stickerPreviewIv = ViewBindings.findChildViewById(rootView, id);
      if (stickerPreviewIv == null) {
        break missingId;
      }

      id = R.id.sticker_preview_layout;
      // The preview container is checked after the preview image, so a layout missing both reports
      // sticker_preview_iv.
      FrameLayout stickerPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickerPreviewLayout == null) {
        break missingId;
      }

      id = R.id.title_indicator;
      MagicIndicator titleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (titleIndicator == null) {
        break missingId;
      }

      id = R.id.watermark_list_pager;
      ViewPager2 watermarkListPager = ViewBindings.findChildViewById(rootView, id);
      if (watermarkListPager == null) {
        break missingId;
      }

      return new PopStickerWmLayoutBinding((LinearLayout) rootView, popConfirmIv, popHideIv,
          popSearchIv, stickerPreviewIv, stickerPreviewLayout, titleIndicator, watermarkListPager);
    }
    // id still holds the failing lookup's ID, since each step assigns id before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
