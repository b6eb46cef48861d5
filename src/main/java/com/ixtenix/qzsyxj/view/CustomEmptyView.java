/*
 * Switches one overlay between loading, empty and error states by inflating custom_loading_view
 * into itself and toggling a loading container, a tip text and an icon. Every show method first
 * makes the whole view visible, then shows either the loading container or the tip, never both.
 * dismiss hides only the outer view.
 */
package com.ixtenix.qzsyxj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenix.qzsyxj.R;

public class CustomEmptyView extends LinearLayout {

    ImageView ivLoadingIcon;
    LinearLayout loadingLl;
    TextView loadingTvTip;

    public CustomEmptyView(Context context) {
        this(context, null);
    }

    public CustomEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化布局
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this view makes the inflated layout its child. The lookups below depend on
        // it and would return null if run earlier.
        LayoutInflater.from(context).inflate(R.layout.custom_loading_view, this, true);
        ivLoadingIcon = findViewById(R.id.iv_loading_icon);
        loadingTvTip = findViewById(R.id.loading_tv_tip);
        loadingLl = findViewById(R.id.loading_ll);
    }


    // 显示空数据视图（文本、图片等）
    public void showEmptyView() {
        setVisibility(VISIBLE);
        loadingLl.setVisibility(GONE);
        loadingTvTip.setVisibility(VISIBLE);
        // Icon visibility is left untouched here and in the other text-only states, so it keeps
        // whatever the last call set.
        loadingTvTip.setText(getResources().getString(R.string.empty_no_data));
    }

    public void showEmptyView(int drawableResId, String tips) {
        setVisibility(VISIBLE);
        loadingLl.setVisibility(GONE);
        loadingTvTip.setVisibility(VISIBLE);
        loadingTvTip.setText(tips);
        ivLoadingIcon.setImageResource(drawableResId);
        ivLoadingIcon.setVisibility(VISIBLE);
    }

    public void showEmptyView(String tips) {
        setVisibility(VISIBLE);
        loadingLl.setVisibility(GONE);
        loadingTvTip.setVisibility(VISIBLE);
        loadingTvTip.setText(tips);
    }


    public void showErrorView() {
        setVisibility(VISIBLE);
        loadingLl.setVisibility(GONE);
        loadingTvTip.setVisibility(VISIBLE);
        loadingTvTip.setText(getResources().getString(R.string.empty_network_error));
    }

    public void showErrorView(String msg) {
        setVisibility(VISIBLE);
        loadingLl.setVisibility(GONE);
        loadingTvTip.setVisibility(VISIBLE);
        loadingTvTip.setText(msg);
    }

    public void showLoadingView() {
        setVisibility(VISIBLE);
        // The icon is hidden while loading. Only showEmptyView with a drawable shows it again.
        ivLoadingIcon.setVisibility(GONE);
        loadingTvTip.setVisibility(GONE);
        loadingLl.setVisibility(VISIBLE);
    }

    /**
     * Child visibilities are kept. Each show call resets the loading container and tip before the
     * view is seen again.
     */
    public void dismiss() {
        setVisibility(GONE);
    }


}
