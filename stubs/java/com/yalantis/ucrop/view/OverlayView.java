// Stand-in for uCrop's com.yalantis.ucrop.view.OverlayView (the PictureSelector uCrop fork,
// io.github.lucksiege:ucrop, not served here): the crop rectangle drawn over the image, the area
// outside it dimmed. With a target ratio it is the largest rect of that ratio centred on the image;
// in freestyle mode (or with no ratio) it starts as the whole image and its corners can be dragged.
// Touches that do not grab a corner pass through to the image below.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class OverlayView extends View {
    public static final int FREESTYLE_CROP_MODE_DISABLE = 0;
    public static final int FREESTYLE_CROP_MODE_ENABLE = 1;
    public static final int FREESTYLE_CROP_MODE_ENABLE_WITH_PASS_THROUGH = 2;

    private final RectF cropViewRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density = getResources().getDisplayMetrics().density;
    private int freestyleCropMode = FREESTYLE_CROP_MODE_DISABLE;
    private int corner = -1;
    Runnable onModeChanged;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x8C000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    public RectF getCropViewRect() {
        return cropViewRect;
    }

    public int getFreestyleCropMode() {
        return freestyleCropMode;
    }

    public void setFreestyleCropMode(int mode) {
        freestyleCropMode = mode;
        if (onModeChanged != null) onModeChanged.run();
    }

    /** Places the crop rect on the image shown at imageBounds (view coordinates). */
    void setupCropBounds(RectF imageBounds, float targetAspectRatio) {
        cropViewRect.set(imageBounds);
        if (freestyleCropMode == FREESTYLE_CROP_MODE_DISABLE && targetAspectRatio > 0) {
            float w = imageBounds.width(), h = imageBounds.height();
            if (w / h > targetAspectRatio) w = h * targetAspectRatio;
            else h = w / targetAspectRatio;
            cropViewRect.set(imageBounds.centerX() - w / 2, imageBounds.centerY() - h / 2,
                    imageBounds.centerX() + w / 2, imageBounds.centerY() + h / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropViewRect.isEmpty()) return;
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRect(cropViewRect, Path.Direction.CW);
        canvas.drawPath(path, dimPaint);
        canvas.drawRect(cropViewRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (freestyleCropMode == FREESTYLE_CROP_MODE_DISABLE || cropViewRect.isEmpty()) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                corner = -1;
                float[] xs = {cropViewRect.left, cropViewRect.right, cropViewRect.right, cropViewRect.left};
                float[] ys = {cropViewRect.top, cropViewRect.top, cropViewRect.bottom, cropViewRect.bottom};
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(xs[i] - x, ys[i] - y) < 24 * density) corner = i;
                }
                return corner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (corner < 0) return false;
                float min = 40 * density;
                x = Math.max(0, Math.min(getWidth(), x));
                y = Math.max(0, Math.min(getHeight(), y));
                if (corner == 0 || corner == 3) cropViewRect.left = Math.min(x, cropViewRect.right - min);
                else cropViewRect.right = Math.max(x, cropViewRect.left + min);
                if (corner == 0 || corner == 1) cropViewRect.top = Math.min(y, cropViewRect.bottom - min);
                else cropViewRect.bottom = Math.max(y, cropViewRect.top + min);
                invalidate();
                return true;
            default:
                boolean grabbed = corner >= 0;
                corner = -1;
                return grabbed;
        }
    }
}
