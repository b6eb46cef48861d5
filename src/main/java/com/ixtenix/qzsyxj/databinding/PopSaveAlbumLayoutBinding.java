/*
 * Binds the pop_save_album_layout resource, whose LinearLayout root must contain three TextViews:
 * popContentTv, popTitleTv and popViewTv. inflate builds the tree, and bind finds the three ids or
 * throws a NullPointerException naming the first one absent.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;

public final class PopSaveAlbumLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView popContentTv;

  @NonNull
  public final TextView popTitleTv;

  @NonNull
  public final TextView popViewTv;

  private PopSaveAlbumLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView popContentTv,
      @NonNull TextView popTitleTv, @NonNull TextView popViewTv) {
    this.rootView = rootView;
    this.popContentTv = popContentTv;
    this.popTitleTv = popTitleTv;
    this.popViewTv = popViewTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSaveAlbumLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSaveAlbumLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false so bind receives the inflated root rather than the parent. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_save_album_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSaveAlbumLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run pop_content_tv, pop_title_tv, then pop_view_tv. If only pop_view_tv is missing,
    // the first two succeed and id is R.id.pop_view_tv at the break.
    missingId: {
      id = R.id.pop_content_tv;
      TextView popContentTv = ViewBindings.findChildViewById(rootView, id);
      if (popContentTv == null) {
        break missingId;
      }

      id = R.id.pop_title_tv;
      TextView popTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (popTitleTv == null) {
        break missingId;
      }

      id = R.id.pop_view_tv;
      TextView popViewTv = ViewBindings.findChildViewById(rootView, id);
      if (popViewTv == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new PopSaveAlbumLayoutBinding((LinearLayout) rootView, popContentTv, popTitleTv,
          popViewTv);
    }
    // Resolves the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
