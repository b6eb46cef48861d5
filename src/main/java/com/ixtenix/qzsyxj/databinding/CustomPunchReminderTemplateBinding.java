/*
 * Binds the punch reminder template layout, a LinearLayout root with a close image, a ViewPager2
 * for template pages and a MagicIndicator for titles, to final fields. The inflate overloads load
 * the layout and delegate to bind. bind resolves the three ids in order and constructs the
 * binding, or throws naming the first id absent.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixtenix.qzsyxj.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class CustomPunchReminderTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView popCloseIv;

  @NonNull
  public final ViewPager2 templateListPager;

  @NonNull
  public final MagicIndicator titleIndicator;

  private CustomPunchReminderTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView popCloseIv, @NonNull ViewPager2 templateListPager,
      @NonNull MagicIndicator titleIndicator) {
    this.rootView = rootView;
    this.popCloseIv = popCloseIv;
    this.templateListPager = templateListPager;
    this.titleIndicator = titleIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPunchReminderTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, then binds.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPunchReminderTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the root is added to the parent by hand only when
    // attachToParent is true, which fails at addView if the parent is null.
    View root = inflater.inflate(R.layout.custom_punch_reminder_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPunchReminderTemplateBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is close image, pager, indicator. If title_indicator is missing, the first two
    // succeed, id holds R.id.title_indicator at the break, and the message names that id.
    missingId: {
      id = R.id.pop_close_iv;
      ImageView popCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (popCloseIv == null) {
        break missingId;
      }

      id = R.id.template_list_pager;
      ViewPager2 templateListPager = ViewBindings.findChildViewById(rootView, id);
      if (templateListPager == null) {
        break missingId;
      }

      id = R.id.title_indicator;
      MagicIndicator titleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (titleIndicator == null) {
        break missingId;
      }

      // All three children are known to be non-null here; the remaining requirement is that the
      // root be a LinearLayout, or this cast throws.
      return new CustomPunchReminderTemplateBinding((LinearLayout) rootView, popCloseIv,
          templateListPager, titleIndicator);
    }
    // Converts the first missing id to its resource name and throws, so callers never receive a
    // binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
