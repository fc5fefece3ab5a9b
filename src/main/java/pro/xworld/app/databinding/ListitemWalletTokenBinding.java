/*
 * Wraps the listitem_wallet_token layout so a token row exposes its symbol, balance, USDT balance
 * and change percent text views and its logo image as typed fields. Both inflate overloads build
 * the tree and pass its root to bind. bind resolves each child by ID and builds the binding only
 * when every lookup succeeds, otherwise it throws for the first child it could not find.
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

public final class ListitemWalletTokenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView balance;

    @NonNull
    public final TextView balanceUsdt;

    @NonNull
    public final TextView changePercent;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView symbol;

    private ListitemWalletTokenBinding(@NonNull ConstraintLayout rootView, @NonNull TextView balance,
                                       @NonNull TextView balanceUsdt, @NonNull TextView changePercent,
                                       @NonNull ImageView logo, @NonNull TextView symbol) {
        this.rootView = rootView;
        this.balance = balance;
        this.balanceUsdt = balanceUsdt;
        this.changePercent = changePercent;
        this.logo = logo;
        this.symbol = symbol;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attachment, which leaves the row detached for the caller
     * to add.
     */
    @NonNull
    public static ListitemWalletTokenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemWalletTokenBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the row root itself; when
        // attachToParent is true the row is added to parent afterward, so parent must not be null
        // in that case.
        View root = inflater.inflate(R.layout.listitem_wallet_token, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemWalletTokenBinding bind(@NonNull View rootView) {
        int id;
        // Acts as a shared failure exit: the checks below assign the missing ID and break out, so
        // the constructor runs only if nothing was missing.
        missingId:
        {
            TextView balance = ViewBindings.findChildViewById(rootView, R.id.balance);
            if (balance == null) {
                id = R.id.balance;
                break missingId;
            }

            TextView balanceUsdt = ViewBindings.findChildViewById(rootView, R.id.balance_usdt);
            if (balanceUsdt == null) {
                id = R.id.balance_usdt;
                break missingId;
            }

            TextView changePercent = ViewBindings.findChildViewById(rootView, R.id.change_percent);
            if (changePercent == null) {
                id = R.id.change_percent;
                break missingId;
            }

            // R.id.logo is the same resource ID used by the wallet record layout; the lookup
            // searches only under this row's root, so the two layouts do not interfere.
            ImageView logo = ViewBindings.findChildViewById(rootView, R.id.logo);
            if (logo == null) {
                id = R.id.logo;
                break missingId;
            }

            TextView symbol = ViewBindings.findChildViewById(rootView, R.id.symbol);
            if (symbol == null) {
                id = R.id.symbol;
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; a different root element
            // would raise ClassCastException.
            return new ListitemWalletTokenBinding((ConstraintLayout) rootView, balance, balanceUsdt,
                    changePercent, logo, symbol);
        }
        // Looks up the resource name of the first missing ID so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
