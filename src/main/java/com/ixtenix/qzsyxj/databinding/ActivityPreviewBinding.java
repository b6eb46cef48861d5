/*
 * Binds the preview screen, which holds a SubsamplingScaleImageView for pictures, a GSY
 * StandardGSYVideoPlayer inside its own frame, and image buttons for back, download, share and
 * play. inflate creates the tree from activity_preview and optionally adds it to a parent. bind
 * then looks up the eight views in a fixed order. It returns a binding only when all eight are
 * found, and otherwise throws for the first id that is absent.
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

/**
 * The only way to get an instance is through bind, so its fields are never null when handed out.
 */
public final class ActivityPreviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView previewBackIv;

    /**
     * previewContainer and previewVideoLayout are both FrameLayouts, and bind requires both to be
     * present.
     */
    @NonNull
    public final FrameLayout previewContainer;

    @NonNull
    public final ImageView previewDownloadIv;

    /**
     * Typed as SubsamplingScaleImageView, so the view with this id must be that class or a
     * subclass.
     */
    @NonNull
    public final SubsamplingScaleImageView previewPicIv;

    /**
     * Held as StandardGSYVideoPlayer, so callers can use that player's methods directly through
     * this field.
     */
    @NonNull
    public final StandardGSYVideoPlayer previewPlayView;

    @NonNull
    public final ImageView previewShareIv;

    @NonNull
    public final FrameLayout previewVideoLayout;

    @NonNull
    public final ImageView videoPlayIv;

    /**
     * Private, and the argument order must match the call at the end of bind.
     */
    private ActivityPreviewBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView previewBackIv, @NonNull FrameLayout previewContainer,
            @NonNull ImageView previewDownloadIv, @NonNull SubsamplingScaleImageView previewPicIv,
            @NonNull StandardGSYVideoPlayer previewPlayView, @NonNull ImageView previewShareIv,
            @NonNull FrameLayout previewVideoLayout, @NonNull ImageView videoPlayIv) {
        this.rootView = rootView;
        this.previewBackIv = previewBackIv;
        this.previewContainer = previewContainer;
        this.previewDownloadIv = previewDownloadIv;
        this.previewPicIv = previewPicIv;
        this.previewPlayView = previewPlayView;
        this.previewShareIv = previewShareIv;
        this.previewVideoLayout = previewVideoLayout;
        this.videoPlayIv = videoPlayIv;
    }

    /**
     * Returns the root as a LinearLayout, which matches the cast in bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the root's layout params come only from the layout
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching the root. A given parent still provides the
        // layout params the root is inflated with.
        View root = inflater.inflate(R.layout.activity_preview, parent, false);
        // Attaching happens only on request and requires parent to be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the optional addView, so a missing view is reported after the root
        // has joined the parent.
        return bind(root);
    }

    @NonNull
    public static ActivityPreviewBinding bind(@NonNull View rootView) {
        // Declared before the block so the error path after it can read the last attempted id.
        int id;
        // A break from this labeled block is the single route to the exception; a full pass
        // returns from inside.
        missingId: {
            // Setting id before each lookup keeps it pointing at the view currently being searched
            // for.
            id = R.id.preview_back_iv;
            ImageView previewBackIv = ViewBindings.findChildViewById(rootView, id);
            if (previewBackIv == null) {
                break missingId;
            }

            id = R.id.preview_container;
            FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
            if (previewContainer == null) {
                break missingId;
            }

            id = R.id.preview_download_iv;
            ImageView previewDownloadIv = ViewBindings.findChildViewById(rootView, id);
            if (previewDownloadIv == null) {
                break missingId;
            }

            id = R.id.preview_pic_iv;
            SubsamplingScaleImageView previewPicIv = ViewBindings.findChildViewById(rootView, id);
            if (previewPicIv == null) {
                break missingId;
            }

            // For example, if the video player is missing but the first four views exist, id is
            // R.id.preview_play_view when the lookup returns null. The break then skips the share,
            // video-layout and play lookups.
            id = R.id.preview_play_view;
            StandardGSYVideoPlayer previewPlayView = ViewBindings.findChildViewById(rootView, id);
            if (previewPlayView == null) {
                break missingId;
            }

            id = R.id.preview_share_iv;
            ImageView previewShareIv = ViewBindings.findChildViewById(rootView, id);
            if (previewShareIv == null) {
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

            // Reached only after eight non-null checks. The cast requires the root to be a
            // LinearLayout.
            return new ActivityPreviewBinding((LinearLayout) rootView, previewBackIv,
                    previewContainer, previewDownloadIv, previewPicIv, previewPlayView,
                    previewShareIv, previewVideoLayout, videoPlayIv);
        }
        // The message names the view by its full resource name, e.g.
        // com.ixtenix.qzsyxj:id/preview_play_view.
        String missingId = rootView.getResources().getResourceName(id);
        // Only one missing view is named per failure, because the checks stop at the first null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
