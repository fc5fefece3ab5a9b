/*
 * Wraps the listitem_wallet_record layout so callers get its date, reason, token value and usdt
 * value text views and its logo image as typed fields. Either inflate overload creates the tree
 * and passes its root to bind. bind checks the children in the order date, logo, reason,
 * token_value, usdt_value and reports only the first one that is missing.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class ListitemWalletRecordBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView date;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView reason;

    @NonNull
    public final TextView tokenValue;

    @NonNull
    public final TextView usdtValue;

    private ListitemWalletRecordBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
                                        @NonNull ImageView logo, @NonNull TextView reason,
                                        @NonNull TextView tokenValue, @NonNull TextView usdtValue) {
        this.rootView = rootView;
        this.date = date;
        this.logo = logo;
        this.reason = reason;
        this.tokenValue = tokenValue;
        this.usdtValue = usdtValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so layout params from a RecyclerView or list container are applied
     * only when the row is attached later.
     */
    @NonNull
    public static ListitemWalletRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemWalletRecordBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater, so the returned view is always the
        // row root that bind expects; attaching is done with addView, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.listitem_wallet_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemWalletRecordBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup that returns null stores the missing ID and breaks out of this block, so
        // the error path below has a single copy.
        missingId:
        {
            TextView date = ViewBindings.findChildViewById(rootView, R.id.date);
            if (date == null) {
                id = R.id.date;
                break missingId;
            }

            ImageView logo = ViewBindings.findChildViewById(rootView, R.id.logo);
            if (logo == null) {
                id = R.id.logo;
                break missingId;
            }

            TextView reason = ViewBindings.findChildViewById(rootView, R.id.reason);
            if (reason == null) {
                id = R.id.reason;
                break missingId;
            }

            // The field is camel case but the resource ID is token_value, and the lookup uses the
            // resource ID.
            TextView tokenValue = ViewBindings.findChildViewById(rootView, R.id.token_value);
            if (tokenValue == null) {
                id = R.id.token_value;
                break missingId;
            }

            TextView usdtValue = ViewBindings.findChildViewById(rootView, R.id.usdt_value);
            if (usdtValue == null) {
                id = R.id.usdt_value;
                break missingId;
            }

            // This is reached only when all five lookups succeeded; the cast requires the layout
            // root to be a ConstraintLayout.
            return new ListitemWalletRecordBinding((ConstraintLayout) rootView, date, logo, reason,
                    tokenValue, usdtValue);
        }
        // Resolves the stored ID into a readable resource name, so a layout missing usdt_value
        // yields a message naming that ID rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
