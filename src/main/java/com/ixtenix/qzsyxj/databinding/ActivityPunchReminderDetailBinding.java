/*
 * Gives typed access to the activity_punch_reminder_detail layout: a ConstraintLayout root with
 * sixteen children, namely eight TextViews, six LinearLayouts, one ImageView and one FrameLayout.
 * inflate always produces a detached root and hands it to bind. bind resolves every child by id in
 * one pass and either returns a fully populated instance or throws, naming the first absent id.
 * Callers then read the public final fields, all of them non-null, and use getRoot for the view to
 * install as content.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;

public final class ActivityPunchReminderDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout msgTypeLayout;

  @NonNull
  public final LinearLayout previewCard;

  @NonNull
  public final TextView previewContentTv;

  @NonNull
  public final TextView previewTitleTv;

  @NonNull
  public final LinearLayout rowRepeat;

  @NonNull
  public final LinearLayout rowTime;

  @NonNull
  public final LinearLayout rowTitle;

  @NonNull
  public final LinearLayout settingsCard;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvContentValue;

  @NonNull
  public final TextView tvRepeatValue;

  @NonNull
  public final TextView tvTimeValue;

  @NonNull
  public final TextView tvTitleValue;

  private ActivityPunchReminderDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDelete, @NonNull TextView btnSave, @NonNull ImageView ivBack,
      @NonNull LinearLayout msgTypeLayout, @NonNull LinearLayout previewCard,
      @NonNull TextView previewContentTv, @NonNull TextView previewTitleTv,
      @NonNull LinearLayout rowRepeat, @NonNull LinearLayout rowTime, @NonNull LinearLayout rowTitle,
      @NonNull LinearLayout settingsCard, @NonNull FrameLayout titleBar,
      @NonNull TextView tvContentValue, @NonNull TextView tvRepeatValue, @NonNull TextView tvTimeValue,
      @NonNull TextView tvTitleValue) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.ivBack = ivBack;
    this.msgTypeLayout = msgTypeLayout;
    this.previewCard = previewCard;
    this.previewContentTv = previewContentTv;
    this.previewTitleTv = previewTitleTv;
    this.rowRepeat = rowRepeat;
    this.rowTime = rowTime;
    this.rowTitle = rowTitle;
    this.settingsCard = settingsCard;
    this.titleBar = titleBar;
    this.tvContentValue = tvContentValue;
    this.tvRepeatValue = tvRepeatValue;
    this.tvTimeValue = tvTimeValue;
    this.tvTitleValue = tvTitleValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPunchReminderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent for layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPunchReminderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the inflated root itself; with true
    // it would return parent, and bind would then search and cast the wrong view. A true
    // attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_punch_reminder_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPunchReminderDetailBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id still in "id".
    int id;
    // The sixteen lookups run in the order of the constructor's parameters; none is retried, and
    // views after the first missing one are never searched.
    missingId: {
      id = R.id.btn_delete;
      // findChildViewById is generic, so the result is cast to the variable's type on assignment;
      // if btn_delete named a view of another class, this line would throw ClassCastException
      // instead of the missing-view error.
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // iv_back is also looked up by the punch reminder list binding; the R.id value is the same
      // for both, but each lookup is confined to the root passed in, so the two layouts never see
      // each other's view.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.msg_type_layout;
      LinearLayout msgTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (msgTypeLayout == null) {
        break missingId;
      }

      id = R.id.preview_card;
      LinearLayout previewCard = ViewBindings.findChildViewById(rootView, id);
      if (previewCard == null) {
        break missingId;
      }

      id = R.id.preview_content_tv;
      TextView previewContentTv = ViewBindings.findChildViewById(rootView, id);
      if (previewContentTv == null) {
        break missingId;
      }

      id = R.id.preview_title_tv;
      TextView previewTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (previewTitleTv == null) {
        break missingId;
      }

      id = R.id.row_repeat;
      LinearLayout rowRepeat = ViewBindings.findChildViewById(rootView, id);
      if (rowRepeat == null) {
        break missingId;
      }

      id = R.id.row_time;
      LinearLayout rowTime = ViewBindings.findChildViewById(rootView, id);
      if (rowTime == null) {
        break missingId;
      }

      id = R.id.row_title;
      LinearLayout rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      id = R.id.settings_card;
      LinearLayout settingsCard = ViewBindings.findChildViewById(rootView, id);
      if (settingsCard == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // titleBar must be a FrameLayout in the layout; a title_bar of another view class fails at
      // this assignment.
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_content_value;
      TextView tvContentValue = ViewBindings.findChildViewById(rootView, id);
      if (tvContentValue == null) {
        break missingId;
      }

      id = R.id.tv_repeat_value;
      TextView tvRepeatValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatValue == null) {
        break missingId;
      }

      id = R.id.tv_time_value;
      TextView tvTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeValue == null) {
        break missingId;
      }

      // Last required child; getting past this check means all sixteen were found.
      id = R.id.tv_title_value;
      TextView tvTitleValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleValue == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top-level element must be one, or a
      // subclass of it.
      return new ActivityPunchReminderDetailBinding((ConstraintLayout) rootView, btnDelete, btnSave,
          ivBack, msgTypeLayout, previewCard, previewContentTv, previewTitleTv, rowRepeat, rowTime,
          rowTitle, settingsCard, titleBar, tvContentValue, tvRepeatValue, tvTimeValue,
          tvTitleValue);
    }
    // Builds the message from the full resource name: a layout without row_time, for example,
    // yields Missing required view with ID: com.ixtenix.qzsyxj:id/row_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
