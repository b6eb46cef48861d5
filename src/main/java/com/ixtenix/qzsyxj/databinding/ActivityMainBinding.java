/*
 * Wraps the inflated main-screen layout so callers can reach its 25 child views through typed
 * fields instead of repeated id lookups. The static inflate methods build the view tree and hand
 * it to bind, which looks up each required view in a fixed order and stops at the first one that
 * is absent. That missing id is reported in a NullPointerException. When every lookup succeeds,
 * bind passes the views to the private constructor, and the fields stay unchanged from then on.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;
import com.ixtenix.qzsyxj.view.CustomCameraView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Instances come only from bind, so a caller holding one can rely on every field pointing at a
 * view that was present when binding ran.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns the same object with its concrete
     * FrameLayout type.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * The public fields are final and set once in the constructor. They refer to the views inside
     * the tree, so changes made through them appear on screen.
     */
    @NonNull
    public final MagicIndicator functionIndicator;

    @NonNull
    public final LinearLayout mainAlbumLayout;

    @NonNull
    public final LinearLayout mainBottomLayout;

    @NonNull
    public final CustomCameraView mainCameraView;

    @NonNull
    public final ImageView mainLogoIv;

    @NonNull
    public final LinearLayout mainPreviewLayout;

    @NonNull
    public final LinearLayout mainRevokeLayout;

    @NonNull
    public final ImageView mainSettingIv;

    @NonNull
    public final ImageView mainShootIv;

    @NonNull
    public final FrameLayout mainTitleLayout;

    @NonNull
    public final LinearLayout mainWatermarkLayout;

    @NonNull
    public final ImageView mainWishIv;

    @NonNull
    public final FrameLayout permissionDeniedLayout;

    @NonNull
    public final TextView photoCompositionTv;

    @NonNull
    public final TextView photoDelaySecondTv;

    @NonNull
    public final TextView photoZoomTv;

    @NonNull
    public final TextView previewNumTv;

    @NonNull
    public final ImageView recordPauseIv;

    @NonNull
    public final ImageView recordingShootIv;

    @NonNull
    public final TextView skipSettingTv;

    /**
     * The four Space views draw nothing, but bind still requires them. A layout without any one of
     * them fails to bind.
     */
    @NonNull
    public final Space spaceEnd;

    @NonNull
    public final Space spacePause;

    @NonNull
    public final Space spaceSnapshot;

    @NonNull
    public final Space spaceStart;

    @NonNull
    public final TextView videoRecordTimeTv;

    /**
     * Private, so bind is the only way in. The parameter order must match the argument list at the
     * end of bind.
     */
    private ActivityMainBinding(@NonNull FrameLayout rootView,
            @NonNull MagicIndicator functionIndicator, @NonNull LinearLayout mainAlbumLayout,
            @NonNull LinearLayout mainBottomLayout, @NonNull CustomCameraView mainCameraView,
            @NonNull ImageView mainLogoIv, @NonNull LinearLayout mainPreviewLayout,
            @NonNull LinearLayout mainRevokeLayout, @NonNull ImageView mainSettingIv,
            @NonNull ImageView mainShootIv, @NonNull FrameLayout mainTitleLayout,
            @NonNull LinearLayout mainWatermarkLayout, @NonNull ImageView mainWishIv,
            @NonNull FrameLayout permissionDeniedLayout, @NonNull TextView photoCompositionTv,
            @NonNull TextView photoDelaySecondTv, @NonNull TextView photoZoomTv,
            @NonNull TextView previewNumTv, @NonNull ImageView recordPauseIv,
            @NonNull ImageView recordingShootIv, @NonNull TextView skipSettingTv,
            @NonNull Space spaceEnd, @NonNull Space spacePause, @NonNull Space spaceSnapshot,
            @NonNull Space spaceStart, @NonNull TextView videoRecordTimeTv) {
        this.rootView = rootView;
        this.functionIndicator = functionIndicator;
        this.mainAlbumLayout = mainAlbumLayout;
        this.mainBottomLayout = mainBottomLayout;
        this.mainCameraView = mainCameraView;
        this.mainLogoIv = mainLogoIv;
        this.mainPreviewLayout = mainPreviewLayout;
        this.mainRevokeLayout = mainRevokeLayout;
        this.mainSettingIv = mainSettingIv;
        this.mainShootIv = mainShootIv;
        this.mainTitleLayout = mainTitleLayout;
        this.mainWatermarkLayout = mainWatermarkLayout;
        this.mainWishIv = mainWishIv;
        this.permissionDeniedLayout = permissionDeniedLayout;
        this.photoCompositionTv = photoCompositionTv;
        this.photoDelaySecondTv = photoDelaySecondTv;
        this.photoZoomTv = photoZoomTv;
        this.previewNumTv = previewNumTv;
        this.recordPauseIv = recordPauseIv;
        this.recordingShootIv = recordingShootIv;
        this.skipSettingTv = skipSettingTv;
        this.spaceEnd = spaceEnd;
        this.spacePause = spacePause;
        this.spaceSnapshot = spaceSnapshot;
        this.spaceStart = spaceStart;
        this.videoRecordTimeTv = videoRecordTimeTv;
    }

    /**
     * The return type is narrowed from View to FrameLayout, which matches the cast that bind
     * applies to the root.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout params from a
     * container.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root. A non-null parent still
        // supplies layout params for it, and attaching is left to the explicit addView below.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attachment, so a missing view throws only once the root is
        // already in the parent.
        return bind(root);
    }

    /**
     * Works on any view tree from the activity_main layout, whether it came from inflate or was
     * inflated elsewhere. rootView must be a FrameLayout because of the cast in the return
     * statement.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that its last value is still readable after a
        // break.
        int id;
        // Breaking out of this block is the only way to reach the throw below. A normal finish
        // returns from inside it.
        missingId: {
            // Each step stores the id before the lookup, so when a lookup returns null, id already
            // names the view that was not found.
            id = R.id.function_indicator;
            MagicIndicator functionIndicator = ViewBindings.findChildViewById(rootView, id);
            if (functionIndicator == null) {
                break missingId;
            }

            id = R.id.main_album_layout;
            LinearLayout mainAlbumLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainAlbumLayout == null) {
                break missingId;
            }

            id = R.id.main_bottom_layout;
            LinearLayout mainBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainBottomLayout == null) {
                break missingId;
            }

            // For example, if main_camera_view is missing, the first three lookups succeed and id
            // is set to R.id.main_camera_view. The lookup then returns null and the block breaks
            // with that id. The remaining 21 lookups never run.
            id = R.id.main_camera_view;
            CustomCameraView mainCameraView = ViewBindings.findChildViewById(rootView, id);
            if (mainCameraView == null) {
                break missingId;
            }

            id = R.id.main_logo_iv;
            ImageView mainLogoIv = ViewBindings.findChildViewById(rootView, id);
            if (mainLogoIv == null) {
                break missingId;
            }

            id = R.id.main_preview_layout;
            LinearLayout mainPreviewLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainPreviewLayout == null) {
                break missingId;
            }

            id = R.id.main_revoke_layout;
            LinearLayout mainRevokeLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainRevokeLayout == null) {
                break missingId;
            }

            id = R.id.main_setting_iv;
            ImageView mainSettingIv = ViewBindings.findChildViewById(rootView, id);
            if (mainSettingIv == null) {
                break missingId;
            }

            id = R.id.main_shoot_iv;
            ImageView mainShootIv = ViewBindings.findChildViewById(rootView, id);
            if (mainShootIv == null) {
                break missingId;
            }

            id = R.id.main_title_layout;
            FrameLayout mainTitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainTitleLayout == null) {
                break missingId;
            }

            id = R.id.main_watermark_layout;
            LinearLayout mainWatermarkLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainWatermarkLayout == null) {
                break missingId;
            }

            id = R.id.main_wish_iv;
            ImageView mainWishIv = ViewBindings.findChildViewById(rootView, id);
            if (mainWishIv == null) {
                break missingId;
            }

            id = R.id.permission_denied_layout;
            FrameLayout permissionDeniedLayout = ViewBindings.findChildViewById(rootView, id);
            if (permissionDeniedLayout == null) {
                break missingId;
            }

            id = R.id.photo_composition_tv;
            TextView photoCompositionTv = ViewBindings.findChildViewById(rootView, id);
            if (photoCompositionTv == null) {
                break missingId;
            }

            id = R.id.photo_delay_second_tv;
            TextView photoDelaySecondTv = ViewBindings.findChildViewById(rootView, id);
            if (photoDelaySecondTv == null) {
                break missingId;
            }

            id = R.id.photo_zoom_tv;
            TextView photoZoomTv = ViewBindings.findChildViewById(rootView, id);
            if (photoZoomTv == null) {
                break missingId;
            }

            id = R.id.preview_num_tv;
            TextView previewNumTv = ViewBindings.findChildViewById(rootView, id);
            if (previewNumTv == null) {
                break missingId;
            }

            id = R.id.record_pause_iv;
            ImageView recordPauseIv = ViewBindings.findChildViewById(rootView, id);
            if (recordPauseIv == null) {
                break missingId;
            }

            id = R.id.recording_shoot_iv;
            ImageView recordingShootIv = ViewBindings.findChildViewById(rootView, id);
            if (recordingShootIv == null) {
                break missingId;
            }

            id = R.id.skip_setting_tv;
            TextView skipSettingTv = ViewBindings.findChildViewById(rootView, id);
            if (skipSettingTv == null) {
                break missingId;
            }

            id = R.id.space_end;
            Space spaceEnd = ViewBindings.findChildViewById(rootView, id);
            if (spaceEnd == null) {
                break missingId;
            }

            id = R.id.space_pause;
            Space spacePause = ViewBindings.findChildViewById(rootView, id);
            if (spacePause == null) {
                break missingId;
            }

            id = R.id.space_snapshot;
            Space spaceSnapshot = ViewBindings.findChildViewById(rootView, id);
            if (spaceSnapshot == null) {
                break missingId;
            }

            id = R.id.space_start;
            Space spaceStart = ViewBindings.findChildViewById(rootView, id);
            if (spaceStart == null) {
                break missingId;
            }

            // This is the last required view. Passing its check is what lets control reach the
            // constructor call.
            id = R.id.video_record_time_tv;
            TextView videoRecordTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (videoRecordTimeTv == null) {
                break missingId;
            }

            // Reached only after all 25 null checks have passed. A root that is not a FrameLayout
            // fails here with a ClassCastException instead of the missing-view message.
            return new ActivityMainBinding((FrameLayout) rootView, functionIndicator,
                    mainAlbumLayout, mainBottomLayout, mainCameraView, mainLogoIv,
                    mainPreviewLayout, mainRevokeLayout, mainSettingIv, mainShootIv, mainTitleLayout,
                    mainWatermarkLayout, mainWishIv, permissionDeniedLayout, photoCompositionTv,
                    photoDelaySecondTv, photoZoomTv, previewNumTv, recordPauseIv, recordingShootIv,
                    skipSettingTv, spaceEnd, spacePause, spaceSnapshot, spaceStart,
                    videoRecordTimeTv);
        }
        // Turns the numeric id into its full name, e.g. com.ixtenix.qzsyxj:id/main_camera_view, so
        // the message shows which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view in lookup order is reported, even if several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
