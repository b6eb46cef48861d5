/*
 * Turns one content view into a sticker inside its parent: the user drags it with one finger and
 * pinch-scales it with two, and selection, moves and scale changes go to a StickerOperateListener.
 * A single OnTouchListener runs a small state machine in mode. A down starts a drag, a second
 * pointer switches to zoom, and any up ends the gesture; an up within 100 ms of the down counts as
 * a click that asks to toggle selection. Drag positions pass through clampPositionToParent, and
 * scales pass through clampScaleToParent, which binary-searches the largest scale whose rotated
 * corners still fit. Selection is held as the visibility of an internal dashed BorderView.
 */
package com.ixtenix.qzsyxj.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixtenix.qzsyxj.R;
import com.ixtenix.qzsyxj.impl.StickerOperateListener;
import com.ixtenix.qzsyxj.util.ScreenUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StickerView extends FrameLayout {
    public static final String TAG = "sticker";
    /**
     * Public so callers can size controls to match; init converts it to pixels into buttonSize.
     */
    public static final int BUTTON_SIZE_DP = 32;
    private static final int SELF_SIZE_DP = 100;
    private String owner_id = "";
    private StickerOperateListener operateListener;
    private BorderView iv_border;
    private int buttonSize = 0;
    /**
     * Field initializers run after the FrameLayout constructor, so getContext() already returns
     * the context passed in.
     */
    private final int size =
            convertDpToPixel(SELF_SIZE_DP, getContext());
    private int maxScaleSize = convertDpToPixel(330, getContext());
    private int minScaleSize = convertDpToPixel(SELF_SIZE_DP, getContext());
    /**
     * Raw screen coordinates of the down. Raw values are used because the view moves under the
     * finger, so view-local coordinates would shift with every setX.
     */
    private float startX;
    private float startY;
    /**
     * System touch slop in pixels. Here it only decides when a drag auto-selects the sticker;
     * movement follows the finger even inside the slop.
     */
    private int touchSlop;
    /**
     * While true, onTouch returns false, so touch events are not consumed by this view.
     */
    private boolean locked = false;

    /**
     * Holds one ActionMode value. It is set on down and on the second pointer down, and reset on
     * any up.
     */
    private int mode = ActionMode.NONE;
    /**
     * Finger distance at the previous zoom event. It is overwritten on every zoom move, so each
     * pinch ratio is relative to the last event, not to the gesture start.
     */
    private float oldDist = 1f;
    private float oldRotation = 0;
    private float scaleFactor = 1.0f;
    /**
     * Only stored and returned, through setDuration and the two getters.
     */
    private float durationStart;
    private float durationEnd;
    /**
     * Wall-clock milliseconds of the last ACTION_DOWN, compared on up to detect a click.
     */
    private long clickDownTime = 0L;

    /**
     * Running average of per-event pinch ratios. Nothing in this class resets it, so its value
     * carries over between gestures.
     */
    private float smoothedScale = 1.0f;
    private static final float SMOOTHING_FACTOR = 0.3f; // 平滑系数

    /**
     * Int constants with source-only retention, so mode stays a plain int at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface ActionMode {
        int NONE = 0;
        int DRAG = 1;
        int ZOOM_WITH_TWO_FINGER = 2;
        int ICON = 3;
        int CLICK = 4;
    }

    public StickerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public StickerView(@NonNull Context context,
                       @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerView(@NonNull Context context,
                       @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Has no initializer, so the value assigned in the View-taking constructor after super() is
     * kept when init reads it.
     */
    private View mainView;

    /**
     * Only this constructor supplies content; the other three leave mainView null, so init adds no
     * child for them.
     */
    public StickerView(@NonNull Context context, View view) {
        super(context);
        this.mainView = view;
        init(context);
    }

    private void init(Context context) {
        this.init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // Reads the touch slop, creates the border view, sets the view tags and buttonSize, adds
        // the main view if present, then installs the touch listener.
        ViewConfiguration vc = ViewConfiguration.get(context);
        this.touchSlop = vc.getScaledTouchSlop();
        this.iv_border = new BorderView(context);
        this.setTag("DraggableViewGroup");
        this.iv_border.setTag("iv_border");
        this.buttonSize =
                convertDpToPixel(BUTTON_SIZE_DP, getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,  // 填满父容器宽度
                LayoutParams.MATCH_PARENT   // 填满父容器高度
        );
        if (this.mainView != null) {
            this.addView(this.getMainView());
        }
        // Installed as the view's OnTouchListener. Since a View holds one such listener, a later
        // setOnTouchListener call replaces this gesture handling.
        this.setOnTouchListener(mTouchListener);
    }

    public void setOwnerId(String id) {
        this.owner_id = id;
    }

    public String getOwnerId() {
        return owner_id;
    }

    public void setFlip() {
        // Always writes -180 rather than toggling, so repeated calls leave it flipped. A null
        // mainView makes this throw NullPointerException.
        View view = this.getMainView();
        view.setRotationY(-180);
        view.invalidate();
        this.requestLayout();
    }

    public boolean isFlip() {
        View view = this.getMainView();
        // The exact float comparison holds because setFlip writes this same value.
        return view.getRotationY() == -180;
    }

    protected View getMainView() {
        return mainView;
    }


    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return this.locked;
    }


    //移动、缩放
    private final OnTouchListener mTouchListener = new OnTouchListener() {
        private float initialViewX;
        private float initialViewY;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning false leaves the event unconsumed, so dispatch goes on to other handlers.
            if (locked) {
                return false;
            }
            // Subclass hook, called for every touch event that arrives while unlocked, before the
            // event is handled.
            onTouchCallback();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getRawX();
                    startY = event.getRawY();
                    // The new position is computed as this start position plus the total raw
                    // delta, so per-event rounding never accumulates.
                    initialViewX = getX();
                    initialViewY = getY();
                    mode = ActionMode.DRAG;
                    clickDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Zoom starts only when exactly two pointers are down; a third pointer leaves
                    // mode unchanged.
                    if (event.getPointerCount() == 2) {
                        oldDist = calculatePointerDistance(event);
                        oldRotation = calculatePointerRotation(event);
                        mode = ActionMode.ZOOM_WITH_TWO_FINGER;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == ActionMode.DRAG) {
                        float dx = event.getRawX() - startX;
                        float dy = event.getRawY() - startY;

                        // 检测是否开始拖动，开始拖动时选中贴纸
                        boolean isDaDrag = Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                        // Selects the sticker at most once per drag, the first time the finger
                        // leaves the slop square while unselected.
                        if (isDaDrag && !isSelect() && operateListener != null) {
                            operateListener.onStickerSelect(owner_id, true);
                        }

                        // 计算新位置
                        float newX = initialViewX + dx;
                        float newY = initialViewY + dy;

                        // 边界检测：确保整个旋转后的view都在父容器内
                        ViewParent parent = getParent();
                        if (parent != null) {
                            // Example: a 100 px unrotated sticker at scale 1 in a 1000 px wide
                            // parent is held to x between 0 and 900.
                            PointF clampedPosition = clampPositionToParent(newX, newY);
                            newX = clampedPosition.x;
                            newY = clampedPosition.y;
                        }

                        // 通知move事件
                        if (operateListener != null) {
                            // The listener receives truncated int coordinates, while the view
                            // itself is positioned with the float values.
                            operateListener.onStickerMove((int) newX, (int) newY);
                        }

                        // 设置新位置
                        setX(newX);
                        setY(newY);
                        return true;

                    } else if (mode == ActionMode.ZOOM_WITH_TWO_FINGER && event.getPointerCount() == 2) {
                        if (!isSelect() && operateListener != null) {
                            operateListener.onStickerSelect(owner_id, true);
                        }
                        float newDist = calculatePointerDistance(event);
                        // Example: fingers moving from 200 px to 220 px apart give scale 1.1.
                        float scale = newDist / oldDist;

                        // 应用平滑处理
                        smoothedScale = smoothedScale * (1 - SMOOTHING_FACTOR) + scale * SMOOTHING_FACTOR;
                        float targetScaleX = getScaleX() * smoothedScale;
                        float targetScaleY = getScaleY() * smoothedScale;

                        // 边界检测：确保整个旋转后的view都在父容器内
                        float[] scales = clampScaleToParent(targetScaleX, targetScaleY);
                        targetScaleX = scales[0];
                        targetScaleY = scales[1];

                        setScaleX(targetScaleX);
                        setScaleY(targetScaleY);

                        if (operateListener != null) {
                            operateListener.onStickerScale(targetScaleX);
                        }

                        // Updating after use makes the next event's ratio incremental.
                        oldDist = newDist;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    // Lifting either finger of a pinch also ends the gesture. The finger still
                    // down does nothing until a fresh ACTION_DOWN.
                    mode = ActionMode.NONE;
                    // Measured from the first down only, regardless of distance moved. A quick
                    // tap, or a pinch lifted within 100 ms, counts as a click.
                    if (System.currentTimeMillis() - clickDownTime < 100L) {
                        onStickerClick();
                    }
                    break;
            }

            // Consumes every unlocked event, including unhandled actions, so this view keeps
            // receiving the rest of the gesture.
            return true;
        }
    };

    /**
     * 精确的边界检测：确保整个旋转后的view都在父容器内
     */
    private PointF clampPositionToParent(float newX, float newY) {
        // Takes the view's axis-aligned bounding box after scale and rotation about the pivot,
        // then bounds newX and newY so that box stays inside the parent.
        ViewParent parent = getParent();
        if (parent == null) {
            return new PointF(newX, newY);
        }

        // Assumes the parent is a View, as a ViewGroup always is.
        View parentView = (View) parent;
        float parentWidth = parentView.getWidth();
        float parentHeight = parentView.getHeight();
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        // Before layout, sizes are 0, so the position passes through unclamped.
        if (parentWidth <= 0 || parentHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return new PointF(newX, newY);
        }

        // 获取当前缩放和旋转
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        float pivotX = getPivotX();
        float pivotY = getPivotY();
        float rotation = getRotation();

        // 计算变换后的边界框（相对于pivot点）
        double radians = Math.toRadians(rotation);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);

        // view的四个角点（未缩放）
        float[][] corners = {
                {0, 0},                    // 左上
                {viewWidth, 0},            // 右上
                {viewWidth, viewHeight},   // 右下
                {0, viewHeight}            // 左下
        };

        float minX = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;

        // 计算每个角点经过缩放和旋转后的位置
        for (float[] corner : corners) {
            float cornerX = corner[0];
            float cornerY = corner[1];

            // 相对于pivot点的坐标
            float relativeX = (cornerX - pivotX) * scaleX;
            float relativeY = (cornerY - pivotY) * scaleY;

            // 应用旋转
            float rotatedX = (float) (relativeX * cos - relativeY * sin);
            float rotatedY = (float) (relativeX * sin + relativeY * cos);

            minX = Math.min(minX, rotatedX);
            maxX = Math.max(maxX, rotatedX);
            minY = Math.min(minY, rotatedY);
            maxY = Math.max(maxY, rotatedY);
        }

        // 限制新位置，使变换后的边界框不超出父容器
        float clampedDeltaX = Math.max(-(pivotX + minX), Math.min(newX, parentWidth - (pivotX + maxX)));
        float clampedDeltaY = Math.max(-(pivotY + minY), Math.min(newY, parentHeight - (pivotY + maxY)));

        return new PointF(clampedDeltaX, clampedDeltaY);
    }

    /**
     * 精确的缩放边界检测：动态计算最大允许缩放比例
     * 考虑旋转后的实际占用空间
     */
    private float[] clampScaleToParent(float targetScaleX, float targetScaleY) {
        ViewParent parent = getParent();
        // Without a parent, scale is only held to the fixed range 0.6 to 1.5.
        if (parent == null) {
            return new float[]{Math.max(0.6f, Math.min(targetScaleX, 1.5f)), Math.max(0.6f, Math.min(targetScaleY, 1.5f))};
        }

        View parentView = (View) parent;
        float parentWidth = parentView.getWidth();
        float parentHeight = parentView.getHeight();
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        if (parentWidth <= 0 || parentHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return new float[]{Math.max(0.6f, Math.min(targetScaleX, 1.5f)), Math.max(0.6f, Math.min(targetScaleY, 1.5f))};
        }

        // 计算动态最大允许缩放比例（考虑旋转）
        float maxAllowedScale = calculateMaxAllowedScale();

        // 使用动态计算的最大比例限制缩放
        return new float[]{
                Math.max(0.6f, Math.min(targetScaleX, Math.min(1.5f, maxAllowedScale))),
                Math.max(0.6f, Math.min(targetScaleY, Math.min(1.5f, maxAllowedScale)))
        };
    }

    /**
     * 计算在给定旋转角度下，view能够达到的最大缩放比例
     * 允许贴到父容器边缘，但不能超出
     */
    private float calculateMaxAllowedScale() {
        // Binary-searches the largest uniform scale in [0.6, 3.0] at which every corner fits, for
        // the current position, pivot and rotation. The search assumes the footprint grows with
        // scale.
        ViewParent parent = getParent();
        if (parent == null) {
            return 1.5f;
        }

        View parentView = (View) parent;
        float parentWidth = parentView.getWidth();
        float parentHeight = parentView.getHeight();
        // getX and getY include translation, matching the values setX and setY write in the drag
        // path.
        float currentX = getX();
        float currentY = getY();
        float pivotX = getPivotX();
        float pivotY = getPivotY();

        // 使用二分查找找到最大允许的缩放比例
        float minScale = 0.6f;
        float maxScale = 3.0f;
        // If no tested scale fits, 0.6 is returned.
        float bestScale = minScale;
        float precision = 0.01f; // 精度

        // Example: a 100 px sticker with pivot 50 at x=0 fits up to scale exactly 1. Tests run
        // 1.8, 1.2, 0.9, 1.05, 0.975, 1.0125, 0.99375 and 1.003125, then the range is 0.009375 and
        // the result is 0.99375, after eight tests.
        while (maxScale - minScale > precision) {
            float testScale = (minScale + maxScale) / 2;
            if (canFitWithScale(testScale, currentX, currentY, pivotX, pivotY, parentWidth, parentHeight)) {
                bestScale = testScale;
                minScale = testScale;
            } else {
                maxScale = testScale;
            }
        }

        return bestScale;
    }

    /**
     * 检查在给定缩放比例下，旋转后的view是否能完全放入父容器
     * 允许贴到边界，但不能超出边界
     */
    private boolean canFitWithScale(float testScale, float currentX, float currentY,
                                    float pivotX, float pivotY, float parentWidth, float parentHeight) {
        // 当前旋转角度（度）转为弧度
        double cos = Math.cos(Math.toRadians(getRotation()));
        double sin = Math.sin(Math.toRadians(getRotation()));

        // 获取view的原始尺寸
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        // view的四个角点（未缩放）
        float[][] corners = {
                {0, 0},                    // 左上
                {viewWidth, 0},            // 右上
                {viewWidth, viewHeight},   // 右下
                {0, viewHeight}            // 左下
        };

        // 检查每个角点经过缩放和旋转后的位置是否在父容器内
        for (float[] corner : corners) {
            float cornerX = corner[0];
            float cornerY = corner[1];

            // 相对于pivot点的坐标，应用缩放
            float relativeX = (cornerX - pivotX) * testScale;
            float relativeY = (cornerY - pivotY) * testScale;

            // 应用旋转
            float rotatedX = (float) (relativeX * cos - relativeY * sin);
            float rotatedY = (float) (relativeX * sin + relativeY * cos);

            // 转换到父容器坐标系（基于当前position和pivot）
            float absoluteX = currentX + pivotX + rotatedX;
            float absoluteY = currentY + pivotY + rotatedY;

            // 检查是否在父容器内（允许贴到边界）
            if (absoluteX < 0 || absoluteX > parentWidth ||
                    absoluteY < 0 || absoluteY > parentHeight) {
                return false;
            }
        }

        return true;
    }

    /**
     * 计算两指距离
     */
    private float calculatePointerDistance(MotionEvent event) {
        // Euclidean distance between pointer indices 0 and 1, in the coordinates the event carries
        // for this view.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两指旋转角度
     */
    private float calculatePointerRotation(MotionEvent event) {
        // Angle in degrees of the vector from pointer 1 to pointer 0, in the range -180 to 180.
        double radians = Math.atan2(event.getY(0) - event.getY(1),
                event.getX(0) - event.getX(1));
        return (float) Math.toDegrees(radians);
    }


    @SuppressLint("ClickableViewAccessibility")
    public void onStickerClick() {
        // Ignores touches for 800 ms after a click. The delayed callback sets locked back to
        // false, whatever its value at that point.
        this.setLocked(true);
        this.postDelayed(() -> {
            setLocked(false);
        }, 800L);

        // Does not change the border itself; it asks the listener to set the opposite of the
        // current selection.
        boolean isSelect = !this.isSelect();
        if (operateListener != null) {
            this.operateListener.onStickerSelect(owner_id, isSelect);
        }
    }

    /**
     * Empty hooks for subclasses.
     */
    protected void onScaling(boolean scaleUp) {
    }

    protected void onRotating() {
    }

    protected void onTouchCallback() {
    }

    public void setControlItemsHidden(boolean isHidden) {
        if (isHidden) {
            // INVISIBLE keeps the view in layout, and isSelect reads this same visibility.
            iv_border.setVisibility(INVISIBLE);
        } else {
            iv_border.setVisibility(VISIBLE);
        }
    }

    public void select(boolean isSelected) {
        // Selection shows the border; deselection hides it.
        setControlItemsHidden(!isSelected);
        invalidate();
    }

    public void setOnOperateListener(StickerOperateListener listener) {
        this.operateListener = listener;
    }

    public boolean isSelect() {
        // The border's visibility is the selection state, so setControlItemsHidden changes the
        // selection too.
        return iv_border.getVisibility() == View.VISIBLE;
    }

    public void release() {
    }

    public float getDurationStart() {
        return durationStart;
    }

    public float getDurationEnd() {
        return durationEnd;
    }

    public void setDuration(float durationStart, float durationEnd) {
        this.durationStart = durationStart;
        this.durationEnd = durationEnd;
    }

    public void setVisible(boolean visible) {
        if (visible) {
            this.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the sticker keeps its layout space and position.
            this.setVisibility(View.INVISIBLE);
        }
    }

    private static int convertDpToPixel(float dp, Context context) {
        return ScreenUtils.dp2px(context, dp);
    }

    public void initStickerScale(float scale) {
        // Sets the scale directly, bypassing the clamps and the smoothing in the touch path.
        this.setScaleX(scale);
        this.setScaleY(scale);
    }

    /**
     * Draws a dashed rectangle inset from its own bounds in the theme green color.
     */
    private class BorderView extends View {
        private final Rect border = new Rect();
        private final Paint borderPaint = new Paint();

        public BorderView(Context context) {
            super(context);
        }

        public BorderView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public BorderView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The 6 px stroke is centered on a rectangle inset 6 px, so the line covers 3 to 9 px
            // in from each edge.
            int padding = 6;
            border.left = padding;
            border.top = padding;
            border.right = getWidth() - padding;
            border.bottom = getHeight() - padding;
            borderPaint.setStrokeWidth(padding);
            borderPaint.setColor(ContextCompat.getColor(this.getContext(), R.color.theme_green));
            // Dashes of 24 px with gaps of 12 px, starting at phase 0.
            DashPathEffect dashPathEffect = new DashPathEffect(new float[]{24.0F, 12.0F}, 0.0F);
            borderPaint.setPathEffect(dashPathEffect);
            borderPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(border, borderPaint);
        }
    }
}
