/*
 * Moves, scales and rotates sticker and watermark views inside a FrameLayout so they follow a
 * device rotation snapped to 0, 90, 180 or 270 degrees. Each move method first checks that the
 * child and parent have non-zero sizes and, if not, posts itself to the parent to run again later.
 * Once sizes are known, it sets the child's pivot and works out where that pivot point must land
 * in parent coordinates for the snapped angle. startAnimation then turns that target into
 * translation and rotation changes, applied at once or animated. The pivot must be set before a
 * target is computed, because startAnimation takes the pivot's current position as child.x +
 * pivotX. Custom positions go through clampCustomViewPosition, which keeps the scaled, rotated
 * bounding box inside the parent; isCustomPositionInParent uses the same clamp as a yes/no test.
 */
package com.ixtenix.qzsyxj.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.view.StickerView
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * 通用的View定位工具类
 * 支持通过指定0/90/180/270度来设置要定位到的地方，可以设置动画时长为0，即不使用动画
 *
 * 角度位置定义：
 * - 0度：底部左下
 * - 90度：底部右下
 * - 180度：右上角
 * - 270度：底部左上
 *
 */
object CameraUtils {

    /**
     * 将View定位到父容器左下角（根据角度不同有所调整）
     *
     * @param child 要移动的View
     * @param parent 父容器
     * @param stickerMargin 目标位置的margin（像素）
     * @param rotationDegrees 相对于0角度的旋转角度
     * @param extraOffsetDp 额外的水平偏移dp值，默认24dp
     * @param duration 动画时长（毫秒），默认300ms
     * @param customScale 自定义缩放比例（可选，默认为父容器宽度一半对应的比例）
     * @param customX 自定义水平位置（像素，可选）
     * @param customY 自定义垂直位置（像素，可选）
     */
    fun moveChildToParentBottomLeftOnRotation(
        child: View,
        parent: FrameLayout,
        stickerMargin: Int,
        rotationDegrees: Int,
        extraOffsetDp: Int = 24,
        duration: Long = 300L,
        customScale: Float? = null,
        customX: Float? = null,
        customY: Float? = null
    ) {
        // The null check returns early when the view reports no context; every later step needs it
        // for density, dpToPx and screen width.
        child.context ?: return
        
        // 检查布局是否准备好
        if (checkLayoutNotReady(child, parent)) {
            // Before the first layout pass, widths and heights read as zero and every target would
            // be computed against a zero-size parent. Posting defers the whole call, and the retry
            // repeats the check and posts again while any size is still zero.
            parent.post {
                moveChildToParentBottomLeftOnRotation(
                    child, parent, stickerMargin, rotationDegrees, 
                    extraOffsetDp, duration, customScale, customX, customY
                )
            }
            return
        }
        
        // 计算边距
        val (contentStartTranslationX, bottomPy) = calculateMargins(child, stickerMargin, extraOffsetDp)
        
        // 获取角度
        val targetAngle = normalizeAngle(rotationDegrees)
        
        // 设置旋转中心
        // 对于所有旋转角度，都使用左下角作为旋转中心，确保：
        // 1. 旋转0度时，View刚好在屏幕左下
        // 2. 旋转90度时，View左下角在底部右下
        // 3. 旋转180度时，View左下角在右上角
        // 4. 旋转270度时，View左下角在底部左上
        child.pivotX = 0f
        // With the pivot at the unscaled bottom-left corner, each target pair below says where
        // that corner ends up, and scale and rotation happen around it.
        child.pivotY = child.height.toFloat()
        
        // 计算缩放比例：宽度要占据父容器宽度的一半
        val parentWidth = parent.measuredWidth.isNullZeroOrElse(ScreenUtils.getScreenWidth(context = child.context))
        val targetWidth = parentWidth / 2f
        val originalStickerWidth = child.context.dpToPx(228)
        // Example: a parent width of 1080 gives a target of 540. If dpToPx(228) yields 684 px (228
        // dp at density 3), the scale is 540 / 684 ≈ 0.79. A customScale replaces this ratio
        // entirely.
        val scaleValue = customScale ?: (targetWidth.toFloat() / originalStickerWidth)
        
        // 应用缩放比例
        child.scaleX = scaleValue
        child.scaleY = scaleValue
        
        val parentW = parent.width.toFloat()
        val parentH = parent.height.toFloat()
        
        // 如果提供了自定义位置，使用自定义值并确保完全在父容器内
        val targetPivotXY: Pair<Float, Float> = if (customX != null && customY != null) {
            // customX and customY are treated as the view's translation, meaning its unscaled
            // top-left. The clamp adjusts them so the rotated, scaled box fits, and adding the
            // pivot turns them back into a pivot target for startAnimation.
            val (clampedX, clampedY) = clampCustomViewPosition(
                child, parentW, parentH, customX, customY, scaleValue, targetAngle.toInt()
            )
            Pair(clampedX + child.pivotX, clampedY + child.pivotY)
        } else {
            // 默认位置计算逻辑
            // 对于所有角度，都使用相同的逻辑（左下角为旋转中心，在目标位置）
            when (targetAngle.toInt()) {
                // Worked numbers: a margin of 30 px with 24 dp extra at density 3 gives
                // contentStartTranslationX = 102 and bottomPy = 30. The pivot then goes to (30,
                // 204) at 90 degrees, (parentW − 102, 30) at 180, (parentW − 30, parentH − 102) at
                // 270 and (102, parentH − 30) at 0.
                90 -> {
                    // 底部右下：X位置为stickerMargin，Y位置为contentStartTranslationX的两倍
                    Pair(bottomPy, contentStartTranslationX * 2)
                }
                180 -> {
                    // 右上角：X位置为距离右边contentStartTranslationX，Y位置为距离顶部stickerMargin
                    Pair(parentW - contentStartTranslationX, bottomPy)
                }
                270 -> {
                    // 底部左上：X位置为距离右边stickerMargin（即 parentW - stickerMargin），Y位置为距离底部contentStartTranslationX（即 parentH - contentStartTranslationX）
                    Pair(parentW - bottomPy, parentH - contentStartTranslationX)
                }
                else -> {
                    // 0度：底部左下：X位置为contentStartTranslationX，Y位置为距离底部stickerMargin
                    Pair(contentStartTranslationX, parentH - bottomPy)
                }
            }
        }
        val targetPivotX = targetPivotXY.first
        val targetPivotY = targetPivotXY.second
        
        // The pivot and scale are written directly before this call, and only translation and
        // rotation are animated.
        startAnimation(child, targetPivotX, targetPivotY, targetAngle, duration)
    }

