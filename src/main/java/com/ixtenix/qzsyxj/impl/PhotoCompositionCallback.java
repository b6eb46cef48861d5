package com.ixtenix.qzsyxj.impl;

/**
 * 拼图设置弹窗的回调
 */
public interface PhotoCompositionCallback {

    void changeGridNum(int grid, int itemCount);

    void changeMaxNum(int num);

    /**
     * An empty title hides it; the popup may pass null.
     */
    void setTitle(String title);

    void onSaveSingleChanged(int type);
}
