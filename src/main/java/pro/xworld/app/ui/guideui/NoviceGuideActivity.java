/*
 * Shows a full-screen sequence of guide pages, one inflated layout at a time, moving to the next
 * page on each single tap and closing after the last. onCreate reads the page layout ids and an
 * optional list of per-page rectangles from the intent, installs a bare FrameLayout as content,
 * and shows page 0. showGuide inflates the page at mGuideIndex and finds the first
 * NoviceGuideLayout in it. It hands that layout the page's rectangle as its mask, and on the last
 * page it wires the crop view and starts a bobbing animation on the image view. Taps reach
 * onNextTap through the gesture detector, while a tap on the crop view ends with RESULT_OK.
 * ViewRect carries the rectangles through the intent as a Parcelable, and subclasses hook in by
 * overriding onNextTap, onCropTap and setContentView.
 */
package pro.xworld.app.ui.guideui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;

import java.util.ArrayList;
import java.util.List;

import pro.xworld.app.views.NoviceGuideLayout;

public class NoviceGuideActivity extends AppCompatActivity {
    /**
     * Page layout ids in show order; mGuideIndex indexes both this array and mViewRect, and
     * reaching its last index decides when a tap closes the activity.
     */
    private int[] mGuideLayoutResIds = {};
    /**
     * onCreate replaces this with the intent's list, which is null when EXTRA_GUIDE_RECT was not
     * sent; showGuide then masks nothing. Entry i belongs to page i, and a null entry leaves that
     * page's mask untouched.
     */
    private List<ViewRect> mViewRect = new ArrayList<>();
    private FrameLayout mGuideContainer;
    private int mGuideIndex = 0;
    private GestureDetectorCompat mGestureDetector;
    /**
     * Kept only so onDestroy can cancel it, because the animation repeats forever once started.
     */
    private ObjectAnimator mAnimator;

    public static final String EXTRA_GUIDE_LAYOUTS = "extra.guide_layouts";
    public static final String EXTRA_GUIDE_RECT = "extra.guide_rect";
    public static final String CONFIG_NOVICE_GUIDED = "config.novice_guided";

    /**
     * Sends only the layouts and no rectangles, so pages opened this way get no mask rectangle.
     */
    public static Intent createIntent(Context context, int[] layoutRes) {
        Intent intent = new Intent(context, NoviceGuideActivity.class);
        intent.putExtra(EXTRA_GUIDE_LAYOUTS, layoutRes);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without page layouts there is nothing to show, so the else branch logs and finishes
        // straight away.
        if (intent.hasExtra(EXTRA_GUIDE_LAYOUTS)) {
            mGuideLayoutResIds = intent.getIntArrayExtra(EXTRA_GUIDE_LAYOUTS);
            mViewRect = intent.getParcelableArrayListExtra(EXTRA_GUIDE_RECT);
            mGuideContainer = new FrameLayout(this);
            // Goes through setContentView(View), so a subclass overriding that method receives
            // this container.
            setContentView(mGuideContainer);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // On API 28 and above the page may also draw into the display cutout along the short
            // edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            // API 31 and above also hide the status and navigation bars; older versions only lay
            // the content out behind the bars, which stay visible.
            window.getDecorView().setSystemUiVisibility(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            :
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A transparent status bar colour only shows through if the translucent flag is
                // cleared and the window draws the bar backgrounds itself.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            window.setNavigationBarColor(Color.BLACK);
            showGuide();
            // Only onSingleTapUp acts; every other gesture is ignored and reported as unhandled.
            mGestureDetector = new GestureDetectorCompat(getApplicationContext(), new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    onNextTap();
                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }
            }, null);
        } else {
            Log.e("NoviceGuide", "no guide layouts");
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes reach the detector here, so a tap anywhere outside a
        // clickable view advances the guide.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * With 3 layouts, taps move the index 0→1→2, and the next tap on index 2 finishes without
     * setting a result.
     */
    protected void onNextTap() {
        if (mGuideIndex == mGuideLayoutResIds.length - 1) {
            finish();
        } else {
            mGuideIndex++;
            showGuide();
        }
    }

    /**
     * Reached only from the crop view on the last page; it is the only path that returns
     * RESULT_OK.
     */
    protected void onCropTap() {
        setResult(RESULT_OK);
        finish();
    }

    private void showGuide() {
        // Each page fully replaces the previous one. It is inflated without attaching so that the
        // container's layout params apply, then added.
        mGuideContainer.removeAllViews();
        mGuideContainer.addView(getLayoutInflater().inflate(mGuideLayoutResIds[mGuideIndex],
                mGuideContainer, false));
        NoviceGuideLayout guideLayout = findNoviceGuideLayout(mGuideContainer);
        // A page without a NoviceGuideLayout still shows and still advances on tap, but gets no
        // mask, crop listener or animation.
        if (guideLayout == null) return;
        if (mViewRect != null) {
            ViewRect mRect = mViewRect.get(mGuideIndex);
            if (mRect != null) {
                // Converted to an array in left, top, right, bottom order.
                guideLayout.setMaskRect(new int[]{mRect.left, mRect.top, mRect.right, mRect.bottom});
            }
        }
        if (mGuideIndex == mGuideLayoutResIds.length - 1) {
            View cropLayout = guideLayout.getCropView();
            if (cropLayout != null) {
                cropLayout.setOnClickListener((v) -> onCropTap());
            }
            View imageView = guideLayout.getImageView();
            if (imageView != null) {
                startAnimation(imageView);
            }
        }
    }

    /**
     * Depth-first, pre-order search: the root is checked first and the first match found wins; it
     * returns null when the tree has none.
     */
    private static NoviceGuideLayout findNoviceGuideLayout(View root) {
        if (root instanceof NoviceGuideLayout) {
            return ((NoviceGuideLayout) root);
        } else if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                NoviceGuideLayout layout = findNoviceGuideLayout(viewGroup.getChildAt(i));
                if (layout != null) {
                    return layout;
                }
            }
        }
        return null;
    }

    private void startAnimation(View view) {
        // Moves the view between 0 and 8dp upwards (negative translationY); REVERSE with INFINITE
        // gives an endless 600 ms up, 600 ms down bob. At density 3 the end value is -24px.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                0, -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(600);
        animator.start();
        mAnimator = animator;
    }

    /**
     * Edges of one page's mask rectangle, sent inside the launch intent.
     */
    public static class ViewRect implements Parcelable {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public ViewRect() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; changing one order
         * without the other would swap edges.
         */
        protected ViewRect(Parcel in) {
            left = in.readInt();
            top = in.readInt();
            right = in.readInt();
            bottom = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(left);
            parcel.writeInt(top);
            parcel.writeInt(right);
            parcel.writeInt(bottom);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by getParcelableArrayListExtra to rebuild each ViewRect on the receiving side.
         */
        public static final Creator<ViewRect> CREATOR = new Creator<ViewRect>() {
            @Override
            public ViewRect createFromParcel(Parcel in) {
                return new ViewRect(in);
            }

            @Override
            public ViewRect[] newArray(int size) {
                return new ViewRect[size];
            }
        };
    }
}
