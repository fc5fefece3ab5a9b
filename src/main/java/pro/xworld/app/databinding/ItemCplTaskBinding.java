/*
 * Binds the item_cpl_task layout, a LinearLayout root holding a logo image and a token text, into
 * a holder of non-null fields. Both inflate overloads delegate to bind, which looks up logo and
 * then token by ID and throws a NullPointerException naming the first one that is absent.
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

public final class ItemCplTaskBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView token;

    private ItemCplTaskBinding(@NonNull LinearLayout rootView, @NonNull ImageView logo,
            @NonNull TextView token) {
        this.rootView = rootView;
        this.logo = logo;
        this.token = token;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCplTaskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCplTaskBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the row as the returned view. Attaching is manual, so attachToParent true
        // with a null parent throws at addView.
        View root = inflater.inflate(R.layout.item_cpl_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCplTaskBinding bind(@NonNull View rootView) {
        // id holds the ID of the lookup in progress. If both children are missing, logo is
        // reported because it is checked first.
        int id;
        missingId: {
            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.token;
            TextView token = ViewBindings.findChildViewById(rootView, id);
            if (token == null) {
                break missingId;
            }

            // The root cast happens only after both lookups, so a root other than a LinearLayout
            // throws ClassCastException here.
            return new ItemCplTaskBinding((LinearLayout) rootView, logo, token);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
