/*
 * Binds the personal-info screen, which holds a back image, a rounded header image, two row
 * layouts and two text views. inflate builds the tree from activity_person_info, optionally
 * attaches it, and passes it to bind. bind requires all six views, finds them in order and throws
 * for the first missing one.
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
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Fields are final and set once. Holding an instance means all six views were found when bind ran.
 */
public final class ActivityPersonInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backIv;

    @NonNull
    public final TextView userDestroyTv;

    @NonNull
    public final RoundedImageView userHeaderIv;

    @NonNull
    public final LinearLayout userHeaderLl;

    @NonNull
    public final LinearLayout userNameLl;

    @NonNull
    public final TextView userNameTv;

    /**
     * Private, so views can only be supplied through bind's checked lookups.
     */
    private ActivityPersonInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
            @NonNull TextView userDestroyTv, @NonNull RoundedImageView userHeaderIv,
            @NonNull LinearLayout userHeaderLl, @NonNull LinearLayout userNameLl,
            @NonNull TextView userNameTv) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.userDestroyTv = userDestroyTv;
        this.userHeaderIv = userHeaderIv;
        this.userHeaderLl = userHeaderLl;
        this.userNameLl = userNameLl;
        this.userNameTv = userNameTv;
    }

    /**
     * Covariant return: the root is already known to be a LinearLayout from the cast in bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPersonInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPersonInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument stops the inflater from attaching the root itself. Attaching is done
        // below only when asked.
        View root = inflater.inflate(R.layout.activity_person_info, parent, false);
        // A true flag with a null parent would call addView on null, so callers pass a parent
        // whenever they ask for attaching.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPersonInfoBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, which becomes the reported id if the lookup fails.
        int id;
        // Any break out of this block skips the return and falls through to the exception.
        missingId: {
            id = R.id.back_iv;
            ImageView backIv = ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }

            id = R.id.user_destroy_tv;
            TextView userDestroyTv = ViewBindings.findChildViewById(rootView, id);
            if (userDestroyTv == null) {
                break missingId;
            }

            // The header image is a RoundedImageView from the makeramen library. The lookup needs
            // the view with this id to have that type.
            id = R.id.user_header_iv;
            RoundedImageView userHeaderIv = ViewBindings.findChildViewById(rootView, id);
            if (userHeaderIv == null) {
                break missingId;
            }

            id = R.id.user_header_ll;
            LinearLayout userHeaderLl = ViewBindings.findChildViewById(rootView, id);
            if (userHeaderLl == null) {
                break missingId;
            }

            // For example, if user_name_ll is missing, the first four lookups succeed and id is
            // set here. The block then breaks, and userNameTv is never looked up.
            id = R.id.user_name_ll;
            LinearLayout userNameLl = ViewBindings.findChildViewById(rootView, id);
            if (userNameLl == null) {
                break missingId;
            }

            id = R.id.user_name_tv;
            TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
            if (userNameTv == null) {
                break missingId;
            }

            // The cast requires the root of the layout to be a LinearLayout.
            return new ActivityPersonInfoBinding((LinearLayout) rootView, backIv, userDestroyTv,
                    userHeaderIv, userHeaderLl, userNameLl, userNameTv);
        }
        // getResourceName turns the stored numeric id into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
