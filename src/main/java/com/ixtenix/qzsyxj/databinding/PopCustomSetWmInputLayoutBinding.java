/*
 * Binds the pop_custom_set_wm_input_layout resource to typed fields. inflate builds the view tree
 * and passes its root to bind, which looks up twelve required child ids. bind hands those views,
 * with the root cast to LinearLayout, to the private constructor. bind either finds every view or
 * throws, so a returned binding never holds a null view. The views include title and content
 * EditTexts, each with a label, a clear TextView, a FrameLayout and a LabelsView, plus close and
 * save controls.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.ixtenix.qzsyxj.R;

/**
 * The constructor is private, so every instance comes from bind, and all twelve public fields are
 * set once and never change.
 */
public final class PopCustomSetWmInputLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentHistoryClearTv;

  @NonNull
  public final FrameLayout contentHistoryLayout;

  @NonNull
  public final LabelsView contentHistoryLv;

  @NonNull
  public final ImageView popCloseIv;

  @NonNull
  public final TextView popContentLabelTv;

  @NonNull
  public final EditText popContentTv;

  @NonNull
  public final TextView popSaveTv;

  @NonNull
  public final TextView popTitleLabelTv;

  @NonNull
  public final EditText popTitleTv;

  @NonNull
  public final TextView titleHistoryClearTv;

  @NonNull
  public final FrameLayout titleHistoryLayout;

  @NonNull
  public final LabelsView titleHistoryLv;

  private PopCustomSetWmInputLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentHistoryClearTv, @NonNull FrameLayout contentHistoryLayout,
      @NonNull LabelsView contentHistoryLv, @NonNull ImageView popCloseIv,
      @NonNull TextView popContentLabelTv, @NonNull EditText popContentTv,
      @NonNull TextView popSaveTv, @NonNull TextView popTitleLabelTv,
      @NonNull EditText popTitleTv, @NonNull TextView titleHistoryClearTv,
      @NonNull FrameLayout titleHistoryLayout, @NonNull LabelsView titleHistoryLv) {
    this.rootView = rootView;
    this.contentHistoryClearTv = contentHistoryClearTv;
    this.contentHistoryLayout = contentHistoryLayout;
    this.contentHistoryLv = contentHistoryLv;
    this.popCloseIv = popCloseIv;
    this.popContentLabelTv = popContentLabelTv;
    this.popContentTv = popContentTv;
    this.popSaveTv = popSaveTv;
    this.popTitleLabelTv = popTitleLabelTv;
    this.popTitleTv = popTitleTv;
    this.titleHistoryClearTv = titleHistoryClearTv;
    this.titleHistoryLayout = titleHistoryLayout;
    this.titleHistoryLv = titleHistoryLv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attachment, so the root's layout_
   * attributes produce no LayoutParams until a caller adds it to a parent.
   */
  @NonNull
  public static PopCustomSetWmInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopCustomSetWmInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build LayoutParams for the root. attach stays false because
    // inflate would then return the parent, and bind must receive the layout's own root.
    View root = inflater.inflate(R.layout.pop_custom_set_wm_input_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopCustomSetWmInputLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id being checked, so the break that leaves this block carries the
    // missing id to the code after it. Suppose content_history_clear_tv, content_history_layout
    // and content_history_lv are found but pop_close_iv is not. Then id is R.id.pop_close_iv at
    // the break, and later ids are never checked, so only the first absent view in this order is
    // reported.
    missingId: {
      id = R.id.content_history_clear_tv;
      // findChildViewById is generic, so a view found under this id but of another class fails
      // with ClassCastException on this assignment rather than returning null.
      TextView contentHistoryClearTv = ViewBindings.findChildViewById(rootView, id);
      if (contentHistoryClearTv == null) {
        break missingId;
      }

      id = R.id.content_history_layout;
      FrameLayout contentHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentHistoryLayout == null) {
        break missingId;
      }

      id = R.id.content_history_lv;
      LabelsView contentHistoryLv = ViewBindings.findChildViewById(rootView, id);
      if (contentHistoryLv == null) {
        break missingId;
      }

      id = R.id.pop_close_iv;
      ImageView popCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (popCloseIv == null) {
        break missingId;
      }

      id = R.id.pop_content_label_tv;
      TextView popContentLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (popContentLabelTv == null) {
        break missingId;
      }

      id = R.id.pop_content_tv;
      EditText popContentTv = ViewBindings.findChildViewById(rootView, id);
      if (popContentTv == null) {
        break missingId;
      }

      id = R.id.pop_save_tv;
      TextView popSaveTv = ViewBindings.findChildViewById(rootView, id);
      if (popSaveTv == null) {
        break missingId;
      }

      id = R.id.pop_title_label_tv;
      TextView popTitleLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (popTitleLabelTv == null) {
        break missingId;
      }

      id = R.id.pop_title_tv;
      EditText popTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (popTitleTv == null) {
        break missingId;
      }

      id = R.id.title_history_clear_tv;
      TextView titleHistoryClearTv = ViewBindings.findChildViewById(rootView, id);
      if (titleHistoryClearTv == null) {
        break missingId;
      }

      id = R.id.title_history_layout;
      FrameLayout titleHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleHistoryLayout == null) {
        break missingId;
      }

      id = R.id.title_history_lv;
      LabelsView titleHistoryLv = ViewBindings.findChildViewById(rootView, id);
      if (titleHistoryLv == null) {
        break missingId;
      }

      // A rootView that is not a LinearLayout fails this cast with ClassCastException, after all
      // twelve lookups have passed.
      return new PopCustomSetWmInputLayoutBinding((LinearLayout) rootView, contentHistoryClearTv,
          contentHistoryLayout, contentHistoryLv, popCloseIv, popContentLabelTv, popContentTv,
          popSaveTv, popTitleLabelTv, popTitleTv, titleHistoryClearTv, titleHistoryLayout,
          titleHistoryLv);
    }
    // Reached only by a break. getResourceName turns the numeric id into its package:type/entry
    // name so the message is readable, for example ending in id/pop_close_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