    /**
     * Helper function to check if layout is ready
     */
    private fun checkLayoutNotReady(child: View, parent: View): Boolean {
        // All four sizes must be non-zero, because pivots, clamps and targets divide or subtract
        // using them.
        return child.width == 0 || child.height == 0 || parent.width == 0 || parent.height == 0
    }
    
    /**
     * Helper function to calculate margins
     */
    private fun calculateMargins(child: View, stickerMargin: Int, extraOffsetDp: Int): Pair<Float, Float> {
        // The dp offset is converted to pixels and truncated before it is added; for example, 24
        // dp at density 2.625 is 63 px. The first value is margin plus offset, and the second is
        // the bare margin.
        val extraHorizontalOffset = (extraOffsetDp * child.context.resources.displayMetrics.density).toInt()
        val contentStartTranslationX = (stickerMargin + extraHorizontalOffset).toFloat()
        val bottomPy = stickerMargin.toFloat()
        return Pair(contentStartTranslationX, bottomPy)
    }
    
    /**
     * Helper function to normalize angle
     */
    private fun normalizeAngle(rotationDegrees: Int): Float {
        // Adding 360 before the second modulo maps negative input into 0..359; for example, −90
        // becomes 270. Values that are not multiples of 90 are rounded to the nearest multiple, so
        // 100 becomes 90 and 135 becomes 180, because roundToInt rounds 1.5 up to 2.
        val normalized = ((rotationDegrees % 360) + 360) % 360
        return when {
            normalized == 0 -> 0f
            normalized == 90 -> 90f
            normalized == 180 -> 180f
            normalized == 270 -> 270f
            else -> (((normalized / 90.0).roundToInt()) * 90).toFloat()
        }
    }

