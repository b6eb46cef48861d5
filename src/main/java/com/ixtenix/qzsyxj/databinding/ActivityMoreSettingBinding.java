/*
 * Binds the more-settings screen, which holds a back image and five text rows, and exposes them as
 * final typed fields. inflate creates the tree from activity_more_setting and optionally adds it
 * to a parent before calling bind. bind looks up the six views in declaration order and either
 * builds the binding or throws for the first one that is missing.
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

/**
 * Instances can only come from bind, which null-checks every field first.
 */
public final class ActivityMoreSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView userAgreementTv;

    @NonNull
    public final TextView userClearTv;

    @NonNull
    public final TextView userCommendTv;

    @NonNull
    public final TextView userPrivacyTv;

    @NonNull
    public final TextView userVersionTv;

    /**
     * Private, and called only from bind once all six lookups are non-null.
     */
    private ActivityMoreSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
            @NonNull TextView userAgreementTv, @NonNull TextView userClearTv,
            @NonNull TextView userCommendTv, @NonNull TextView userPrivacyTv,
            @NonNull TextView userVersionTv) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.userAgreementTv = userAgreementTv;
        this.userClearTv = userClearTv;
        this.userCommendTv = userCommendTv;
        this.userPrivacyTv = userPrivacyTv;
        this.userVersionTv = userVersionTv;
    }

    /**
     * Returns the LinearLayout type rather than plain View, so callers can use LinearLayout
     * methods without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMoreSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to the three-argument version with no parent, so the root is neither given
        // layout params from a container nor attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMoreSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With a non-null parent, that parent shapes the root's layout params, but false leaves
        // attaching to the addView call below.
        View root = inflater.inflate(R.layout.activity_more_setting, parent, false);
        // A true flag needs a non-null parent, because the call goes straight to addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMoreSettingBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block turns any failed lookup into a jump past the return, to the shared
        // error path.
        missingId: {
            // Assigning id before each lookup is what makes the error message accurate. Without
            // it, id would still name the previous view.
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.user_agreement_tv;
            TextView userAgreementTv = ViewBindings.findChildViewById(rootView, id);
            if (userAgreementTv == null) {
                break missingId;
            }

            // For example, if user_clear_tv is absent, ivBack and userAgreementTv are found first.
            // id then becomes R.id.user_clear_tv, the null check breaks, and the later three
            // lookups are skipped.
            id = R.id.user_clear_tv;
            TextView userClearTv = ViewBindings.findChildViewById(rootView, id);
            if (userClearTv == null) {
                break missingId;
            }

            id = R.id.user_commend_tv;
            TextView userCommendTv = ViewBindings.findChildViewById(rootView, id);
            if (userCommendTv == null) {
                break missingId;
            }

            id = R.id.user_privacy_tv;
            TextView userPrivacyTv = ViewBindings.findChildViewById(rootView, id);
            if (userPrivacyTv == null) {
                break missingId;
            }

            id = R.id.user_version_tv;
            TextView userVersionTv = ViewBindings.findChildViewById(rootView, id);
            if (userVersionTv == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout.
            return new ActivityMoreSettingBinding((LinearLayout) rootView, ivBack, userAgreementTv,
                    userClearTv, userCommendTv, userPrivacyTv, userVersionTv);
        }
        // getResourceName gives the full name, e.g. com.ixtenix.qzsyxj:id/user_version_tv, for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view is reported; later views in the order are never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
