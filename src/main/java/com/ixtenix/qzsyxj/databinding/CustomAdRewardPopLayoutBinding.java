/*
 * Binds the reward pop-up layout: a title and subtitle, a close icon, an action text, and two card
 * containers each with its own title and description text. inflate builds the tree and calls bind,
 * which looks up ten children by id in a fixed order. It constructs the binding only when all ten
 * are found, so every public field is non-null. Otherwise it throws, reporting the first id it
 * could not find.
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

public final class CustomAdRewardPopLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the root to be a LinearLayout and casts it without
   * checking.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * leftCard and rightCard are LinearLayout containers whose title and description texts are bound
   * as separate fields, so changing a card's children goes through those fields rather than
   * through the card.
   */
  @NonNull
  public final LinearLayout leftCard;

  @NonNull
  public final ImageView popCloseIv;

  @NonNull
  public final LinearLayout rightCard;

  @NonNull
  public final TextView tvButton;

  @NonNull
  public final TextView tvLeftCardDesp;

  @NonNull
  public final TextView tvLeftCardTitle;

  @NonNull
  public final TextView tvRightCardDesp;

  @NonNull
  public final TextView tvRightCardTitle;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; only bind calls it, after every argument has been found non-null.
   */
  private CustomAdRewardPopLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout leftCard, @NonNull ImageView popCloseIv,
      @NonNull LinearLayout rightCard, @NonNull TextView tvButton, @NonNull TextView tvLeftCardDesp,
      @NonNull TextView tvLeftCardTitle, @NonNull TextView tvRightCardDesp,
      @NonNull TextView tvRightCardTitle, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.leftCard = leftCard;
    this.popCloseIv = popCloseIv;
    this.rightCard = rightCard;
    this.tvButton = tvButton;
    this.tvLeftCardDesp = tvLeftCardDesp;
    this.tvLeftCardTitle = tvLeftCardTitle;
    this.tvRightCardDesp = tvRightCardDesp;
    this.tvRightCardTitle = tvRightCardTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAdRewardPopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static CustomAdRewardPopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root LayoutParams suited to it while attachToRoot false keeps
    // it detached until the explicit addView.
    View root = inflater.inflate(R.layout.custom_ad_reward_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run from left_card to tv_title. If both tv_button and tv_title are absent, the
   * loop stops at tv_button, and only that id is reported.
   */
  @NonNull
  public static CustomAdRewardPopLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // findChildViewById returns null for any id that is not among rootView's descendants, and
      // that null is what triggers the break.
      id = R.id.left_card;
      LinearLayout leftCard = ViewBindings.findChildViewById(rootView, id);
      if (leftCard == null) {
        break missingId;
      }

      id = R.id.pop_close_iv;
      ImageView popCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (popCloseIv == null) {
        break missingId;
      }

      id = R.id.right_card;
      LinearLayout rightCard = ViewBindings.findChildViewById(rootView, id);
      if (rightCard == null) {
        break missingId;
      }

      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.tv_left_card_desp;
      TextView tvLeftCardDesp = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftCardDesp == null) {
        break missingId;
      }

      id = R.id.tv_left_card_title;
      TextView tvLeftCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftCardTitle == null) {
        break missingId;
      }

      id = R.id.tv_right_card_desp;
      TextView tvRightCardDesp = ViewBindings.findChildViewById(rootView, id);
      if (tvRightCardDesp == null) {
        break missingId;
      }

      id = R.id.tv_right_card_title;
      TextView tvRightCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRightCardTitle == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; the cast to LinearLayout is the last remaining
      // point of failure.
      return new CustomAdRewardPopLayoutBinding((LinearLayout) rootView, leftCard, popCloseIv,
          rightCard, tvButton, tvLeftCardDesp, tvLeftCardTitle, tvRightCardDesp, tvRightCardTitle,
          tvSubTitle, tvTitle);
    }
    // getResourceName produces package:type/entry, for example com.ixtenix.qzsyxj:id/pop_close_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
