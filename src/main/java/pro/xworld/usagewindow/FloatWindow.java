/*
 * Shows one View in its own WindowManager window, inside a FrameLayout that turns touches into
 * dragging when movement is enabled. show builds the LayoutParams and adds the window. A drag
 * keeps the window within the screen size taken in the constructor, and on release or resize the
 * window animates to the nearer side edge. wmParams is the shared state that touch handling, the
 * animators, the getters and updateSize all read and change, so those need show to have run and
 * dismiss not yet. An optional listener hears drag start, each position change, drag end, and
 * clicks that were not drags.
 */
package pro.xworld.usagewindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;

public class FloatWindow {
    private static final String TAG = "FloatWindow";

    /**
     * Null before show and after dismiss; the animators check it so that a frame arriving late
     * does nothing.
     */
    private WindowManager.LayoutParams wmParams;
    private WindowManager wm;
    private Context mContext;
    private View mContentView;
    private FrameLayout mContainerView;
    /**
     * Bounds for dragging and edge snapping, in pixels, taken once from the full display size.
     */
    private int mMaxWindowWidth;
    private int mMaxWindowHeight;
    /**
     * Lowest y that a drag may reach.
     */
    private int mMinWindowHeight = 0;
    /**
     * canMove turns drag handling on or off; hasMove records whether the current gesture has
     * dragged, and the click listener reads it to drop the click.
     */
    private boolean canMove = false;
    private boolean hasMove = false;
    private FloatWindowListener mFloatWindowListener;

    public interface FloatWindowListener {
        void onMoveStart();

        void onMove(int x, int y);

        void onMoveEnd();

        void onClicked();
    }

    public void setMaxWindowHeight(int maxWindowHeight) {
        mMaxWindowHeight = maxWindowHeight;
    }

    public void setMinWindowHeight(int minWindowHeight) {
        mMinWindowHeight = minWindowHeight;
    }


    public FloatWindow(Context context) {
        mContext = context;
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // getRealSize includes the system bars, so the bounds cover the whole physical screen.
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        mMaxWindowWidth = point.x;
        mMaxWindowHeight = point.y;
    }

    /**
     * Defaults to a system overlay window, which needs the overlay permission.
     */
    public void show(View view, int x, int y, int width, int height, boolean centerHorizontal) {
        show(view, x, y, width, height, centerHorizontal, true);
    }


