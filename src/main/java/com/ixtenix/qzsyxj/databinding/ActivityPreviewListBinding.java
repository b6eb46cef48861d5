/*
 * Gives typed access to the activity_preview_list layout: a LinearLayout root holding a
 * ViewPager2, a TextView and four ImageViews. Both inflate overloads lead into bind, which
 * resolves each child by id once and throws if any is absent. Code holding an instance can
 * therefore use the public final fields without lookups or null checks.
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
import androidx.viewpager2.widget.ViewPager2;

import com.ixtenix.qzsyxj.R;

public final class ActivityPreviewListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mediaDeleteIv;

  @NonNull
  public final ViewPager2 mediaPager;

  @NonNull
  public final TextView mediaTitleTv;

  @NonNull
  public final ImageView previewBackIv;

  @NonNull
  public final ImageView previewDownloadIv;

  @NonNull
  public final ImageView previewShareIv;

  private ActivityPreviewListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mediaDeleteIv, @NonNull ViewPager2 mediaPager,
      @NonNull TextView mediaTitleTv, @NonNull ImageView previewBackIv,
      @NonNull ImageView previewDownloadIv, @NonNull ImageView previewShareIv) {
    this.rootView = rootView;
    this.mediaDeleteIv = mediaDeleteIv;
    this.mediaPager = mediaPager;
    this.mediaTitleTv = mediaTitleTv;
    this.previewBackIv = previewBackIv;
    this.previewDownloadIv = previewDownloadIv;
    this.previewShareIv = previewShareIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout's own root, which bind
    // then casts; letting the inflater attach would return parent instead. If attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_preview_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id still in "id".
    int id;
    // Lookups run in field order and the first null ends the block, so only that id is reported: a
    // layout lacking media_pager leaves id equal to R.id.media_pager, whatever follows it.
    missingId: {
      id = R.id.media_delete_iv;
      ImageView mediaDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (mediaDeleteIv == null) {
        break missingId;
      }

      id = R.id.media_pager;
      ViewPager2 mediaPager = ViewBindings.findChildViewById(rootView, id);
      if (mediaPager == null) {
        break missingId;
      }

      id = R.id.media_title_tv;
      TextView mediaTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (mediaTitleTv == null) {
        break missingId;
      }

      id = R.id.preview_back_iv;
      ImageView previewBackIv = ViewBindings.findChildViewById(rootView, id);
      if (previewBackIv == null) {
        break missingId;
      }

      id = R.id.preview_download_iv;
      ImageView previewDownloadIv = ViewBindings.findChildViewById(rootView, id);
      if (previewDownloadIv == null) {
        break missingId;
      }

      id = R.id.preview_share_iv;
      ImageView previewShareIv = ViewBindings.findChildViewById(rootView, id);
      if (previewShareIv == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast needs the layout's root to be a
      // LinearLayout.
      return new ActivityPreviewListBinding((LinearLayout) rootView, mediaDeleteIv, mediaPager,
          mediaTitleTv, previewBackIv, previewDownloadIv, previewShareIv);
    }
    // Resolves the int id to its full resource name, such as com.ixtenix.qzsyxj:id/media_pager, so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