    /**
     * Start animation helper
     */
    private fun startAnimation(
        child: View,
        targetPivotX: Float,
        targetPivotY: Float,
        targetAngle: Float,
        duration: Long
    ) {
        // 计算需要移动的距离
        val currentLeft = child.x + child.pivotX
        // The pivot point stays put under the view's own scale and rotation, so x (left plus
        // translation) plus the pivot offset is where it is drawn now. dx and dy are therefore the
        // translation still needed to bring it to the target.
        val currentTop = child.y + child.pivotY
        
        val dx = targetPivotX - currentLeft
        val dy = targetPivotY - currentTop

        // 当前旋转角度
        val currentRotation = child.rotation

        // 计算旋转差值（处理跨越360度的情况）
        var rotationDiff = targetAngle - (currentRotation % 360f)
        // These two lines pick the shorter way round. For example, a current rotation of 270 and a
        // target of 0 give −270, which becomes +90, so the view turns 90 degrees to 360 instead of
        // spinning back three quarters. The % 360 keeps accumulated rotations such as 450 in
        // range.
        if (rotationDiff > 180f) rotationDiff -= 360f
        if (rotationDiff < -180f) rotationDiff += 360f

        val currentTranslationX = child.translationX
        val currentTranslationY = child.translationY

        // A duration of zero jumps straight to the final translation and rotation. The view is
        // then made visible and faded in from alpha 0 over a fixed 200 ms, whatever its alpha was
        // before.
        if (duration == 0L) {
            // 不使用动画，直接设置
            child.translationX = currentTranslationX + dx
            child.translationY = currentTranslationY + dy
            child.rotation = currentRotation + rotationDiff
        // 设置为可见
        child.visibility = View.VISIBLE
            
            // 添加淡入动画
            val alphaAnimator = android.animation.AnimatorSet()
            alphaAnimator.playTogether(
                ObjectAnimator.ofFloat(child, "alpha", 0f, 1f)
            )
            alphaAnimator.duration = 200
            alphaAnimator.start()
        } else {
            // 使用ObjectAnimator同时执行位置、旋转动画
            val animatorSet = AnimatorSet().apply {
                // Translation on both axes and rotation run together with one decelerating
                // interpolator and the caller's duration, so the pivot reaches its target exactly
                // as the rotation finishes. The start values are read at call time, so a new call
                // restarts from wherever a running animation currently has the view.
                playTogether(
                    ObjectAnimator.ofFloat(
                        child, "translationX",
                        currentTranslationX, currentTranslationX + dx
                    ),
                    ObjectAnimator.ofFloat(
                        child, "translationY",
                        currentTranslationY, currentTranslationY + dy
                    ),
                    ObjectAnimator.ofFloat(
                        child, "rotation",
                        currentRotation, currentRotation + rotationDiff
                    )
                )
                interpolator = DecelerateInterpolator()
                this.duration = duration
            }
            animatorSet.start()
        }
    }
    
