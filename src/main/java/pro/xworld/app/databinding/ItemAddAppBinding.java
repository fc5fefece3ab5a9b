/*
 * Binds the add-app item layout, a LinearLayout root with a logo image and a title text, into a
 * holder whose fields are all non-null. Both inflate overloads delegate to bind, which looks up
 * the two children by ID and throws a NullPointerException naming the first one that is absent.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class ItemAddAppBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView title;

    private ItemAddAppBinding(@NonNull LinearLayout rootView, @NonNull ImageView logo,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.logo = logo;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAddAppBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAddAppBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the inflated row itself, not the parent, reaches bind.
        // The parent only contributes layout params here.
        View root = inflater.inflate(R.layout.item_add_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAddAppBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.title;
            // The generic lookup result is cast to TextView on assignment, so a view with this ID
            // of another type throws ClassCastException here instead of taking the missing-view
            // path.
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast only at this point, so a root that is not a LinearLayout fails with
            // ClassCastException after both children have been found.
            return new ItemAddAppBinding((LinearLayout) rootView, logo, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
