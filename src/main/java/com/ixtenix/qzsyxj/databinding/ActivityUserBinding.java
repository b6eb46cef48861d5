/*
 * Binds the user screen's inflated layout to typed references so an activity can reach its back
 * button, banner pager, VIP texts, setting switches and their rows without repeated id lookups.
 * Callers normally go through one of the inflate methods, which build the view tree and pass its
 * root to bind, though bind can also be handed a root that was inflated elsewhere. bind looks up
 * every child by id in a fixed order and constructs the binding only when all of them are found.
 * Otherwise it throws before any instance exists, so a binding object is never partly filled.
 */
package com.ixtenix.qzsyxj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.qzsyxj.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.suke.widget.SwitchButton;
import com.zhpan.bannerview.BannerViewPager;

public final class ActivityUserBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts the view it receives to FrameLayout, so the layout's
   * top-level element has to be a FrameLayout or bind throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView userAboutUsTv;

  @NonNull
  public final BannerViewPager userBannerPager;

  /**
   * Bound as a plain View, so callers reach only View members such as visibility or click
   * listeners on it unless they cast.
   */
  @NonNull
  public final View userFeedbackReplyView;

  /**
   * Despite the Tv suffix this is held as a FrameLayout container, like the other FrameLayout
   * fields below whose names end in Tv; the field types come from the lookups in bind, not from
   * the names.
   */
  @NonNull
  public final FrameLayout userFeedbackTv;

  @NonNull
  public final RoundedImageView userHeaderIv;

  @NonNull
  public final FrameLayout userIntroLayout;

  @NonNull
  public final TextView userIntroTv;

  @NonNull
  public final TextView userLogoutTv;

  /**
   * The SwitchButton fields are bound separately from the FrameLayout fields with matching names,
   * so a listener set on one does not reach the other.
   */
  @NonNull
  public final SwitchButton userManualConfirmSb;

  @NonNull
  public final FrameLayout userManualConfirmTv;

  @NonNull
  public final TextView userMoreTv;

  @NonNull
  public final TextView userNameTv;

  @NonNull
  public final FrameLayout userPayLayout;

  @NonNull
  public final TextView userPromptTv;

  @NonNull
  public final TextView userRecommendTv;

  @NonNull
  public final SwitchButton userSaveOriginSb;

  @NonNull
  public final FrameLayout userSaveOriginTv;

  @NonNull
  public final SwitchButton userSaveSystemAlbumSb;

  @NonNull
  public final FrameLayout userSaveSystemAlbumTv;

  @NonNull
  public final SwitchButton userShootSoundSb;

  @NonNull
  public final FrameLayout userShootSoundTv;

  @NonNull
  public final TextView userVipIntroTv;

  @NonNull
  public final TextView userVipPayTv;

  @NonNull
  public final TextView userVipTitleTv;

  /**
   * Private, so bind is the only caller, and it calls this only after every lookup has returned
   * non-null. That is what makes every public field safe to use without a null check.
   */
  private ActivityUserBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack,
      @NonNull TextView userAboutUsTv, @NonNull BannerViewPager userBannerPager,
      @NonNull View userFeedbackReplyView, @NonNull FrameLayout userFeedbackTv,
      @NonNull RoundedImageView userHeaderIv, @NonNull FrameLayout userIntroLayout,
      @NonNull TextView userIntroTv, @NonNull TextView userLogoutTv,
      @NonNull SwitchButton userManualConfirmSb, @NonNull FrameLayout userManualConfirmTv,
      @NonNull TextView userMoreTv, @NonNull TextView userNameTv, @NonNull FrameLayout userPayLayout,
      @NonNull TextView userPromptTv, @NonNull TextView userRecommendTv,
      @NonNull SwitchButton userSaveOriginSb, @NonNull FrameLayout userSaveOriginTv,
      @NonNull SwitchButton userSaveSystemAlbumSb, @NonNull FrameLayout userSaveSystemAlbumTv,
      @NonNull SwitchButton userShootSoundSb, @NonNull FrameLayout userShootSoundTv,
      @NonNull TextView userVipIntroTv, @NonNull TextView userVipPayTv,
      @NonNull TextView userVipTitleTv) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.userAboutUsTv = userAboutUsTv;
    this.userBannerPager = userBannerPager;
    this.userFeedbackReplyView = userFeedbackReplyView;
    this.userFeedbackTv = userFeedbackTv;
    this.userHeaderIv = userHeaderIv;
    this.userIntroLayout = userIntroLayout;
    this.userIntroTv = userIntroTv;
    this.userLogoutTv = userLogoutTv;
    this.userManualConfirmSb = userManualConfirmSb;
    this.userManualConfirmTv = userManualConfirmTv;
    this.userMoreTv = userMoreTv;
    this.userNameTv = userNameTv;
    this.userPayLayout = userPayLayout;
    this.userPromptTv = userPromptTv;
    this.userRecommendTv = userRecommendTv;
    this.userSaveOriginSb = userSaveOriginSb;
    this.userSaveOriginTv = userSaveOriginTv;
    this.userSaveSystemAlbumSb = userSaveSystemAlbumSb;
    this.userSaveSystemAlbumTv = userSaveSystemAlbumTv;
    this.userShootSoundSb = userShootSoundSb;
    this.userShootSoundTv = userShootSoundTv;
    this.userVipIntroTv = userVipIntroTv;
    this.userVipPayTv = userVipPayTv;
    this.userVipTitleTv = userVipTitleTv;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers need no cast to use FrameLayout
   * methods on the root.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container; the caller is
   * expected to pass getRoot() to setContentView or add it somewhere.
   */
  @NonNull
  public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it directly
   * and a null parent throws NullPointerException there.
   */
  @NonNull
  public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build LayoutParams suited to that
    // parent without adding the view yet, so the lookups in bind run on the bare inflated tree
    // either way.
    View root = inflater.inflate(R.layout.activity_user, parent, false);
    if (attachToParent) {
      // Added by hand after inflating, which has the same effect as letting the inflater attach
      // it, while the root view itself is still what gets passed to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the required ids, such as one inflated elsewhere. The
   * lookups run in declaration order, so when several ids are missing only the first one in that
   * order is reported.
   */
  @NonNull
  public static ActivityUserBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // A break leaves this block with id still holding the lookup that failed; reaching the return
    // inside means every view was found, so the code after the block runs only on failure.
    missingId: {
      // ViewBindings.findChildViewById searches the descendants of rootView and returns null when
      // the id is absent, for example when a layout variant leaves the view out.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.user_about_us_tv;
      TextView userAboutUsTv = ViewBindings.findChildViewById(rootView, id);
      if (userAboutUsTv == null) {
        break missingId;
      }

      id = R.id.user_banner_pager;
      BannerViewPager userBannerPager = ViewBindings.findChildViewById(rootView, id);
      if (userBannerPager == null) {
        break missingId;
      }

      id = R.id.user_feedback_reply_view;
      View userFeedbackReplyView = ViewBindings.findChildViewById(rootView, id);
      if (userFeedbackReplyView == null) {
        break missingId;
      }

      id = R.id.user_feedback_tv;
      FrameLayout userFeedbackTv = ViewBindings.findChildViewById(rootView, id);
      if (userFeedbackTv == null) {
        break missingId;
      }

      id = R.id.user_header_iv;
      RoundedImageView userHeaderIv = ViewBindings.findChildViewById(rootView, id);
      if (userHeaderIv == null) {
        break missingId;
      }

      id = R.id.user_intro_layout;
      FrameLayout userIntroLayout = ViewBindings.findChildViewById(rootView, id);
      if (userIntroLayout == null) {
        break missingId;
      }

      id = R.id.user_intro_tv;
      TextView userIntroTv = ViewBindings.findChildViewById(rootView, id);
      if (userIntroTv == null) {
        break missingId;
      }

      id = R.id.user_logout_tv;
      TextView userLogoutTv = ViewBindings.findChildViewById(rootView, id);
      if (userLogoutTv == null) {
        break missingId;
      }

      id = R.id.user_manual_confirm_sb;
      SwitchButton userManualConfirmSb = ViewBindings.findChildViewById(rootView, id);
      if (userManualConfirmSb == null) {
        break missingId;
      }

      id = R.id.user_manual_confirm_tv;
      FrameLayout userManualConfirmTv = ViewBindings.findChildViewById(rootView, id);
      if (userManualConfirmTv == null) {
        break missingId;
      }

      id = R.id.user_more_tv;
      TextView userMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (userMoreTv == null) {
        break missingId;
      }

      id = R.id.user_name_tv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      id = R.id.user_pay_layout;
      FrameLayout userPayLayout = ViewBindings.findChildViewById(rootView, id);
      if (userPayLayout == null) {
        break missingId;
      }

      id = R.id.user_prompt_tv;
      TextView userPromptTv = ViewBindings.findChildViewById(rootView, id);
      if (userPromptTv == null) {
        break missingId;
      }

      id = R.id.user_recommend_tv;
      TextView userRecommendTv = ViewBindings.findChildViewById(rootView, id);
      if (userRecommendTv == null) {
        break missingId;
      }

      id = R.id.user_save_origin_sb;
      SwitchButton userSaveOriginSb = ViewBindings.findChildViewById(rootView, id);
      if (userSaveOriginSb == null) {
        break missingId;
      }

      id = R.id.user_save_origin_tv;
      FrameLayout userSaveOriginTv = ViewBindings.findChildViewById(rootView, id);
      if (userSaveOriginTv == null) {
        break missingId;
      }

      id = R.id.user_save_system_album_sb;
      SwitchButton userSaveSystemAlbumSb = ViewBindings.findChildViewById(rootView, id);
      if (userSaveSystemAlbumSb == null) {
        break missingId;
      }

      id = R.id.user_save_system_album_tv;
      FrameLayout userSaveSystemAlbumTv = ViewBindings.findChildViewById(rootView, id);
      if (userSaveSystemAlbumTv == null) {
        break missingId;
      }

      id = R.id.user_shoot_sound_sb;
      SwitchButton userShootSoundSb = ViewBindings.findChildViewById(rootView, id);
      if (userShootSoundSb == null) {
        break missingId;
      }

      id = R.id.user_shoot_sound_tv;
      FrameLayout userShootSoundTv = ViewBindings.findChildViewById(rootView, id);
      if (userShootSoundTv == null) {
        break missingId;
      }

      id = R.id.user_vip_intro_tv;
      TextView userVipIntroTv = ViewBindings.findChildViewById(rootView, id);
      if (userVipIntroTv == null) {
        break missingId;
      }

      id = R.id.user_vip_pay_tv;
      TextView userVipPayTv = ViewBindings.findChildViewById(rootView, id);
      if (userVipPayTv == null) {
        break missingId;
      }

      id = R.id.user_vip_title_tv;
      TextView userVipTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (userVipTitleTv == null) {
        break missingId;
      }

      // The cast is made only here, after every child has been found, so a root of the wrong type
      // fails with ClassCastException rather than with the missing-view error.
      return new ActivityUserBinding((FrameLayout) rootView, ivBack, userAboutUsTv, userBannerPager,
          userFeedbackReplyView, userFeedbackTv, userHeaderIv, userIntroLayout, userIntroTv,
          userLogoutTv, userManualConfirmSb, userManualConfirmTv, userMoreTv, userNameTv,
          userPayLayout, userPromptTv, userRecommendTv, userSaveOriginSb, userSaveOriginTv,
          userSaveSystemAlbumSb, userSaveSystemAlbumTv, userShootSoundSb, userShootSoundTv,
          userVipIntroTv, userVipPayTv, userVipTitleTv);
    }
    // Turns the numeric id into a readable name in the form package:type/entry, for example
    // com.ixtenix.qzsyxj:id/user_name_tv when the name view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that expect a binding and never a null get a
    // message naming the id that was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