    /**
     * 将StickerView定位到左侧垂直居中的位置
     * 
     * 定位逻辑：
     * - 定位到左侧且垂直居中，距离左侧stickerMargin + extraOffsetDp（额外的24dp偏移）
     * - 考虑了3:4的显示方式（上下黑），设置为65%的位置
     * - 根据角度调整锚点和位置
     * 
     * @param child 要移动的StickerView
     * @param parent 父容器
     * @param stickerMargin 边距（像素）
     * @param rotationDegrees 旋转角度
     * @param extraOffsetDp 额外的水平偏移dp值，默认24dp
     * @param duration 动画时长（毫秒），默认300ms
     */
    fun moveStickerToLeftCenterOnRotation(
        child: View,
        parent: FrameLayout,
        stickerMargin: Int,
        rotationDegrees: Int,
        extraOffsetDp: Int = 24,
        duration: Long = 300L
    ) {
        // 检查布局是否准备好
        if (checkLayoutNotReady(child, parent)) {
            // This defers the call the same way as the bottom-left variant, until child and parent
            // both have sizes.
            parent.post {
                moveStickerToLeftCenterOnRotation(child, parent, stickerMargin, rotationDegrees, extraOffsetDp, duration)
            }
            return
        }
        
        // 计算边距（左侧偏移 = stickerMargin + extraOffsetDp）
        val (contentStartTranslationX, _) = calculateMargins(child, stickerMargin, extraOffsetDp)
        
        // 获取角度
        val targetAngle = normalizeAngle(rotationDegrees)
        
        // 计算用于计算pivot的尺寸
        val stickerWidthBeforePivot = child.width.toFloat()
        // The pivot is placed at the centre of the unscaled view, so each target below is where
        // the sticker's centre should land.
        val stickerHeightBeforePivot = child.height.toFloat()
        
        // 所有角度都设置为中心旋转
        val pivotX = stickerWidthBeforePivot / 2f
        val pivotY = stickerHeightBeforePivot / 2f
        child.pivotX = pivotX
        child.pivotY = pivotY
        
        val parentW = parent.width.toFloat()
        val parentH = parent.height.toFloat()
        
        // 根据角度计算目标位置（pivot点要到达的位置）
        // 0度和180度时取父容器的65%处，90度和270度时取50%处
        val angle = targetAngle.toInt()
        // At 0 and 180 degrees, the free axis uses 65 % of the parent height, measured from the
        // top at 0 and from the bottom at 180. At 90 and 270 degrees, it uses 50 % of the width.
        // For example, with parentH = 2000, the centre goes to y = 1300 at 0 and y = 700 at 180.
        val positionRatio = if (angle != 0 && angle != 180) 0.5f else 0.65f
        val targetPivot = when (angle) {
            // In each branch, one coordinate keeps the centre contentStartTranslationX plus half a
            // side away from the edge that is on the left for the rotated view. The other
            // coordinate comes from positionRatio.
            90 -> {
                // 底部右下
                Pair(parentW * positionRatio, contentStartTranslationX + pivotY)
            }
            180 -> {
                // 右上角（倒立）
                Pair(parentW - contentStartTranslationX - pivotX, parentH - positionRatio * parentH)
            }
            270 -> {
                // 底部左上
                Pair(parentW - positionRatio * parentW, parentH - contentStartTranslationX - pivotY)
            }
            else -> {
                // 0度或默认：左侧垂直居中，考虑3:4的显示方式（上下黑），设置为65%的位置
                Pair(contentStartTranslationX + pivotX, parentH * 0.65f)
            }
        }
        
        val targetPivotX = targetPivot.first
        val targetPivotY = targetPivot.second
        
        // 使用通用的动画方法
        startAnimation(child, targetPivotX, targetPivotY, targetAngle, duration)
    }

