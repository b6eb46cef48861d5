/*
 * Wraps the views of the fragment_preview_list resource: a ViewPager2 of media, a title TextView,
 * and back, download, share and delete icons. inflate creates the layout and passes its root to
 * bind, which resolves the six ids in a fixed order and either returns a binding holding all of
 * them or throws a NullPointerException naming the first one it could not find.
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

public final class FragmentPreviewListBinding implements ViewBinding {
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

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private FragmentPreviewListBinding(@NonNull LinearLayout rootView,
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
  public static FragmentPreviewListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root carries no parent-specific
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through the inflater would make it return the parent, so attachment is done by
    // addView below and bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.fragment_preview_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewListBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Every failed lookup breaks out of this block with id left at the view just searched for, so
    // the order of the lookups below decides which id is reported when several are absent.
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

      // Reached only when all six lookups succeed; the cast requires the layout's top element to
      // be a LinearLayout.
      return new FragmentPreviewListBinding((LinearLayout) rootView, mediaDeleteIv, mediaPager,
          mediaTitleTv, previewBackIv, previewDownloadIv, previewShareIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
