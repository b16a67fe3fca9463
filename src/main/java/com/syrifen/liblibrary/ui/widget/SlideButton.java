package com.syrifen.liblibrary.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A drawn on/off switch: a rounded track with a circle at its left (off) or right (on) end. A tap
 * toggles it and tells the SlideButtonOnCheckedListener.
 */
public class SlideButton extends View {

    public interface SlideButtonOnCheckedListener {
        void onCheckedChanged(boolean isChecked);
    }

    private static final int DEFAULT_WIDTH_DP = 44;
    private static final int DEFAULT_HEIGHT_DP = 24;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    /**
     * Width of the track's border and of the ring around the circle.
     */
    private final float borderWidth;

    private int checkedTrackColor = Color.parseColor("#4CAF50");
    private int checkedBorderColor = Color.parseColor("#4CAF50");
    private int checkedCircleBorderColor = Color.parseColor("#4CAF50");
    private int uncheckedColor = Color.parseColor("#CCCCCC");
    private int circleColor = Color.WHITE;

    private boolean checked;
    private SlideButtonOnCheckedListener checkedListener;

    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One dp in pixels, so the border looks the same on every screen; at density 3 it is 3 px.
        borderWidth = getResources().getDisplayMetrics().density;
        setClickable(true);
    }

    /**
     * The on state's track, track border and circle border colours; the off state's colour (track,
     * border and circle border alike); and the circle's fill.
     */
    public void setColors(int checkedTrackColor, int checkedBorderColor, int checkedCircleBorderColor,
                          int uncheckedColor, int circleColor) {
        this.checkedTrackColor = checkedTrackColor;
        this.checkedBorderColor = checkedBorderColor;
        this.checkedCircleBorderColor = checkedCircleBorderColor;
        this.uncheckedColor = uncheckedColor;
        this.circleColor = circleColor;
        invalidate();
    }

    public void setOnCheckedListener(SlideButtonOnCheckedListener listener) {
        this.checkedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default is rounded to the nearest pixel: 44 × 2.75 = 121, and 121 + 0.5 truncates to
        // 121. resolveSize keeps it under AT_MOST and takes the parent's size under EXACTLY.
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density + 0.5f), widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density + 0.5f), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is drawn centred on the rect's edge, so insetting by half its width keeps the
        // border inside the view.
        float left = getPaddingLeft() + borderWidth / 2;
        float top = getPaddingTop() + borderWidth / 2;
        float right = getWidth() - getPaddingRight() - borderWidth / 2;
        float bottom = getHeight() - getPaddingBottom() - borderWidth / 2;
        // When padding leaves no room, nothing is drawn rather than an inverted rect.
        if (right <= left || bottom <= top) {
            return;
        }
        trackRect.set(left, top, right, bottom);
        // Half the height makes the track's ends semicircles. The circle's centre sits one radius
        // in from an end.
        float radius = (bottom - top) / 2;

        // track
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? checkedTrackColor : uncheckedColor);
        canvas.drawRoundRect(trackRect, radius, radius, paint);
        // The border is stroked after the fill so it lies over the track's edge.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(checked ? checkedBorderColor : uncheckedColor);
        canvas.drawRoundRect(trackRect, radius, radius, paint);

        // circle, inside the track at the end of the current state
        float circleRadius = radius - borderWidth * 2;
        float cx = checked ? right - radius : left + radius;
        float cy = top + radius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleColor);
        canvas.drawCircle(cx, cy, circleRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(checked ? checkedCircleBorderColor : uncheckedColor);
        canvas.drawCircle(cx, cy, circleRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch leaves its touches unconsumed, so they fall through to the views
        // behind it.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN is what makes this view receive the later MOVE and UP events.
                return true;
            case MotionEvent.ACTION_UP:
                // Only the position at release counts. Lifting the finger outside the bounds does
                // not toggle.
                if (event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight()) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * A tap: toggles the state, redraws and tells the listener.
     */
    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so the listener receives the new value.
        checked = !checked;
        invalidate();
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(checked);
        }
        // super runs any OnClickListener, plays the click sound and informs accessibility, all
        // after the state has changed.
        return super.performClick();
    }
}