    /**
     * 根据横竖屏先计算好其正确的比例，方便后续定位到stickerView的default缩放
     */
    fun updateStickerLayoutForCurrentPreview(cameraPreviewLayout: View?, stickerView: StickerView?, watermarkWidth: Int, margin: Int) {
        if (stickerView == null) return
        val context = stickerView.context ?: return
        // The sticker is sized to a third of the preview width. A non-positive watermarkWidth
        // falls back to dpToPx(228). Example: a width of 1080 gives 360, and with watermarkWidth
        // 720 the scale is 0.5.
        val parentWidth = cameraPreviewLayout?.measuredWidth.isNullZeroOrElse(ScreenUtils.getScreenWidth(context = context))
        val targetWidth = parentWidth / 3f
        val originalStickerWidth = watermarkWidth.takeIf { it > 0 } ?: context.dpToPx(228)
        val scaleValue = targetWidth.toFloat() / originalStickerWidth
        // The pivot sits margin pixels in from the left and up from the bottom of the measured
        // height, so scaling shrinks the view toward that point and leaves it where it was.
        stickerView.pivotX = margin.toFloat()
        stickerView.pivotY = (stickerView.measuredHeight - margin).toFloat()
        stickerView.scaleX = scaleValue
        stickerView.scaleY = scaleValue
    }


    /**
     * 中间带水印提示，将StickerView定位到水印的上方
     * 
     * @param child 要移动的StickerView
     * @param parent 父容器
     * @param stickerMargin 目标位置的margin（像素）
     * @param rotationDegrees 相对于0角度的旋转角度
     * @param watermarkHeight 水印高度（像素）
     * @param extraOffsetDp 额外的水平偏移dp值，默认24dp
     * @param duration 动画时长（毫秒），默认300ms
     */
    fun moveStickerAboveWatermarkOnRotation(
        child: View,
        parent: FrameLayout,
        stickerMargin: Int,
        rotationDegrees: Int,
        watermarkHeight: Int,
        extraOffsetDp: Int = 24,
        duration: Long = 300L
    ) {
        if (checkLayoutNotReady(child, parent)) {
            // This defers the call until child and parent both report non-zero sizes.
            parent.post {
                moveStickerAboveWatermarkOnRotation(child, parent, stickerMargin, rotationDegrees, watermarkHeight, extraOffsetDp, duration)
            }
            return
        }

        val (contentStartTranslationX, _) = calculateMargins(child, stickerMargin, extraOffsetDp)
        val targetAngle = normalizeAngle(rotationDegrees)

        // 计算用于定位的View宽高（使用旋转中心为View中心）
        val stickerWidthBeforePivot = child.width.toFloat()
        val stickerHeightBeforePivot = child.height.toFloat()

        // 所有角度都设置为中心旋转
        val pivotX = stickerWidthBeforePivot / 2f
        val pivotY = stickerHeightBeforePivot / 2f
        child.pivotX = pivotX
        // A centre pivot is used, so the targets below place the sticker's centre, and rotation
        // keeps that centre fixed.
        child.pivotY = pivotY

        val parentW = parent.width.toFloat()
        val parentH = parent.height.toFloat()

        // 水印上方间隔（水印高度加上边距）
        val gapAboveWatermark = watermarkHeight + stickerMargin

        // 根据角度计算目标位置（锚点应该到达的位置）
        // 目标位置应该是pivot点(中心点)要到达的位置，考虑水印高度
        val targetPivot = when (targetAngle.toInt()) {
            // At 90 and 270 degrees, the watermark gap is applied along x, and the horizontal
            // offset contentStartTranslationX is applied along y. At 180 degrees, the gap is
            // measured from the top.
            90 -> {
                // 底部右下：贴纸在水印旁侧
                Pair(gapAboveWatermark + pivotX, contentStartTranslationX + pivotY)
            }
            180 -> {
                // 右上角（倒立）：贴纸在水印下方
                Pair(parentW - contentStartTranslationX - pivotX, gapAboveWatermark + pivotY)
            }
            270 -> {
                // 底部左上：贴纸在水印旁侧
                Pair(parentW - gapAboveWatermark - pivotX, parentH - contentStartTranslationX - pivotY)
            }
            else -> {
                // 0度或默认：水印在底部左下角，贴纸需要在水印上方
                Pair(contentStartTranslationX + pivotX, parentH - gapAboveWatermark - pivotY)
            }
        }

        val targetPivotX = targetPivot.first
        val targetPivotY = targetPivot.second

        // 确保目标位置在父容器范围内
        val clampedTargetX = targetPivotX.coerceIn(pivotX, parentW - pivotX)
        val clampedTargetY = targetPivotY.coerceIn(pivotY, parentH - pivotY)

        // 使用通用的动画方法
        startAnimation(child, clampedTargetX, clampedTargetY, targetAngle, duration)
    }

