/*
 * Wraps the load_listview_footer layout, whose FrameLayout root holds a progress indicator and a
 * text view, and exposes them as typed fields. The inflate overloads create the tree and pass it
 * to bind, which requires both children and throws naming the first one that is absent.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class LoadListviewFooterBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ProgressBar ivProgress;

    @NonNull
    public final TextView pullToLoadText;

    private LoadListviewFooterBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar ivProgress,
                                      @NonNull TextView pullToLoadText) {
        this.rootView = rootView;
        this.ivProgress = ivProgress;
        this.pullToLoadText = pullToLoadText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates unparented, so the footer is detached until a list or parent adds it.
     */
    @NonNull
    public static LoadListviewFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadListviewFooterBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is never attached during inflation, so the returned view is the FrameLayout
        // root; the optional addView needs a non-null parent.
        View root = inflater.inflate(R.layout.load_listview_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadListviewFooterBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Each lookup that fails stores its ID and jumps past the constructor to the error
            // path.
            ProgressBar ivProgress = ViewBindings.findChildViewById(rootView, R.id.iv_progress);
            if (ivProgress == null) {
                id = R.id.iv_progress;
                break missingId;
            }

            TextView pullToLoadText = ViewBindings.findChildViewById(rootView, R.id.pull_to_load_text);
            if (pullToLoadText == null) {
                id = R.id.pull_to_load_text;
                break missingId;
            }

            // Both views were found at this point; the cast requires the layout root to be a
            // FrameLayout.
            return new LoadListviewFooterBinding((FrameLayout) rootView, ivProgress, pullToLoadText);
        }
        // Converts the recorded ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
