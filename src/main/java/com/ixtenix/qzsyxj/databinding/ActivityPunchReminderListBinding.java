/*
 * Gives typed access to the activity_punch_reminder_list layout: a ConstraintLayout root whose
 * nine children are a RecyclerView, a SwipeRefreshLayout, a FloatingActionButton, a
 * CustomEmptyView, two ImageViews, a LinearLayout, a FrameLayout and a TextView. bind resolves all
 * nine by id and throws on the first absent one, so the resulting object never holds a null view.
 * inflate only builds the view tree and delegates to bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;
import com.ixtenix.qzsyxj.view.CustomEmptyView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityPunchReminderListBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomEmptyView emptyView;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivChannelWarningClose;

  @NonNull
  public final LinearLayout layoutChannelWarning;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvChannelWarning;

  private ActivityPunchReminderListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomEmptyView emptyView, @NonNull FloatingActionButton fabAdd,
      @NonNull ImageView ivBack, @NonNull ImageView ivChannelWarningClose,
      @NonNull LinearLayout layoutChannelWarning, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull FrameLayout titleBar,
      @NonNull TextView tvChannelWarning) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.fabAdd = fabAdd;
    this.ivBack = ivBack;
    this.ivChannelWarningClose = ivChannelWarningClose;
    this.layoutChannelWarning = layoutChannelWarning;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.titleBar = titleBar;
    this.tvChannelWarning = tvChannelWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPunchReminderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPunchReminderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root rather than parent.
    // addView below does the attaching, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_punch_reminder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPunchReminderListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id still in "id".
    int id;
    // Checks run in field order, so a layout missing both fab_add and swipe_refresh reports only
    // fab_add, the earlier one.
    missingId: {
      id = R.id.empty_view;
      // findChildViewById returns null when no view under rootView carries the id. A view that has
      // the id but is of a class not assignable to CustomEmptyView throws ClassCastException on
      // this assignment instead.
      CustomEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fab_add;
      FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_channel_warning_close;
      ImageView ivChannelWarningClose = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelWarningClose == null) {
        break missingId;
      }

      id = R.id.layout_channel_warning;
      LinearLayout layoutChannelWarning = ViewBindings.findChildViewById(rootView, id);
      if (layoutChannelWarning == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // Both recycler_view and swipe_refresh are searched from rootView, so each only has to exist
      // somewhere beneath it.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.title_bar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_channel_warning;
      TextView tvChannelWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelWarning == null) {
        break missingId;
      }

      // Reached once all nine lookups succeed; the cast requires the layout's top-level view to be
      // a ConstraintLayout.
      return new ActivityPunchReminderListBinding((ConstraintLayout) rootView, emptyView, fabAdd,
          ivBack, ivChannelWarningClose, layoutChannelWarning, recyclerView, swipeRefresh,
          titleBar, tvChannelWarning);
    }
    // getResourceName turns the int into a readable name, such as
    // com.ixtenix.qzsyxj:id/tv_channel_warning, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
