/*
 * Event data carrying a single non-null photo path string.
 */
package com.ixtenix.qzsyxj.event

data class CropPhotoEvent(
    var photoPath : String
) {

}
