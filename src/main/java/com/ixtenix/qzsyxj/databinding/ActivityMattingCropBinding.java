/*
 * Binds the crop screen layout and gives typed access to its back button, its two text actions and
 * a uCrop UCropView. Both inflate methods build the tree and pass it to bind. bind checks the four
 * views in order and throws for the first one it cannot find.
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
import com.yalantis.ucrop.view.UCropView;

public final class ActivityMattingCropBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backIv;

    @NonNull
    public final UCropView cropView;

    @NonNull
    public final TextView mattingTv;

    @NonNull
    public final TextView saveTv;

    private ActivityMattingCropBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
            @NonNull UCropView cropView, @NonNull TextView mattingTv, @NonNull TextView saveTv) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.cropView = cropView;
        this.mattingTv = mattingTv;
        this.saveTv = saveTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMattingCropBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMattingCropBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the root, even when a parent is given; attaching happens
        // only through the addView call below.
        View root = inflater.inflate(R.layout.activity_matting_crop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMattingCropBinding bind(@NonNull View rootView) {
        int id;
        // id keeps the most recently attempted lookup, so a break leaves it naming the view that
        // was not found.
        missingId: {
            id = R.id.back_iv;
            ImageView backIv = ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }

            // The lookup only checks the id. A view with this id but of another type would fail on
            // assignment to UCropView rather than through the null check.
            id = R.id.crop_view;
            UCropView cropView = ViewBindings.findChildViewById(rootView, id);
            if (cropView == null) {
                break missingId;
            }

            id = R.id.matting_tv;
            TextView mattingTv = ViewBindings.findChildViewById(rootView, id);
            if (mattingTv == null) {
                break missingId;
            }

            id = R.id.save_tv;
            TextView saveTv = ViewBindings.findChildViewById(rootView, id);
            if (saveTv == null) {
                break missingId;
            }

            // bind requires the root of the layout to be a LinearLayout, because of this cast.
            return new ActivityMattingCropBinding((LinearLayout) rootView, backIv, cropView,
                    mattingTv, saveTv);
        }
        // For example, if save_tv is the only absent view, the first three checks pass. id then
        // holds R.id.save_tv, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
