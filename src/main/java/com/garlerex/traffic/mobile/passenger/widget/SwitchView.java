/*
 * Draws a two-state toggle in code: a pill-shaped track and a round knob whose paths are built in
 * onSizeChanged and animated in onDraw. A tap never flips it directly. onTouchEvent moves to an
 * in-between state (OFF2 or ON2), stretches the knob and calls the listener, and only toggleSwitch
 * or setOpened reach ON or OFF. The default listener does so at once; a replacement must call one
 * of them, or the switch stays in between and ignores taps. sAnim and bAnim count down by 0.1 per
 * frame, and onDraw redraws until both are zero.
 */
package com.garlerex.traffic.mobile.passenger.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class SwitchView extends View
{

    private final Paint paint = new Paint();

    private final Path sPath = new Path();
    private final Path bPath = new Path();

    private final RectF bRectF = new RectF();

    private int mWidth;
    private int mHeight;

    private float sTop;
    private float sLeft;
    private float sRight;
    private float sBottom;
    private float sWidth;
    private float sHeight;
    private float sCenterX;
    private float sCenterY;

    // scale ratio
    private float sScale;

    // button shadow translate y
    private float shadowHeight;

    private float bTop;
    private float bLeft;
    private float bRight;
    private float bBottom;
    private float bWidth;
    private float bRadius;
    private float bStrokeWidth;

    /**
     * How far the knob's right half-circle stretches while pressed: 20% of the knob radius.
     */
    private float bOffset;

    /**
     * Knob left-edge positions. ON sits flush right. ON2 sits bOffset further left, so the
     * stretched knob still ends at the track's right end. Both off positions are 0.
     */
    private float bOnLeftX;
    private float bOn2LeftX;
    private float bOffLeftX;
    private float bOff2LeftX;

    // animate percent
    private float sAnim;
    /**
     * Progress of the track fill (sAnim) and of the knob (bAnim). Each is set to 1 to start and
     * lowered by 0.1 per frame, so an animation lasts about ten frames.
     */
    private float bAnim;

    /**
     * Factor 2 makes getInterpolation return the input to the fourth power, e.g. 0.5 becomes
     * 0.0625. Counting down from 1 therefore moves fast at first and slows near the end.
     */
    private final AccelerateInterpolator aInterpolator = new AccelerateInterpolator(2);

    /**
     * The numbers are chosen so that state minus lastState names a transition in calcBTranslate.
     * For example, ON to OFF gives 1 - 4 = -3, and OFF2 to ON gives 4 - 2 = 2.
     */
    public static final int STATE_SWITCH_OFF = 1;
    public static final int STATE_SWITCH_OFF2 = 2;
    public static final int STATE_SWITCH_ON = 4;
    public static final int STATE_SWITCH_ON2 = 3;

    private int state = STATE_SWITCH_OFF;

    private int lastState = state;

    private RadialGradient shadowGradient;

    private OnStateChangedListener listener;

    /**
     * Changes only on reaching ON or OFF, through toggleSwitch(boolean), or on restore; it never
     * changes in OFF2 or ON2.
     */
    private boolean isOpened;

    public SwitchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The default listener finishes a tap at once by toggling to the requested side, so
        // without setOnStateChangedListener a tap flips the switch.
        listener = new OnStateChangedListener()
        {
            @Override
            public void toggleToOn(View view)
            {
                toggleSwitch(STATE_SWITCH_ON);
            }

            @Override
            public void toggleToOff(View view)
            {
                toggleSwitch(STATE_SWITCH_OFF);
            }
        };
    }

    public SwitchView(Context context)
    {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Height is always 65% of the given width, and the height spec is ignored: width 100 gives
        // height 65.
        int h = (int) (w * 0.65f);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;

        sTop = 0;
        sLeft = 0;
        sRight = mWidth;
        // The track uses the top 91% of the height, and the rest is the knob shadow's downward
        // shift: height 65 gives sBottom 59.15 and shadowHeight 5.85.
        sBottom = mHeight * 0.91f;
        sWidth = sRight - sLeft;
        sHeight = sBottom - sTop;
        sCenterX = (sRight + sLeft) / 2;
        sCenterY = (sBottom + sTop) / 2;

        shadowHeight = mHeight - sBottom;

        bTop = 0;
        bLeft = 0;
        // The knob occupies a square of side sBottom at the track's left end.
        bRight = bBottom = sBottom;
        bWidth = bRight - bLeft;

        // The knob radius is 95% of half the track height, and the remaining 5% of the height
        // becomes the outline stroke width.
        bRadius = (sBottom - sTop) / 2 * 0.95f;
        bOffset = bRadius * 0.2f;
        bStrokeWidth = (((sBottom - sTop) / 2) - bRadius) * 2;

        // Example: width 100 and sBottom 59.15 give bOnLeftX 40.85, so the knob's right edge meets
        // the track's right edge.
        bOnLeftX = sWidth - bWidth;
        bOn2LeftX = bOnLeftX - bOffset;
        bOffLeftX = 0;
        bOff2LeftX = 0;

        // The stroke is 5% of sHeight at any size, so sScale is always 0.95 and the white overlay
        // covers the track except for a thin rim.
        sScale = 1f - (bStrokeWidth / sHeight);

        // The track outline is a left half-circle plus a right half-circle, each in a square of
        // side sBottom, joined by close into a pill.
        RectF sRectF = new RectF(sLeft, sTop, sBottom, sBottom);
        sPath.reset();
        sPath.arcTo(sRectF, 90, 180);
        sRectF.left = sRight - sBottom;
        sRectF.right = sRight;
        sPath.arcTo(sRectF, 270, 180);
        sPath.close();

        bRectF.left = bLeft;
        bRectF.right = bRight;
        bRectF.top = bTop + bStrokeWidth / 2;
        bRectF.bottom = bBottom - bStrokeWidth / 2;

        shadowGradient = new RadialGradient(bWidth / 2, bWidth / 2, bWidth / 2, 0xFF000000, 0, Shader.TileMode.CLAMP);
    }

    /**
     * Keeps the left half-circle fixed and shifts the right half-circle by bOffset times animteP:
     * 1 gives a stretched pill and 0 a plain circle.
     */
    private void calcBPath(float animteP)
    {
        bPath.reset();
        bRectF.left = bLeft + bStrokeWidth / 2;
        bRectF.right = bRight - bStrokeWidth / 2;
        bPath.arcTo(bRectF, 90, 180);
        bRectF.left = bLeft + bOffset * animteP + bStrokeWidth / 2;
        bRectF.right = bRight + bOffset * animteP - bStrokeWidth / 2;
        bPath.arcTo(bRectF, 270, 180);
        bPath.close();
    }

    private float calcBTranslate(float animteP)
    {
        float translate = 0;
        // animteP counts down from 1 to 0, so each case yields the start position at 1 and the
        // target at 0. For example, case 3 (OFF to ON) moves from bOffLeftX to bOnLeftX.
        switch (state - lastState)
        {
            case 3:
                translate = bOnLeftX - (bOnLeftX - bOffLeftX) * animteP;
                break;
            case -1:
                if (state == STATE_SWITCH_ON2)                          // simulate on -> on
                    translate = bOn2LeftX + (bOnLeftX - bOn2LeftX) * animteP;
                else if (state == STATE_SWITCH_OFF)                     // simulate off -> off
                    translate = bOffLeftX + (bOff2LeftX - bOffLeftX) * animteP;
                break;
            case -2:
                if (state == STATE_SWITCH_OFF)
                    translate = bOffLeftX + (bOn2LeftX - bOffLeftX) * animteP;
                else if (state == STATE_SWITCH_OFF2)
                    translate = bOff2LeftX + (bOnLeftX - bOff2LeftX) * animteP;
                break;
            case -3:
                translate = bOffLeftX + (bOnLeftX - bOffLeftX) * animteP;
                break;
            case 1:
                if (state == STATE_SWITCH_OFF2)
                    translate = bOff2LeftX - (bOff2LeftX - bOffLeftX) * animteP;
                else if (state == STATE_SWITCH_ON)
                    translate = bOnLeftX - (bOnLeftX - bOn2LeftX) * animteP;
                break;
            case 2:
                if (state == STATE_SWITCH_ON)
                    translate = bOnLeftX - (bOnLeftX - bOff2LeftX) * animteP;
                else if (state == STATE_SWITCH_ON)
                    translate = bOn2LeftX - (bOn2LeftX - bOffLeftX) * animteP;
                break;
        }
        return translate - bOffLeftX;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        paint.setAntiAlias(true);

        // ON2 counts as on, so the colors change only when the listener completes the toggle, not
        // at the tap.
        boolean on = state == STATE_SWITCH_ON || state == STATE_SWITCH_ON2;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(on ? 0xFF4BD763 : 0xFFe3e3e3);
        canvas.drawPath(sPath, paint);

        sAnim = sAnim - 0.1f > 0 ? sAnim - 0.1f : 0;
        bAnim = bAnim - 0.1f > 0 ? bAnim - 0.1f : 0;

        float dsAnim = aInterpolator.getInterpolation(sAnim);
        float dbAnim = aInterpolator.getInterpolation(bAnim);

        // smooth shadow
        float shadowRatio = sScale * (on ? dsAnim : 1 - dsAnim);
        // The overlay's scale pivot slides between the track center and the knob's on-position
        // center. The white area therefore shrinks into the knob when turning on and grows out of
        // it when turning off.
        float shadowTranslate = bOnLeftX + bRadius - sCenterX;
        shadowTranslate *= on ? 1 - dsAnim : dsAnim;

        // The white overlay is scaled by sScale times the eased progress. When on it shrinks to 0
        // and shows the green track; when off it grows to 0.95 and hides it.
        canvas.save();
        canvas.scale(shadowRatio, shadowRatio, sCenterX + shadowTranslate, sCenterY);
        paint.setColor(0xffffffff);
        canvas.drawPath(sPath, paint);
        canvas.restore();

        canvas.save();
        float rightTranslate = calcBTranslate(dbAnim);
        // The first knob copy is the shadow, drawn shadowHeight lower with the radial gradient;
        // the translate is undone before the white face is drawn.
        canvas.translate(rightTranslate, shadowHeight);
        boolean simulate = state == STATE_SWITCH_ON2 || state == STATE_SWITCH_OFF2;
        // uncover right path
        if (simulate)
            dbAnim = 1 - dbAnim;
        // In OFF2 or ON2 the stretch is inverted, so the knob grows longer as bAnim falls and
        // stays stretched at 0 until the listener finishes the toggle.
        calcBPath(dbAnim);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff333333);
        paint.setShader(shadowGradient);
        canvas.drawPath(bPath, paint);
        paint.setShader(null);
        canvas.translate(0, -shadowHeight);
        canvas.scale(0.98f, 0.98f, bWidth / 2, bWidth / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffffffff);
        canvas.drawPath(bPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(bStrokeWidth * 0.5f);
        paint.setColor(on ? 0xff4ada60 : 0xffbfbfbf);
        canvas.drawPath(bPath, paint);
        canvas.restore();

        paint.reset();

        if (sAnim > 0 || bAnim > 0)
            invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Taps count only in a settled ON or OFF state and only when at least one of the two
        // animations has finished.
        if ((state == STATE_SWITCH_ON || state == STATE_SWITCH_OFF) && sAnim * bAnim == 0)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // Returning true claims the gesture, so the later ACTION_UP reaches this view.
                    return true;
                case MotionEvent.ACTION_UP:
                    lastState = state;
                    if (state == STATE_SWITCH_OFF)
                        refreshState(STATE_SWITCH_OFF2);
                    else if (state == STATE_SWITCH_ON)
                        refreshState(STATE_SWITCH_ON2);
                    // Starts the knob animation into the in-between state. From ON the knob slides
                    // left by bOffset while stretching right; from OFF it stretches in place.
                    bAnim = 1f;
                    invalidate();
                    // A tap while off asks the listener to turn on.
                    if (state == STATE_SWITCH_OFF2)
                        listener.toggleToOn(this);
                    else if (state == STATE_SWITCH_ON2)
                        listener.toggleToOff(this);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    private void refreshState(int newState)
    {
        // isOpened follows only arrivals at ON or OFF; the in-between states leave it unchanged.
        if (!isOpened && newState == STATE_SWITCH_ON)
            isOpened = true;
        else if (isOpened && newState == STATE_SWITCH_OFF)
            isOpened = false;
        lastState = state;
        state = newState;
        postInvalidate();
    }

    public boolean isOpened()
    {
        return isOpened;
    }

    /**
     * Changes state without restarting sAnim or bAnim, so if both are already 0 the switch redraws
     * straight in the new position.
     */
    public void setOpened(boolean isOpened)
    {
        refreshState(isOpened ? STATE_SWITCH_ON : STATE_SWITCH_OFF);
    }

    /**
     * isOpened changes at once, but the visible toggle starts 300 ms later, so isOpened() can
     * report the new value before the switch shows it.
     */
    public void toggleSwitch(final boolean on)
    {
        isOpened = on;
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                toggleSwitch(on ? STATE_SWITCH_ON : STATE_SWITCH_OFF);
            }
        }, 300);
    }

    /**
     * 切换开关
     */
    private synchronized void toggleSwitch(int toggleState)
    {
        if (toggleState == STATE_SWITCH_ON || toggleState == STATE_SWITCH_OFF)
        {
            // sAnim restarts only when the switch actually crosses sides, judged by lastState;
            // bAnim restarts on every call.
            if (toggleState == STATE_SWITCH_ON && (lastState == STATE_SWITCH_OFF || lastState == STATE_SWITCH_OFF2) ||
                    toggleState == STATE_SWITCH_OFF && (lastState == STATE_SWITCH_ON || lastState == STATE_SWITCH_ON2))
                sAnim = 1;
            bAnim = 1;
            refreshState(toggleState);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener)
    {
        // A null listener is rejected because onTouchEvent calls the listener without a check.
        if (listener == null)
            throw new IllegalArgumentException("empty listener");
        this.listener = listener;
    }

    public interface OnStateChangedListener
    {

        void toggleToOn(View view);

        void toggleToOff(View view);

    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.isOpened = isOpened;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        isOpened = ss.isOpened;
        // Restores the settled state without animation and leaves lastState as it was. With the
        // default lastState OFF and bAnim at 0, a restored ON draws the knob at the on position.
        this.state = isOpened ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
    }

    static final class SavedState extends BaseSavedState
    {
        private boolean isOpened;

        SavedState(Parcelable superState)
        {
            super(superState);
        }

        private SavedState(Parcel in)
        {
            super(in);
            // The flag travels as an int, 1 for on and 0 for off, matching writeToParcel.
            isOpened = 1 == in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeInt(isOpened ? 1 : 0);
        }

        /**
         * Parcelable requires this CREATOR field to rebuild the saved state from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>()
        {
            public SavedState createFromParcel(Parcel in)
            {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        };
    }

}