    /**
     * 移动图片水印到水印上方，大小按比例来
     * 
     * 将图片水印视图移动到角落水印上方指定位置。
     * 支持0度、90度、180度、270度四个角度。
     * 
     * 注意：当提供 customScale 时应用自定义缩放；当提供 customX / customY 时，会使用自定义位置并确保整体完全在父容器内；
     * 未提供时使用 contentStartTranslationX 及水印间距规则并按 pivot 分别处理。
     * 
     * @param imageSticker 要移动的图片水印视图
     * @param parent 父容器
     * @param stickerMargin 边距（像素）
     * @param rotationDegrees 旋转角度
     * @param watermarkHeight 角落水印的高度（像素）
     * @param extraOffsetDp 额外的水平偏移dp值，默认24dp
     * @param duration 动画时长（毫秒），默认300ms
     * @param customScale 自定义整体缩放（可选）
     * @param customX 自定义水平位置（像素，可选）
     * @param customY 自定义垂直位置（像素，可选）
     */
    fun moveImageWatermarkAboveWatermark(
        imageSticker: View,
        parent: FrameLayout,
        stickerMargin: Int,
        rotationDegrees: Int,
        watermarkHeight: Int,
        extraOffsetDp: Int = 24,
        duration: Long = 300L,
        customScale: Float? = null,
        customX: Float? = null,
        customY: Float? = null
    ) {
        if (checkLayoutNotReady(imageSticker, parent)) {
            parent.post {
                moveImageWatermarkAboveWatermark(
                    imageSticker, parent, stickerMargin, rotationDegrees,
                    watermarkHeight, extraOffsetDp, duration,
                    customScale, customX, customY
                )
            }
            return
        }
        
        // 获取屏幕缩放比例（dp转px）
        val density = imageSticker.context.resources.displayMetrics.density
        
        // 获取角度
        val targetAngle = normalizeAngle(rotationDegrees)
        
        // 计算左侧偏移（与角落水印保持一致）
        val contentStartTranslationX = extraOffsetDp * density + 0f
        
        // 计算用于定位的View宽高（使用旋转中心为View中心）
        val stickerWidthBeforePivot = imageSticker.width.toFloat()
        val stickerHeightBeforePivot = imageSticker.height.toFloat()
        
        // 所有角度都设置为中心旋转（与StickerView保持一致）
        val pivotX = stickerWidthBeforePivot / 2f
        val pivotY = stickerHeightBeforePivot / 2f
        imageSticker.pivotX = pivotX
        // The pivot is set before any clamp, because clampCustomViewPosition reads the child's
        // current pivot.
        imageSticker.pivotY = pivotY
        
        // 如果提供了自定义缩放比例，应用自定义缩放
        if (customScale != null) {
            // Without customScale, the view keeps whatever scale it already has, and that current
            // scaleX is what the custom clamp below uses.
            imageSticker.scaleX = customScale
            imageSticker.scaleY = customScale
        }
        
        val parentW = parent.width.toFloat()
        val parentH = parent.height.toFloat()
        
        // 水印上方间隔（到中心点的距离：边距 + 水印高度 + 边距 + 半高）
        // 使用 StickerMargin 作为水印与底部的间距
        val gapAboveWatermark = (stickerMargin + watermarkHeight).toFloat() + stickerMargin + pivotY

        // 如果提供了自定义位置，使用自定义值并确保完全在父容器内
        val targetPivotXY: Pair<Float, Float> = if (customX != null && customY != null) {
            val (clampedX, clampedY) = clampCustomViewPosition(
                imageSticker, parentW, parentH, customX, customY, imageSticker.scaleX, targetAngle.toInt()
            )
            Pair(clampedX + imageSticker.pivotX, clampedY + imageSticker.pivotY)
        } else {
            // 默认位置计算逻辑
            // 根据角度计算目标位置（锚点应该到达的位置）
            // 目标位置应该是pivot点(中心点)要到达的位置，考虑水印高度
            when (targetAngle.toInt()) {
                // With the numbers above and an offset of 72, the centre goes to (230, 182) at 90
                // degrees and to (parentW − 230, parentH − 72 − 230 + 120) at 270.
                90 -> {
                    // 底部右下角：水印在右下角，图片在水印左上方
                    Pair(gapAboveWatermark, gapAboveWatermark - watermarkHeight + contentStartTranslationX)
                }
                180 -> {
                    // 右上角（倒立）：图片在水印下方，使用contentStartTranslationX作为左边距和水印上角的间距
                    Pair(parentW - contentStartTranslationX - pivotX, gapAboveWatermark)
                }
                270 -> {
                    // 底部左上角：图片在水印下方
                    Pair(parentW - gapAboveWatermark, parentH - contentStartTranslationX - gapAboveWatermark + watermarkHeight)
                }
                else -> {
                    // 0度或默认：水印在底部左下角，图片在水印上方
                    Pair(contentStartTranslationX + pivotX, parentH - gapAboveWatermark)
                }
            }
        }
        
        val targetPivotX = targetPivotXY.first
        val targetPivotY = targetPivotXY.second

        // 确保目标位置在父容器范围内
        val isCustomPosition = customX != null && customY != null
        // Custom positions skip this axis-aligned clamp, because clampCustomViewPosition has
        // already fitted them using the rotated, scaled box. Default targets are clamped by half
        // the unscaled size, as in moveStickerAboveWatermarkOnRotation.
        val clampedTargetX = if (isCustomPosition) targetPivotX else targetPivotX.coerceIn(pivotX, parentW - pivotX)
        val clampedTargetY = if (isCustomPosition) targetPivotY else targetPivotY.coerceIn(pivotY, parentH - pivotY)

        // 使用通用的动画方法
        startAnimation(imageSticker, clampedTargetX, clampedTargetY, targetAngle, duration)
    }

