/*
 * Wraps the inflated pop_search_brand_layout tree and hands out typed references to its
 * LinearLayout root and five required children: an empty-state view, a cancel text, a search
 * input, a list and the pull-to-refresh container. Both inflate overloads funnel into bind, which
 * resolves each child by ID once and fails fast if any is absent, so every public field is
 * non-null once an instance exists.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;
import com.ixtenix.qzsyxj.view.CustomEmptyView;

public final class PopSearchBrandLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEmptyView emptyView;

  @NonNull
  public final TextView searchCancelTv;

  @NonNull
  public final EditText searchEditTv;

  @NonNull
  public final RecyclerView searchRv;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private PopSearchBrandLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEmptyView emptyView, @NonNull TextView searchCancelTv,
      @NonNull EditText searchEditTv, @NonNull RecyclerView searchRv,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.searchCancelTv = searchCancelTv;
    this.searchEditTv = searchEditTv;
    this.searchRv = searchRv;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSearchBrandLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params; the caller must add getRoot() to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSearchBrandLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can generate the root's LayoutParams, while attachment stays
    // false here and is done by hand below, so the returned view is the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.pop_search_brand_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSearchBrandLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Breaking out of this labelled block skips the constructor call and leaves id holding the ID
    // of the lookup that failed.
    missingId: {
      id = R.id.empty_view;
      CustomEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.search_cancel_tv;
      TextView searchCancelTv = ViewBindings.findChildViewById(rootView, id);
      if (searchCancelTv == null) {
        break missingId;
      }

      id = R.id.search_edit_tv;
      EditText searchEditTv = ViewBindings.findChildViewById(rootView, id);
      if (searchEditTv == null) {
        break missingId;
      }

      id = R.id.search_rv;
      RecyclerView searchRv = ViewBindings.findChildViewById(rootView, id);
      if (searchRv == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a LinearLayout, even when
      // all five children were found.
      return new PopSearchBrandLayoutBinding((LinearLayout) rootView, emptyView, searchCancelTv,
          searchEditTv, searchRv, swipeRefresh);
    }
    // Example: with empty_view present but search_cancel_tv absent, id is R.id.search_cancel_tv
    // here and the message ends with id/search_cancel_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