    /**
     * Each call creates new LayoutParams and a new container, so a second call without dismiss
     * adds another window, and the fields then track only the newest one.
     */
    public void show(View view, int x, int y, int width, int height, boolean centerHorizontal, boolean sysWindow) {
        wmParams = new WindowManager.LayoutParams();
        // Not focusable, so key input stays with whatever is behind; touches outside the window
        // are reported to it as outside events.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // With CENTER_HORIZONTAL the system treats x as an offset from the center, while the drag
        // and snap math treats x as distance from the left edge.
        if (centerHorizontal) {
            wmParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        }
        wmParams.x = x;
        wmParams.y = y;
        wmParams.width = width;
        wmParams.height = height;
        wmParams.format = PixelFormat.TRANSLUCENT;
        // TYPE_APPLICATION_OVERLAY is required from Android O on; TYPE_APPLICATION attaches to an
        // activity window and so needs an activity context.
        if(sysWindow){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        }else{
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        // Drag threshold of 5 dp in pixels, for example 15 px at density 3, so small finger jitter
        // still counts as a tap.
        final int minStartDiff = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics());
        mContainerView = new FrameLayout(mContext.getApplicationContext()) {

            int startDiffX = 0;
            int startDiffY = 0;
            int startX = 0;
            int startY = 0;

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (!canMove) {
                    return super.onTouchEvent(event);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hasMove = false;
                    // The offset from the finger to the window origin is kept so the window
                    // follows the finger without jumping.
                    startDiffX = (int) event.getRawX() - wmParams.x;
                    startDiffY = (int) event.getRawY() - wmParams.y;
                    startX = (int) event.getRawX();
                    startY = (int) event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    // Until the finger leaves a square of the threshold size around its start
                    // point, moves go to super untouched so the tap can still become a click.
                    if (Math.abs(x - startX) < minStartDiff && Math.abs(y - startY) < minStartDiff) {
                        return super.onTouchEvent(event);
                    }
                    if (!hasMove && mFloatWindowListener != null) {
                        mFloatWindowListener.onMoveStart();
                    }
                    hasMove = true;
                    // Example: a window 100 wide on a 1080 screen gives maxX 980, so a newX of
                    // 1000 clamps to 980 and -20 clamps to 0; y is clamped to the range from
                    // mMinWindowHeight to maxY.
                    int newX = x - startDiffX;
                    int newY = y - startDiffY;
                    int maxX = mMaxWindowWidth - wmParams.width;
                    int maxY = mMaxWindowHeight - wmParams.height;
                    wmParams.x = Math.max(0, Math.min(newX, maxX));
                    wmParams.y = Math.max(mMinWindowHeight, Math.min(newY, maxY));
                    wm.updateViewLayout(mContainerView, wmParams);
                    if (mFloatWindowListener != null) {
                        mFloatWindowListener.onMove(wmParams.x, wmParams.y);
                    }
                    // Drag moves are consumed and never reach super.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    // onMoveEnd fires on every up or cancel, even a tap, and fires again when the
                    // snap animation ends.
                    if (mFloatWindowListener != null) {
                        mFloatWindowListener.onMoveEnd();
                    }
                    // The midpoint of the x range: (1080 - 100) / 2 = 490, so x 400 snaps left to
                    // 0, and x 490 or more snaps right to 980.
                    int centerX = (mMaxWindowWidth - wmParams.width) / 2;
                    if (wmParams.x < centerX) {
                        animMoveLeft();
                    } else {
                        animMoveRight();
                    }
                }
                // The up event still reaches super so FrameLayout can fire the click listener,
                // which hasMove then silences after a drag.
                return super.onTouchEvent(event);
            }
        };
        mContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hasMove is reset only on the next down event, so the click that follows a drag
                // is dropped.
                if (hasMove) {
                    return;
                }
                if (mFloatWindowListener != null) {
                    mFloatWindowListener.onClicked();
                }
            }
        });
        wm.addView(mContainerView, wmParams);
        mContentView = view;
        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainerView.addView(mContentView, viewParams);
    }

    /**
     * wm acts as a shown flag: after the first call it is null, later calls do nothing, and show
     * cannot be used again on this instance; an IllegalArgumentException from removal is printed
     * and ignored.
     */
    public void dismiss() {
        if (wm != null) {
            try {
                wm.removeViewImmediate(mContainerView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            wmParams = null;
            wm = null;
        }
    }

    /**
     * These getters read wmParams, so they need a window that has been shown and not dismissed.
     */
    public int getX() {
        return wmParams.x;
    }

    public int getY() {
        return wmParams.y;
    }

    public int getWidth() {
        return wmParams.width;
    }

    public int getHeight() {
        return wmParams.height;
    }

    /**
     * True when the window sits at or beyond the left edge, as it does after snapping left.
     */
    public boolean isLeft() {
        return wmParams.x <= 0;
    }

    /**
     * Resizing repeats the edge snap with the new width; growing to 200 on a 1080 screen moves the
     * split to 440 and the right target to 880.
     */
    public void updateSize(int width, int height) {
        wmParams.width = width;
        wmParams.height = height;
        wm.updateViewLayout(mContainerView, wmParams);
        int centerX = (mMaxWindowWidth - wmParams.width) / 2;
        if (wmParams.x < centerX) {
            animMoveLeft();
        } else {
            animMoveRight();
        }
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    private void animMoveLeft() {
        // Animates x from its current value to 0 over 250 ms, passing each frame to the window
        // manager and to the listener.
        PropertyValuesHolder xHolder = PropertyValuesHolder.ofInt("x", wmParams.x, 0);
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(xHolder);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The window may be dismissed mid-animation; after that, frames leave it alone.
                if (wmParams == null) {
                    return;
                }
                wmParams.x = (Integer) valueAnimator.getAnimatedValue("x");
                wm.updateViewLayout(mContainerView, wmParams);
                if (mFloatWindowListener != null) {
                    mFloatWindowListener.onMove(wmParams.x, wmParams.y);
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (mFloatWindowListener != null) {
                    mFloatWindowListener.onMoveEnd();
                }
            }
        });
        valueAnimator.setDuration(250);
        valueAnimator.start();
    }

    private void animMoveRight() {
        // The target is the right edge, which is the screen width minus the current window width.
        PropertyValuesHolder xHolder = PropertyValuesHolder.ofInt("x", wmParams.x, mMaxWindowWidth - wmParams.width);
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(xHolder);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (wmParams == null) {
                    return;
                }
                wmParams.x = (Integer) valueAnimator.getAnimatedValue("x");
                wm.updateViewLayout(mContainerView, wmParams);
                if (mFloatWindowListener != null) {
                    mFloatWindowListener.onMove(wmParams.x, wmParams.y);
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (mFloatWindowListener != null) {
                    mFloatWindowListener.onMoveEnd();
                }
            }
        });
        valueAnimator.setDuration(250);
        valueAnimator.start();
        // Reports the final x right away, before any frame runs, in addition to the onMove call
        // made on each frame.
        if (mFloatWindowListener != null) {
            mFloatWindowListener.onMove(mMaxWindowWidth - wmParams.width, wmParams.y);
        }
    }

    public void setFloatWindowListener(FloatWindowListener floatWindowListener) {
        mFloatWindowListener = floatWindowListener;
    }
}