    /**
     * 检查自定义位置是否在父容器内
     *
     * @param child 要检查的View
     * @param parent 父容器
     * @param customX 自定义水平位置（像素）
     * @param customY 自定义垂直位置（像素）
     * @param scale 自定义缩放比例
     * @param rotationDegrees 旋转角度
     * @return 如果整体（含旋转和缩放）都在父容器内返回true，否则返回false
     */
    fun isCustomPositionInParent(
        child: View,
        parent: View,
        customX: Float,
        customY: Float,
        scale: Float,
        rotationDegrees: Int
    ): Boolean {
        // When any size is still unknown, the position is accepted without a check.
        if (parent.width <= 0 || parent.height <= 0 || child.width <= 0 || child.height <= 0) return true
        val (clampedX, clampedY) = clampCustomViewPosition(
            child, parent.width.toFloat(), parent.height.toFloat(), customX, customY, scale, normalizeAngle(rotationDegrees).toInt()
        )
        val diff = 2f // 允许的像素误差
        // A position counts as inside when clamping moves it by less than 2 px on each axis, so
        // rounding in the rotation maths does not reject it. The result depends on the child's
        // current pivot, because the clamp reads it.
        return abs(clampedX - customX) < diff && abs(clampedY - customY) < diff
    }

    /**
     * 自定义位置时，根据 translationX = targetX - pivotX 限制在父容器内，保证整体完全在父容器内（含旋转和缩放后的边界）。
     * 按旋转和缩放后的边界钳位，最多迭代3次直到收敛。
     */
    private fun clampCustomViewPosition(
        child: View,
        parentW: Float,
        parentH: Float,
        customX: Float,
        customY: Float,
        scale: Float,
        rotationDegrees: Int
    ): Pair<Float, Float> {
        // Without sizes there is no box to fit, so the input is returned unchanged.
        if (parentW <= 0 || parentH <= 0 || child.width <= 0 || child.height <= 0) return Pair(customX, customY)
        // The child's current pivot is used, so callers set the pivot first; in this object, both
        // move methods do so before calling.
        val pivotX = child.pivotX
        val pivotY = child.pivotY
        val w = child.width.toFloat()
        val h = child.height.toFloat()
        val angleDeg = normalizeAngle(rotationDegrees).toDouble()
        val rad = Math.toRadians(angleDeg)
        val cos = cos(rad)
        val sin = sin(rad)
        // These are the four corners of the unscaled view in its own coordinates, before scale and
        // rotation.
        val corners = arrayOf(
            floatArrayOf(0f, 0f),
            floatArrayOf(w, 0f),
            floatArrayOf(w, h),
            floatArrayOf(0f, h)
        )

        // Each corner is offset from the pivot, scaled, and rotated by the standard 2D rotation.
        // The result is the extent of the transformed box relative to the pivot, as minX, maxX,
        // minY and maxY. Example: a 200×100 view with a centre pivot, scale 1 and 90 degrees gives
        // x in [−50, 50] and y in [−100, 100].
        fun boundsForPosition(tx: Float, ty: Float): FloatArray {
            var minRx = Float.POSITIVE_INFINITY
            var maxRx = Float.NEGATIVE_INFINITY
            var minRy = Float.POSITIVE_INFINITY
            var maxRy = Float.NEGATIVE_INFINITY
            for (c in corners) {
                val lx = (c[0] - pivotX) * scale
                val ly = (c[1] - pivotY) * scale
                val rx = (lx * cos - ly * sin).toFloat()
                val ry = (lx * sin + ly * cos).toFloat()
                minRx = minOf(minRx, rx)
                maxRx = maxOf(maxRx, rx)
                minRy = minOf(minRy, ry)
                maxRy = maxOf(maxRy, ry)
            }
            return floatArrayOf(minRx, maxRx, minRy, maxRy)
        }

        fun computeTxTy(tx: Float, ty: Float): Pair<Float, Float> {
            val (minRx, maxRx, minRy, maxRy) = boundsForPosition(tx, ty)
            // translationX = targetX - pivotX，要求 pivotX + minRx + translationX >= 0 即 translationX >= -(pivotX + minRx)
            val minTx = -(pivotX + minRx)
            val maxTx = parentW - (pivotX + maxRx)
            // 同理 translationY = targetY - pivotY，要求 minRy + translationY >= 0, maxRy + translationY <= parentH
            val minTy = -(pivotY + minRy)
            val maxTy = parentH - (pivotY + maxRy)
            // If the transformed box is larger than the parent on an axis, the range is empty and
            // the midpoint is used, which centres the box and lets it overhang equally on both
            // sides. Example: parentW 1000, pivotX 100 and x bounds [−50, 50] allow a translation
            // from −50 to 850.
            val newTx = if (minTx > maxTx) (minTx + maxTx) / 2f else tx.coerceIn(minTx, maxTx)
            val newTy = if (minTy > maxTy) (minTy + maxTy) / 2f else ty.coerceIn(minTy, maxTy)
            return Pair(newTx, newTy)
        }

        var (tx, ty) = Pair(customX, customY)
        // The bounds depend only on size, pivot, scale and angle, so a single clamp usually
        // settles the result. The next pass then moves it by less than 1 px and returns that
        // position. At most three passes run.
        repeat(3) {
            val (nx, ny) = computeTxTy(tx, ty)
            if (abs(nx - tx) < 1f && abs(ny - ty) < 1f) return Pair(tx, ty)
            tx = nx
            ty = ny
        }
        return Pair(tx, ty)
    }
    

}
