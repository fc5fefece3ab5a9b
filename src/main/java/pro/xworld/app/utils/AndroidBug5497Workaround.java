/*
 * Keeps the activity's root content child sized to the window's visible frame, so a soft keyboard
 * doesn't cover the bottom of the layout. assistActivity reaches the private constructor. The
 * constructor takes the first child of the content frame and registers a global layout listener on
 * it. Each layout pass calls possiblyResizeChildOfContent, which compares the visible height with
 * the last value kept in usableHeightPrevious and rewrites the child's layout-params height. The
 * content view must already be set, since child 0 is read at once.
 */
package pro.xworld.app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 根据可见区域调整内容视图高度，避免软键盘遮挡底部布局
 */
public class AndroidBug5497Workaround {
    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        // The instance isn't stored; it stays reachable through the listener registered on the
        // view tree.
        new AndroidBug5497Workaround(activity);
    }

    private Activity activity;
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with a non-zero visible height applies a height.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        this.activity = activity;
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams)
                mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            boolean isNavigationBarShowing;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                isNavigationBarShowing = (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
            } else {
                isNavigationBarShowing = DeviceUtils.isNavigationBarShowing(activity);
            }
            // More than a quarter of the root height hidden counts as keyboard shown: root 2000,
            // visible 1200 gives a difference of 800 > 500, so the height becomes 1200.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                if (isNavigationBarShowing) {
                    // When the navigation bar shows, the system navigation_bar_height dimension is
                    // subtracted so the restored layout ends above the bar.
                    int statusBarHeightId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                    int statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);
                    usableHeightSansKeyboard -= statusBarHeight;
                }
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            // Without this the new height in the shared params object would not be applied.
            mChildOfContent.requestLayout();
            // Recorded only after a change, so a later pass with the same visible height does
            // nothing and the listener doesn't keep re-triggering layout.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
