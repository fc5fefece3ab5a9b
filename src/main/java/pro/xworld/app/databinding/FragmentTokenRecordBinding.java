/*
 * Binds the fragment_token_record layout, rooted in a LinearLayout, to two typed fields. inflate
 * creates the views and calls bind, which looks up the RecyclerView and the TextView by id. If
 * either is absent, bind throws NullPointerException naming that id, so a returned binding always
 * holds both.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class FragmentTokenRecordBinding implements ViewBinding {
    /**
     * Returned by getRoot; filled by casting the bound view, so the layout root must be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvRecord;

    @NonNull
    public final TextView searchEmpty;

    private FragmentTokenRecordBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rvRecord, @NonNull TextView searchEmpty) {
        this.rootView = rootView;
        this.rvRecord = rvRecord;
        this.searchEmpty = searchEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTokenRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTokenRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With a parent given, the inflater uses it only for the root's layout parameters;
        // attaching is left to the next step, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_token_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTokenRecordBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error message.
        int id;
        // rv_record is checked before search_empty, so when both are absent the message names
        // rv_record.
        missingId: {
            id = R.id.rv_record;
            RecyclerView rvRecord = ViewBindings.findChildViewById(rootView, id);
            if (rvRecord == null) {
                break missingId;
            }

            id = R.id.search_empty;
            TextView searchEmpty = ViewBindings.findChildViewById(rootView, id);
            if (searchEmpty == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, after both lookups
            // have already succeeded.
            return new FragmentTokenRecordBinding((LinearLayout) rootView, rvRecord, searchEmpty);
        }
        // Gives the id's full resource name, ending in id/search_empty when that view is the one
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
