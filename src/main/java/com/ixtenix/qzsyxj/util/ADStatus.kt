/*
 * Five states: not loaded, loading, loaded, LOAD_AND_PLAY and load failed.
 */
package com.ixtenix.qzsyxj.util

/**
 * 激励视频广告的加载状态
 */
enum class ADStatus {
    UNLOAD,
    LOADING,
    LOADED,
    LOAD_AND_PLAY,
    LOAD_FAIL
}
