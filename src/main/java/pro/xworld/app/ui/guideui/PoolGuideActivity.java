/*
 * Extends the guide so that a typewriter-style text can finish before the page moves on. When a
 * tap arrives while the current page's TypeWritingTextView is still writing, the tap only stops
 * the writing; the next tap then advances the page or returns the crop result as usual. The
 * setContentView override captures the container that the parent's onCreate installs. Each handler
 * searches that container afresh, because every page replaces its children.
 */
package pro.xworld.app.ui.guideui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pro.xworld.app.views.TypeWritingTextView;

public class PoolGuideActivity extends NoviceGuideActivity {
    private TypeWritingTextView typeWritingTextView;

    private View contentView;

    /**
     * Unlike the parent's factory, this one also sends the per-page mask rectangles.
     */
    public static Intent createIntent(Context context, int[] layoutRes, ArrayList<ViewRect> viewRect) {
        Intent intent = new Intent(context, PoolGuideActivity.class);
        intent.putExtra(EXTRA_GUIDE_LAYOUTS, layoutRes);
        intent.putParcelableArrayListExtra(EXTRA_GUIDE_RECT, viewRect);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeWritingTextView = findTypeWritingView(contentView);
    }

    @Override
    public void setContentView(View view) {
        // Runs from the parent's onCreate with its FrameLayout; the container itself stays the
        // same across pages.
        contentView = view;
        super.setContentView(view);
    }

    @Override
    protected void onNextTap() {
        // Looked up on every tap, since the view found for an earlier page has been removed.
        typeWritingTextView = findTypeWritingView(contentView);
        if (typeWritingTextView != null && typeWritingTextView.isWriting()) {
            typeWritingTextView.stopWriting();
        } else {
            super.onNextTap();
        }
    }

    @Override
    protected void onCropTap() {
        typeWritingTextView = findTypeWritingView(contentView);
        if (typeWritingTextView != null && typeWritingTextView.isWriting()) {
            typeWritingTextView.stopWriting();
        } else {
            super.onCropTap();
        }
    }

    /**
     * Depth-first search that returns the first TypeWritingTextView found, or null if the page has
     * none.
     */
    private static TypeWritingTextView findTypeWritingView(View root) {
        if (root instanceof TypeWritingTextView) {
            return ((TypeWritingTextView) root);
        } else if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                TypeWritingTextView typeWritingTextView = findTypeWritingView(viewGroup.getChildAt(i));
                if (typeWritingTextView != null) {
                    return typeWritingTextView;
                }
            }
        }
        return null;
    }
}
