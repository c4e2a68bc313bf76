/*
 * Draws five star bitmaps in a row, full for the first mStarCount and empty for the rest. setStar
 * and touches both change mStarCount and request a redraw. Touches are handled only once a
 * listener is set, and each handled touch step reports the new count. The measured size comes from
 * star size and gap, both converted from dp.
 */
package com.garlerex.traffic.mobile.passenger.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garlerex.traffic.mobile.passenger.R;

/**
 * Star rating: a row of five stars. setStar shows a value (rounded to whole stars). On a bar with
 * a listener a touch sets 1 to 5 stars from its x position and tells the listener; other bars only show.
 */
public class RatingBar extends View {
    private static final int STAR_NUMBER = 5;

    private Bitmap mStarFull;
    private Bitmap mStarEmpty;
    private int mStarSize;
    private int mStarPadding;
    private int mStarCount;
    private final Rect mStarRect = new Rect();
    private OnRatingChangeListener mOnRatingChangeListener;

    public interface OnRatingChangeListener {
        void onRatingChange(int ratingCount);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // dp to px with rounding: at density 1.5, 20dp gives 30px and 4dp gives 6px.
        mStarSize = (int) (20 * density + 0.5f);
        mStarPadding = (int) (4 * density + 0.5f);
        mStarFull = BitmapFactory.decodeResource(getResources(), R.drawable.icon_star_full);
        mStarEmpty = BitmapFactory.decodeResource(getResources(), R.drawable.icon_star_empty);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }

    /**
     * Shows the rating, rounded to whole stars in 0..5
     */
    public void setStar(float star) {
        // Math.round rounds halves up, so 2.5 shows 3 stars; 7 is clamped to 5 and -1 to 0.
        mStarCount = Math.max(0, Math.min(STAR_NUMBER, Math.round(star)));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars and four gaps: at 30px and 6px that is 174px plus padding; resolveSize keeps
        // it unless the parent fixes or caps the size.
        int width = getPaddingLeft() + getPaddingRight() + STAR_NUMBER * mStarSize + (STAR_NUMBER - 1) * mStarPadding;
        int height = getPaddingTop() + getPaddingBottom() + mStarSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = getPaddingTop();
        for (int i = 0; i < STAR_NUMBER; i++) {
            int left = getPaddingLeft() + i * (mStarSize + mStarPadding);
            // The one Rect is reused, so drawing allocates nothing per star.
            mStarRect.set(left, top, left + mStarSize, top + mStarSize);
            Bitmap star = i < mStarCount ? mStarFull : mStarEmpty;
            // A bitmap that failed to decode is skipped, leaving that slot blank.
            if (star != null) {
                canvas.drawBitmap(star, null, mStarRect, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnRatingChangeListener == null) {
            return super.onTouchEvent(event);  // display only
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Each slot is one star plus a gap wide: x 80 with no left padding gives 80/36 =
                // 2, plus 1, so 3 stars; a touch inside the left padding truncates to 0 and still
                // gives 1.
                int count = (int) ((event.getX() - getPaddingLeft()) / (mStarSize + mStarPadding)) + 1;
                mStarCount = Math.max(1, Math.min(STAR_NUMBER, count));
                invalidate();
                mOnRatingChangeListener.onRatingChange(mStarCount);
                // Returning true keeps the MOVE and UP events coming to this view.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
