/*
 * Binds the views of the item_punch_reminder_list row. Both inflate overloads end in bind, which
 * looks up a loading spinner, a SwitchButton and two text views by id. The holder it returns uses
 * the same ConstraintLayout as root and as itemContainer. bind throws if any child is absent, so a
 * returned binding has every field set.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;
import com.suke.widget.SwitchButton;

public final class ItemPunchReminderListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final ProgressBar itemLoading;

  @NonNull
  public final SwitchButton itemSwitch;

  @NonNull
  public final TextView itemTimeTv;

  @NonNull
  public final TextView itemTitleTv;

  private ItemPunchReminderListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemContainer, @NonNull ProgressBar itemLoading,
      @NonNull SwitchButton itemSwitch, @NonNull TextView itemTimeTv,
      @NonNull TextView itemTitleTv) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.itemLoading = itemLoading;
    this.itemSwitch = itemSwitch;
    this.itemTimeTv = itemTimeTv;
    this.itemTitleTv = itemTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPunchReminderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPunchReminderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching is done
    // by hand below, so root stays the inflated row rather than the parent. With attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_punch_reminder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPunchReminderListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root itself is cast and exposed as itemContainer. A root that is not a
      // ConstraintLayout therefore fails here with ClassCastException, before any child lookup
      // runs.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.item_loading;
      ProgressBar itemLoading = ViewBindings.findChildViewById(rootView, id);
      if (itemLoading == null) {
        break missingId;
      }

      id = R.id.item_switch;
      SwitchButton itemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (itemSwitch == null) {
        break missingId;
      }

      id = R.id.item_time_tv;
      TextView itemTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTimeTv == null) {
        break missingId;
      }

      id = R.id.item_title_tv;
      TextView itemTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleTv == null) {
        break missingId;
      }

      return new ItemPunchReminderListBinding((ConstraintLayout) rootView, itemContainer,
          itemLoading, itemSwitch, itemTimeTv, itemTitleTv);
    }
    // id still holds the lookup that failed. If item_switch is absent, the block breaks with id
    // equal to R.id.item_switch and the message names that resource. The later ids are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
