/*
 * Binds the VIP payment layout to typed references: a back image, the contact and agreement texts,
 * the pay text, the plan intro, and two RecyclerViews that callers fill with adapters. inflate
 * creates the view tree and hands its root to bind. bind finds all eight children by id, in order,
 * and returns a binding only if none is missing. Otherwise it throws, naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;

public final class ActivityVipPayBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top-level element has to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView payContactUs;

  @NonNull
  public final TextView payPayAgreement;

  @NonNull
  public final TextView payPrivacyAgreement;

  @NonNull
  public final TextView payTv;

  @NonNull
  public final TextView vipMealIntroTv;

  /**
   * The two RecyclerViews arrive with no adapter or layout manager set here; callers must supply
   * both before any item appears.
   */
  @NonNull
  public final RecyclerView vipMealRv;

  @NonNull
  public final RecyclerView vipPowerRv;

  private ActivityVipPayBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
      @NonNull TextView payContactUs, @NonNull TextView payPayAgreement,
      @NonNull TextView payPrivacyAgreement, @NonNull TextView payTv,
      @NonNull TextView vipMealIntroTv, @NonNull RecyclerView vipMealRv,
      @NonNull RecyclerView vipPowerRv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.payContactUs = payContactUs;
    this.payPayAgreement = payPayAgreement;
    this.payPrivacyAgreement = payPrivacyAgreement;
    this.payTv = payTv;
    this.vipMealIntroTv = vipMealIntroTv;
    this.vipMealRv = vipMealRv;
    this.vipPowerRv = vipPowerRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or the addView call below throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityVipPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater with false yields LayoutParams that match the parent without
    // attaching; the attach step is done explicitly below.
    View root = inflater.inflate(R.layout.activity_vip_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * On success every field is non-null. If pay_tv is absent, for instance, the three lookups
   * before it succeed, id is left as R.id.pay_tv, and the error names that id.
   */
  @NonNull
  public static ActivityVipPayBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.pay_contact_us;
      TextView payContactUs = ViewBindings.findChildViewById(rootView, id);
      if (payContactUs == null) {
        break missingId;
      }

      id = R.id.pay_pay_agreement;
      TextView payPayAgreement = ViewBindings.findChildViewById(rootView, id);
      if (payPayAgreement == null) {
        break missingId;
      }

      id = R.id.pay_privacy_agreement;
      TextView payPrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (payPrivacyAgreement == null) {
        break missingId;
      }

      id = R.id.pay_tv;
      TextView payTv = ViewBindings.findChildViewById(rootView, id);
      if (payTv == null) {
        break missingId;
      }

      id = R.id.vip_meal_intro_tv;
      TextView vipMealIntroTv = ViewBindings.findChildViewById(rootView, id);
      if (vipMealIntroTv == null) {
        break missingId;
      }

      id = R.id.vip_meal_rv;
      RecyclerView vipMealRv = ViewBindings.findChildViewById(rootView, id);
      if (vipMealRv == null) {
        break missingId;
      }

      id = R.id.vip_power_rv;
      RecyclerView vipPowerRv = ViewBindings.findChildViewById(rootView, id);
      if (vipPowerRv == null) {
        break missingId;
      }

      // The cast comes only after all lookups succeed, so a root of the wrong type shows up as
      // ClassCastException here.
      return new ActivityVipPayBinding((LinearLayout) rootView, backIv, payContactUs,
          payPayAgreement, payPrivacyAgreement, payTv, vipMealIntroTv, vipMealRv, vipPowerRv);
    }
    // The name takes the form package:type/entry, for example com.ixtenix.qzsyxj:id/vip_meal_rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
