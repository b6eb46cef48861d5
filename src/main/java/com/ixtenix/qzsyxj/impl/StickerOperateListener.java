/*
 * Receives selection by sticker id, moves as integer coordinates, and scale factors.
 */
package com.ixtenix.qzsyxj.impl;

/**
 * 贴纸的选中、移动、缩放回调
 */
public interface StickerOperateListener {

    void onStickerSelect(String stickerId, boolean selected);

    void onStickerMove(int x, int y);

    void onStickerScale(float scale);
}
