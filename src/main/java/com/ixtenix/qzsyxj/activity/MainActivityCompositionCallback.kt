/*
 * Links the composition settings popup to the activity: grid size, item count and title go to the
 * camera view's composition grid when that grid exists.
 */
package com.ixtenix.qzsyxj.activity

import com.ixtenix.qzsyxj.impl.PhotoCompositionCallback

class MainActivityCompositionCallback(private val activity: MainActivity) :
    PhotoCompositionCallback {
    override fun changeGridNum(grid: Int, itemCount: Int) {
        activity.binding.mainCameraView.compositionGridView?.setGridNum(grid, itemCount)
    }

    override fun changeMaxNum(num: Int) {
        activity.binding.mainCameraView.compositionGridView?.changeItemNum(num) {
        }
    }

    override fun setTitle(title: String?) {
        activity.binding.mainCameraView.compositionGridView?.setTitle(title)
    }

    override fun onSaveSingleChanged(type: Int) {
        // cachePhotoToMerge reads this value to decide whether each shot is also saved alone.
        activity.compositionSaveSingle = type
    }
}
