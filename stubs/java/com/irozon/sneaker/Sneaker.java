// Stand-in for Sneaker (com.irozon.sneaker.Sneaker): shows a custom view at the top of the activity's
// content (or of the given ViewGroup) for three seconds.
package com.irozon.sneaker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class Sneaker {
    private static final String TAG = "sneaker";
    private final ViewGroup target;
    private final LinearLayout view;

    private Sneaker(ViewGroup target) {
        this.target = target;
        view = new LinearLayout(target.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setTag(TAG);
    }

    public static Sneaker with(Activity activity) {
        return new Sneaker(activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    public static Sneaker with(Fragment fragment) {
        return with(fragment.requireActivity());
    }

    public static Sneaker with(ViewGroup viewGroup) {
        return new Sneaker(viewGroup);
    }

    public ViewGroup getView() { return view; }

    /**
     * This stub adds and removes the view with no animation, unlike Sneaker, which slides it in
     * and out.
     */
    public void sneakCustom(View layout) {
        View old = target.findViewWithTag(TAG);
        if (old != null) ((ViewGroup) old.getParent()).removeView(old);
        view.addView(layout);
        target.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        view.postDelayed(() -> {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        }, 3000);
    }
}
