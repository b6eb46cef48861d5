/*
 * Binds the camera screen layout to final typed fields, so callers reach its preview and function
 * containers, the grid overlays, the QR verification view, the recorder view and the watermark
 * container without repeated lookups. Both inflate overloads load the layout and pass its root to
 * bind. bind resolves twelve child ids in a fixed order and then builds the instance through the
 * private constructor. The fields are assigned once, so the binding holds the views that were
 * present when bind ran.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;
import com.ixtenix.qzsyxj.view.Camera2GLRecorderView;
import com.ixtenix.qzsyxj.view.CustomGridView;
import com.ixtenix.qzsyxj.view.GridLineView;
import com.ixtenix.qzsyxj.view.VerifyQrcodeView;

public final class CustomCameraViewLayoutBinding implements ViewBinding {
  /**
   * Top element of the inflated layout, reachable only through getRoot; bind casts it to
   * FrameLayout, so the layout's top element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout cameraFunctionLayout;

  @NonNull
  public final FrameLayout cameraPreviewLayout;

  @NonNull
  public final CustomGridView photoCompositionGridView;

  @NonNull
  public final TextView photoFlashTv;

  @NonNull
  public final TextView photoMoreTv;

  @NonNull
  public final TextView photoReLocationTv;

  @NonNull
  public final TextView photoRotateTv;

  @NonNull
  public final TextView photoToolBoxTv;

  @NonNull
  public final VerifyQrcodeView qrcodeVerifyIv;

  @NonNull
  public final Camera2GLRecorderView shootCameraView;

  @NonNull
  public final GridLineView shootGridLine;

  @NonNull
  public final FrameLayout watermarkContainerLayout;

  /**
   * Private, so within this class every instance comes from bind, which has already confirmed that
   * each of the twelve children was found.
   */
  private CustomCameraViewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout cameraFunctionLayout, @NonNull FrameLayout cameraPreviewLayout,
      @NonNull CustomGridView photoCompositionGridView, @NonNull TextView photoFlashTv,
      @NonNull TextView photoMoreTv, @NonNull TextView photoReLocationTv,
      @NonNull TextView photoRotateTv, @NonNull TextView photoToolBoxTv,
      @NonNull VerifyQrcodeView qrcodeVerifyIv, @NonNull Camera2GLRecorderView shootCameraView,
      @NonNull GridLineView shootGridLine, @NonNull FrameLayout watermarkContainerLayout) {
    this.rootView = rootView;
    this.cameraFunctionLayout = cameraFunctionLayout;
    this.cameraPreviewLayout = cameraPreviewLayout;
    this.photoCompositionGridView = photoCompositionGridView;
    this.photoFlashTv = photoFlashTv;
    this.photoMoreTv = photoMoreTv;
    this.photoReLocationTv = photoReLocationTv;
    this.photoRotateTv = photoRotateTv;
    this.photoToolBoxTv = photoToolBoxTv;
    this.qrcodeVerifyIv = qrcodeVerifyIv;
    this.shootCameraView = shootCameraView;
    this.shootGridLine = shootGridLine;
    this.watermarkContainerLayout = watermarkContainerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomCameraViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomCameraViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout params during inflation
    // and the view is then added by hand; with attachToParent true and a null parent, addView
    // throws.
    View root = inflater.inflate(R.layout.custom_camera_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCameraViewLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a lookup fails it still holds the id that could not be
    // found as control leaves the labeled block.
    int id;
    // Any null lookup breaks out of this block, skipping the constructor and reaching the
    // exception below. Lookups stop at the first miss: if photo_flash_tv is absent, id already
    // equals R.id.photo_flash_tv, the three lookups before it succeeded, and the eight after it
    // never run.
    missingId: {
      id = R.id.camera_function_layout;
      LinearLayout cameraFunctionLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraFunctionLayout == null) {
        break missingId;
      }

      id = R.id.camera_preview_layout;
      FrameLayout cameraPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewLayout == null) {
        break missingId;
      }

      id = R.id.photo_composition_grid_view;
      CustomGridView photoCompositionGridView = ViewBindings.findChildViewById(rootView, id);
      if (photoCompositionGridView == null) {
        break missingId;
      }

      id = R.id.photo_flash_tv;
      TextView photoFlashTv = ViewBindings.findChildViewById(rootView, id);
      if (photoFlashTv == null) {
        break missingId;
      }

      id = R.id.photo_more_tv;
      TextView photoMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (photoMoreTv == null) {
        break missingId;
      }

      id = R.id.photo_re_location_tv;
      TextView photoReLocationTv = ViewBindings.findChildViewById(rootView, id);
      if (photoReLocationTv == null) {
        break missingId;
      }

      id = R.id.photo_rotate_tv;
      TextView photoRotateTv = ViewBindings.findChildViewById(rootView, id);
      if (photoRotateTv == null) {
        break missingId;
      }

      id = R.id.photo_tool_box_tv;
      TextView photoToolBoxTv = ViewBindings.findChildViewById(rootView, id);
      if (photoToolBoxTv == null) {
        break missingId;
      }

      id = R.id.qrcode_verify_iv;
      VerifyQrcodeView qrcodeVerifyIv = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeVerifyIv == null) {
        break missingId;
      }

      id = R.id.shoot_camera_view;
      Camera2GLRecorderView shootCameraView = ViewBindings.findChildViewById(rootView, id);
      if (shootCameraView == null) {
        break missingId;
      }

      id = R.id.shoot_grid_line;
      GridLineView shootGridLine = ViewBindings.findChildViewById(rootView, id);
      if (shootGridLine == null) {
        break missingId;
      }

      id = R.id.watermark_container_layout;
      FrameLayout watermarkContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (watermarkContainerLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type throws
      // ClassCastException here, after all twelve lookups have succeeded.
      return new CustomCameraViewLayoutBinding((FrameLayout) rootView, cameraFunctionLayout,
          cameraPreviewLayout, photoCompositionGridView, photoFlashTv, photoMoreTv,
          photoReLocationTv, photoRotateTv, photoToolBoxTv, qrcodeVerifyIv, shootCameraView,
          shootGridLine, watermarkContainerLayout);
    }
    // Reached only through a break, so id is the first missing one; getResourceName turns it into
    // a readable resource name for the message, and the failure is thrown as NullPointerException
    // rather than returned as null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
