/*
 * Wraps the listitem_toplist_placeholder layout so callers get its three LinearLayout children as
 * typed fields instead of looking them up by ID. Both inflate overloads build the view tree and
 * pass its root to bind. bind looks up each required child in the order the fields are declared
 * and creates the binding only when all three are found.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class ListitemToplistPlaceholderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout items;

    @NonNull
    public final LinearLayout placeholder1;

    @NonNull
    public final LinearLayout placeholder2;

    private ListitemToplistPlaceholderBinding(@NonNull LinearLayout rootView,
                                              @NonNull LinearLayout items, @NonNull LinearLayout placeholder1,
                                              @NonNull LinearLayout placeholder2) {
        this.rootView = rootView;
        this.items = items;
        this.placeholder1 = placeholder1;
        this.placeholder2 = placeholder2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container until it is
     * added to one.
     */
    @NonNull
    public static ListitemToplistPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemToplistPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is always inflated with attachToParent false and added by hand afterward, so
        // bind gets the layout's own root and not the parent that inflate would return when
        // attaching; passing attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.listitem_toplist_placeholder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemToplistPlaceholderBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block is the single exit for a missing view: each failed lookup records its
        // ID and breaks out, which skips the constructor call.
        missingId:
        {
            LinearLayout items = ViewBindings.findChildViewById(rootView, R.id.items);
            if (items == null) {
                id = R.id.items;
                break missingId;
            }

            LinearLayout placeholder1 = ViewBindings.findChildViewById(rootView, R.id.placeholder1);
            if (placeholder1 == null) {
                id = R.id.placeholder1;
                break missingId;
            }

            LinearLayout placeholder2 = ViewBindings.findChildViewById(rootView, R.id.placeholder2);
            if (placeholder2 == null) {
                id = R.id.placeholder2;
                break missingId;
            }

            // The cast requires the layout's root element to be a LinearLayout; any other root
            // type raises ClassCastException here.
            return new ListitemToplistPlaceholderBinding((LinearLayout) rootView, items,
                    placeholder1, placeholder2);
        }
        // Turns the numeric ID into its full resource name, such as package:id/placeholder1, so
        // the exception names the first child that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
