/*
 * Binds the fragment_tab_web layout, rooted in a CoordinatorLayout, to typed fields. bind casts
 * the root, looks up three children by id in order, and wraps the webview_error child in its own
 * nested binding before building the instance. The first child not found ends the lookups with a
 * NullPointerException naming its resource, so every field of a returned binding is set.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class FragmentTabWebBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Same object as rootView: bind passes the cast root for both arguments.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final FrameLayout framelayout;

    @NonNull
    public final ProgressBar progress;

    /**
     * Holds a nested binding rather than the raw view; its views are reached through this object.
     */
    @NonNull
    public final AdflyWebviewNetworkErrorBinding webviewError;

    private FragmentTabWebBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout framelayout,
            @NonNull ProgressBar progress, @NonNull AdflyWebviewNetworkErrorBinding webviewError) {
        this.rootView = rootView;
        this.coordinatorLayout = coordinatorLayout;
        this.framelayout = framelayout;
        this.progress = progress;
        this.webviewError = webviewError;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTabWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTabWebBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only; attaching is done in the next step, so the
        // returned view is always this layout's root. A true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_tab_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTabWebBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error message.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

        // The cast before this block runs ahead of every lookup, so a root of another type throws
        // ClassCastException before any id is checked.
        int id;
        missingId: {
            id = R.id.framelayout;
            FrameLayout framelayout = ViewBindings.findChildViewById(rootView, id);
            if (framelayout == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.webview_error;
            // Looked up as a plain View because the nested binding, not this class, decides its
            // type.
            View webviewError = ViewBindings.findChildViewById(rootView, id);
            if (webviewError == null) {
                break missingId;
            }
            // The nested bind runs only once webview_error was found; anything it throws
            // propagates out of this method unchanged.
            AdflyWebviewNetworkErrorBinding binding_webviewError = AdflyWebviewNetworkErrorBinding.bind(webviewError);

            return new FragmentTabWebBinding((CoordinatorLayout) rootView, coordinatorLayout,
                    framelayout, progress, binding_webviewError);
        }
        // id still holds the value set just before the failed lookup, so the message names exactly
        // the child that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
