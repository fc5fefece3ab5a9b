/*
 * Draws a square circular progress indicator: a background shape plus a stroked arc whose sweep is
 * mProgress percent of 360 degrees, starting at mStartAngle. XML attributes set stroke width,
 * colors, angles, cap and animation, and setters change them later. setProgress either sets the
 * value and redraws, or hands a target to a ValueAnimator whose updates set mProgress, notify the
 * listener and redraw; the pause, resume and stop methods drive that animator. TYPE_CIRCLE draws a
 * full ring or pie, and TYPE_CLIP draws an arc from the start angle to the end angle.
 */
package pro.xworld.app.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import pro.xworld.app.R;

public class CircleProgressView extends View {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_CLIP = 1;

    /**
     * Field initializers run after the View constructor, so getContext() is already set; the 2dp
     * default is truncated to whole pixels.
     */
    private final int mDefaultWidth = dp2px(getContext(), 2);

    private int mViewWidth; // width and height

    private float mProgress = 0f;
    private float mMaxProgress;
    /**
     * The value that counts as complete: 100 for TYPE_CIRCLE, or the start-to-end span in percent
     * for TYPE_CLIP; the listener reports progress relative to it.
     */
    private float mTotalProgress;

    private int mProgressWidth;// progress width
    private int mProgressColor;
    private int mStartAngle;
    private int mEndAngle;
    private int mDuration;
    private int mProgressType;

    private int mBackgroundColor;

    private Paint mBackgroundPaint;//background
    private Paint mProgressPaint;//progress
    private RectF mRectF;

    /**
     * Selects the TYPE_CIRCLE drawing: 0 draws a filled disc under the arc, and any other value
     * draws the unfilled part as a pie wedge.
     */
    private int mType;

    private ValueAnimator mValueAnimator;
    private OnProgressChangedListener mListener;

