/*
 * Binds the item_mission layout, a LinearLayout root with a logo image and a title text, into a
 * holder of non-null fields. Both inflate overloads end in bind, which resolves logo and then
 * title by ID. bind builds the holder through the private constructor, or throws a
 * NullPointerException naming the first missing ID.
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

public final class ItemMissionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView title;

    private ItemMissionBinding(@NonNull LinearLayout rootView, @NonNull ImageView logo,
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
    public static ItemMissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the row root rather than the parent. The later
        // addView requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_mission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMissionBinding bind(@NonNull View rootView) {
        // Because id is set before each lookup, a missing logo is reported even if title is also
        // absent.
        int id;
        missingId: {
            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Casting the root here means a root that is not a LinearLayout throws
            // ClassCastException, not the missing-view exception.
            return new ItemMissionBinding((LinearLayout) rootView, logo, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
