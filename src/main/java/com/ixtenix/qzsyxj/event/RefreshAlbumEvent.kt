package com.ixtenix.qzsyxj.event

/**
 * 刷新水印相片墙
 */
data class RefreshAlbumEvent(
    var success: Boolean = true
){

}