    private boolean mShowAnimation;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressView, defStyleAttr, 0);

        mProgressWidth = (int)array.getDimension(R.styleable.CircleProgressView_progressWidth, mDefaultWidth);

        mProgressColor = array.getColor(R.styleable.CircleProgressView_progressColor, Color.parseColor("#FF5CF5FF"));

        // Angles follow Canvas: 0 is three o'clock and positive angles run clockwise, so the
        // default -90 starts at the top.
        mStartAngle = array.getInt(R.styleable.CircleProgressView_start_angle, -90);
        mEndAngle = array.getInt(R.styleable.CircleProgressView_end_angle, 360);

        mBackgroundColor = array.getColor(R.styleable.CircleProgressView_backgroundCircleColor, Color.parseColor("#7F000000"));

        mShowAnimation = array.getBoolean(R.styleable.CircleProgressView_showAnimation, false);
        mDuration = array.getInt(R.styleable.CircleProgressView_duration, 3000);
        int cap = array.getInt(R.styleable.CircleProgressView_cap, 0);
        array.recycle();

        mProgressPaint.setStrokeWidth(mProgressWidth);
        mProgressPaint.setColor(mProgressColor);
        mProgressPaint.setStrokeCap(cap == 0 ? Paint.Cap.ROUND : Paint.Cap.BUTT);// set cap effect
        mBackgroundPaint.setStrokeWidth(mProgressWidth);
        mBackgroundPaint.setColor(mBackgroundColor);
        mBackgroundPaint.setStrokeCap(cap == 0 ? Paint.Cap.ROUND : Paint.Cap.BUTT);// set cap effect
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);
        // The view is always square, sized to the smaller measured side, which both the rect and
        // the circle in onDraw rely on. With an exact 200px width and wrap_content height at
        // density 3, the sides are 200 and 12 (twice the 6px default), so the view is 12px.
        mViewWidth = Math.min(measureWidth, measureHeight);
        setMeasuredDimension(mViewWidth, mViewWidth);
    }

    private int measureWidth(int measureSpec) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        int result = 0;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                // Exact sizes never go below the stroke width; AT_MOST ignores the offered size
                // and uses twice the default stroke; UNSPECIFIED falls back to the screen size.
                result = Math.max(specSize, mProgressWidth);
                break;
            case MeasureSpec.AT_MOST:
                result = mDefaultWidth * 2;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = getScreenWidthInPx(getContext());
                break;
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        int result = 0;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = Math.max(specSize, mProgressWidth);
                break;
            case MeasureSpec.AT_MOST:
                result = mDefaultWidth * 2;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = getScreenHeightInPx(getContext());
                break;
        }
        return result;
    }

    private void initPaint() {
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // FILL makes drawCircle paint a solid disc and makes drawArc with useCenter paint a solid
        // wedge.
        mBackgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Built lazily from the measured side and inset by half the stroke so the stroke stays
        // inside the view; only setProgressWidth clears it so it is rebuilt.
        if (mRectF == null) {
            mRectF = new RectF(
                    mProgressWidth / 2f,
                    mProgressWidth / 2f,
                    mViewWidth - mProgressWidth / 2f,
                    mViewWidth - mProgressWidth / 2f);
        }

        if (mProgressType == TYPE_CIRCLE) {
            if (mType == 0) {
                canvas.drawCircle(mViewWidth / 2f,
                        mViewWidth / 2f,
                        mViewWidth / 2f - mProgressWidth / 2f,
                        mBackgroundPaint);

                canvas.drawArc(
                        mRectF,
                        mStartAngle,
                        mProgress * 360 / 100,
                        false,
                        mProgressPaint);

            } else {
                // This changes the shared paint, so the butt cap stays for later draws until
                // setCap resets it.
                mProgressPaint.setStrokeCap(Paint.Cap.BUTT);
                // The sweep is capped at a full turn. The background wedge sweeps the negative
                // remainder, drawn counter-clockwise from the start: at 25 progress the arc covers
                // 90 degrees clockwise from the top and the wedge covers the other 270.
                float progress = Math.min(mProgress * 360 / 100, 360);
                canvas.drawArc(
                        mRectF,
                        mStartAngle,
                        -360 + progress,
                        true,
                        mBackgroundPaint);

                canvas.drawArc(
                        mRectF,
                        mStartAngle,
                        progress,
                        false,
                        mProgressPaint);
            }
        } else if (mProgressType == TYPE_CLIP) {
            // Draws the start-to-end span as the track, then the progress arc over it.
            canvas.drawArc(mRectF, mStartAngle, mEndAngle - mStartAngle, false, mBackgroundPaint);
            canvas.drawArc(mRectF, mStartAngle, mProgress * 360 / 100, false, mProgressPaint);
        }
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        mProgressPaint.setColor(mProgressColor);
    }

    public void setProgress(float progress, boolean showAnimation) {
        mShowAnimation = showAnimation;
        if (mProgressType == TYPE_CLIP) {
            // The argument is replaced by the angle span in percent, using integer division: start
            // 135 and end 405 give 270*100/360 = 75, a 270-degree arc that matches the track,
            // while a 100-degree span gives 27, drawn as 97.2 degrees.
            progress = (mEndAngle - mStartAngle) * 100 / 360;
            mTotalProgress = progress;
        } else {
            mTotalProgress = 100;
        }

        // A running animation is cancelled first so its updates do not overwrite the new value.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }

        if (mShowAnimation) {
            mMaxProgress = progress;
            startAnimation();
        } else {
            mProgress = progress;
            invalidate();
        }
    }

    private void startAnimation() {
        if (!mShowAnimation) return;

        // Guards the listener's division: a zero or negative TYPE_CLIP span would otherwise divide
        // by zero or flip the sign.
        if (mTotalProgress <= 0) mTotalProgress = 100;

        // With a single value the animator runs from 0 to mMaxProgress, linearly over mDuration
        // ms, so each start replays from zero.
        mValueAnimator = ValueAnimator.ofFloat(mMaxProgress);
        mValueAnimator.setDuration(mDuration);
        mValueAnimator.setInterpolator(new LinearInterpolator());

        mValueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            mProgress = value;
            // The value is reported relative to mTotalProgress: in TYPE_CLIP with a total of 75,
            // an animated value of 37.5 is reported as 50.
            if (mListener != null) mListener.onProgressChanged(value * 100 / mTotalProgress);
            invalidate();
        });

        mValueAnimator.start();
    }

    public void resumeAnimation() {
        if (!mShowAnimation) return;

        // With no live animator, a fresh run starts toward the last target; a paused one continues
        // where it stopped.
        if (mValueAnimator == null || !mValueAnimator.isRunning()) {
            startAnimation();
        }
        if (mValueAnimator != null && mValueAnimator.isPaused()) {
            mValueAnimator.resume();
        }
    }

    public void pauseAnimation() {
        // Does nothing unless the last setProgress call, or the XML attribute, enabled animation.
        if (!mShowAnimation) return;

        if (mValueAnimator != null && !mValueAnimator.isPaused()) {
            mValueAnimator.pause();
        }
    }

    public void stopAnimation() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        // Dropping the animator makes the next resumeAnimation start a new run from zero.
        mValueAnimator = null;
    }

    public void setDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public void setProgressWidth(int mProgressWidth) {
        this.mProgressWidth = mProgressWidth;
        this.mBackgroundPaint.setStrokeWidth(mProgressWidth);
        this.mProgressPaint.setStrokeWidth(mProgressWidth);
        // Cleared so onDraw rebuilds the rect with the new inset on its next pass.
        this.mRectF = null;
    }

    public void setStartAngle(int startAngle) {
        // Like setType, setProgressType and setEndAngle, this takes effect on the next redraw,
        // since nothing here invalidates.
        mStartAngle = startAngle;
    }

    public void setProgressType(int progressType) {
        mProgressType = progressType;
    }

    public void setEndAngle(int endAngle) {
        mEndAngle = endAngle;
    }

    public void setCap(Paint.Cap cap) {
        mProgressPaint.setStrokeCap(cap);
        mBackgroundPaint.setStrokeCap(cap);
    }

    public void setBackgroundCircleColor(int color) {
        mBackgroundColor = color;
        mBackgroundPaint.setColor(mBackgroundColor);
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(float progress);
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dpVal) {
        // The int cast truncates the result to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }
}
