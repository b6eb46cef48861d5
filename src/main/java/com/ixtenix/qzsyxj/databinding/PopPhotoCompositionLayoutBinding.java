/*
 * Binds the pop_photo_composition_layout resource under a LinearLayout root to eleven required
 * views. These are two CustomSwitchView instances, six TextViews (four of them named grid_one to
 * grid_four) and three ImageViews, including numMinusIv and numPlusIv. inflate builds the tree and
 * passes its root to bind. bind returns a binding only when every id is present, and otherwise
 * throws a NullPointerException naming the first one missing.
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
import com.ixtenix.qzsyxj.view.CustomSwitchView;

public final class PopPhotoCompositionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * CustomSwitchView is a project view class; bind only requires the view with this id to be
   * assignable to it.
   */
  @NonNull
  public final CustomSwitchView addPhotoTitleSv;

  @NonNull
  public final TextView gridFourTv;

  @NonNull
  public final TextView gridOneTv;

  @NonNull
  public final TextView gridThreeTv;

  @NonNull
  public final TextView gridTwoTv;

  @NonNull
  public final TextView numCurrentTv;

  @NonNull
  public final ImageView numMinusIv;

  @NonNull
  public final ImageView numPlusIv;

  @NonNull
  public final TextView photoTitleTv;

  @NonNull
  public final ImageView popCloseIv;

  @NonNull
  public final CustomSwitchView saveSinglePhotoSv;

  /**
   * Stores the references unchanged; nullness was already ruled out by bind.
   */
  private PopPhotoCompositionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomSwitchView addPhotoTitleSv, @NonNull TextView gridFourTv,
      @NonNull TextView gridOneTv, @NonNull TextView gridThreeTv, @NonNull TextView gridTwoTv,
      @NonNull TextView numCurrentTv, @NonNull ImageView numMinusIv, @NonNull ImageView numPlusIv,
      @NonNull TextView photoTitleTv, @NonNull ImageView popCloseIv,
      @NonNull CustomSwitchView saveSinglePhotoSv) {
    this.rootView = rootView;
    this.addPhotoTitleSv = addPhotoTitleSv;
    this.gridFourTv = gridFourTv;
    this.gridOneTv = gridOneTv;
    this.gridThreeTv = gridThreeTv;
    this.gridTwoTv = gridTwoTv;
    this.numCurrentTv = numCurrentTv;
    this.numMinusIv = numMinusIv;
    this.numPlusIv = numPlusIv;
    this.photoTitleTv = photoTitleTv;
    this.popCloseIv = popCloseIv;
    this.saveSinglePhotoSv = saveSinglePhotoSv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to passing a null parent and false, leaving the root detached and without parent
   * LayoutParams.
   */
  @NonNull
  public static PopPhotoCompositionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopPhotoCompositionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never requested from inflate, since that would return the parent; when asked,
    // it is done by addView below.
    View root = inflater.inflate(R.layout.pop_photo_composition_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the eleven ids in alphabetical order of their names, so grid_four_tv is checked before
   * grid_one_tv, grid_three_tv and grid_two_tv.
   */
  @NonNull
  public static PopPhotoCompositionLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup and survives the break. If grid_one_tv and grid_two_tv are
    // both missing, the break happens at grid_one_tv, so only that one is named and grid_two_tv is
    // not checked.
    missingId: {
      id = R.id.add_photo_title_sv;
      CustomSwitchView addPhotoTitleSv = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoTitleSv == null) {
        break missingId;
      }

      id = R.id.grid_four_tv;
      TextView gridFourTv = ViewBindings.findChildViewById(rootView, id);
      if (gridFourTv == null) {
        break missingId;
      }

      id = R.id.grid_one_tv;
      TextView gridOneTv = ViewBindings.findChildViewById(rootView, id);
      if (gridOneTv == null) {
        break missingId;
      }

      id = R.id.grid_three_tv;
      TextView gridThreeTv = ViewBindings.findChildViewById(rootView, id);
      if (gridThreeTv == null) {
        break missingId;
      }

      id = R.id.grid_two_tv;
      TextView gridTwoTv = ViewBindings.findChildViewById(rootView, id);
      if (gridTwoTv == null) {
        break missingId;
      }

      id = R.id.num_current_tv;
      TextView numCurrentTv = ViewBindings.findChildViewById(rootView, id);
      if (numCurrentTv == null) {
        break missingId;
      }

      id = R.id.num_minus_iv;
      ImageView numMinusIv = ViewBindings.findChildViewById(rootView, id);
      if (numMinusIv == null) {
        break missingId;
      }

      id = R.id.num_plus_iv;
      ImageView numPlusIv = ViewBindings.findChildViewById(rootView, id);
      if (numPlusIv == null) {
        break missingId;
      }

      id = R.id.photo_title_tv;
      TextView photoTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (photoTitleTv == null) {
        break missingId;
      }

      id = R.id.pop_close_iv;
      ImageView popCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (popCloseIv == null) {
        break missingId;
      }

      id = R.id.save_single_photo_sv;
      CustomSwitchView saveSinglePhotoSv = ViewBindings.findChildViewById(rootView, id);
      if (saveSinglePhotoSv == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a different root class throws ClassCastException here.
      return new PopPhotoCompositionLayoutBinding((LinearLayout) rootView, addPhotoTitleSv,
          gridFourTv, gridOneTv, gridThreeTv, gridTwoTv, numCurrentTv, numMinusIv, numPlusIv,
          photoTitleTv, popCloseIv, saveSinglePhotoSv);
    }
    // Only the break path reaches here. The numeric id is turned into its resource name, for
    // example ending in id/grid_one_tv in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
