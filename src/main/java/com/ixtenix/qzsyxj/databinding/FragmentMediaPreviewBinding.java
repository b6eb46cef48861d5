/*
 * Wraps the views of the fragment_media_preview resource: a container, a SubsamplingScaleImageView
 * for pictures, a StandardGSYVideoPlayer inside a video FrameLayout, and a play icon. A binding
 * comes from inflate, optionally attached to a parent, or from bind on an existing root; bind
 * resolves the five ids in order and throws naming the first that is absent.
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

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixtenix.qzsyxj.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public final class FragmentMediaPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final SubsamplingScaleImageView previewPicIv;

  @NonNull
  public final StandardGSYVideoPlayer previewPlayView;

  @NonNull
  public final FrameLayout previewVideoLayout;

  @NonNull
  public final ImageView videoPlayIv;

  /**
   * Called only from bind, so all five fields and the root are always set together.
   */
  private FragmentMediaPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout previewContainer, @NonNull SubsamplingScaleImageView previewPicIv,
      @NonNull StandardGSYVideoPlayer previewPlayView, @NonNull FrameLayout previewVideoLayout,
      @NonNull ImageView videoPlayIv) {
    this.rootView = rootView;
    this.previewContainer = previewContainer;
    this.previewPicIv = previewPicIv;
    this.previewPlayView = previewPlayView;
    this.previewVideoLayout = previewVideoLayout;
    this.videoPlayIv = videoPlayIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while telling the inflater not to attach gives the root layout params for
    // parent and keeps the returned view the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_media_preview, parent, false);
    // When attachToParent is true, parent must be non-null or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaPreviewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.preview_pic_iv;
      // Assignment to the library view type checks the found view's class; an element with this id
      // of another class throws ClassCastException rather than the missing-view error.
      SubsamplingScaleImageView previewPicIv = ViewBindings.findChildViewById(rootView, id);
      if (previewPicIv == null) {
        break missingId;
      }

      id = R.id.preview_play_view;
      // Same type check as above: the view with this id must be a StandardGSYVideoPlayer or a
      // subclass of it.
      StandardGSYVideoPlayer previewPlayView = ViewBindings.findChildViewById(rootView, id);
      if (previewPlayView == null) {
        break missingId;
      }

      id = R.id.preview_video_layout;
      FrameLayout previewVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewVideoLayout == null) {
        break missingId;
      }

      id = R.id.video_play_iv;
      ImageView videoPlayIv = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayIv == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so the layout's top element must be one.
      return new FragmentMediaPreviewBinding((LinearLayout) rootView, previewContainer,
          previewPicIv, previewPlayView, previewVideoLayout, videoPlayIv);
    }
    // Only breaks reach here; if preview_play_view were absent, previewContainer and previewPicIv
    // are found first and the message names preview_play_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
