/*
 * Binds the fragment_wallet_assets layout, rooted in a SwipeRefreshLayout, to twenty-one typed
 * fields. inflate creates the view tree and passes its root to bind, which looks up twenty
 * children by id in a fixed order, casts the root for the remaining field, and hands everything to
 * the private constructor. The first child not found stops the lookups and raises a
 * NullPointerException naming its resource, so a returned binding has every field set. Callers
 * read the views through the public final fields and the root through getRoot.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import pro.xworld.app.R;

public final class FragmentWalletAssetsBinding implements ViewBinding {
    /**
     * Root returned by getRoot; bind casts the given view to SwipeRefreshLayout, so the layout's
     * top element must be one.
     */
    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final ConstraintLayout assets;

    @NonNull
    public final TextView buySell;

    @NonNull
    public final CoordinatorLayout clContainer;

    @NonNull
    public final ConstraintLayout clScroll;

    @NonNull
    public final CollapsingToolbarLayout collapsing;

    @NonNull
    public final LinearLayoutCompat entry;

    /**
     * Typed as plain View, so the entry_divider lookup accepts a child of any view class.
     */
    @NonNull
    public final View entryDivider;

    @NonNull
    public final TextView hostingFunds;

    @NonNull
    public final RadioButton rbRecord;

    @NonNull
    public final RadioButton rbToken;

    /**
     * Same object as rootView: it comes from casting the root, not from an id lookup, so no child
     * needs a swipe_refresh_layout id.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TextView trade;

    @NonNull
    public final TextView transferIn;

    @NonNull
    public final TextView transferOut;

    @NonNull
    public final TextView tvBalance;

    @NonNull
    public final TextView tvBalanceChange;

    @NonNull
    public final TextView tvBalanceChangeRatio;

    @NonNull
    public final ConstraintLayout vote;

    @NonNull
    public final ImageView voteIcon;

    @NonNull
    public final ViewPager vpPager;

    private FragmentWalletAssetsBinding(@NonNull SwipeRefreshLayout rootView,
            @NonNull AppBarLayout appbar, @NonNull ConstraintLayout assets,
            @NonNull TextView buySell, @NonNull CoordinatorLayout clContainer,
            @NonNull ConstraintLayout clScroll, @NonNull CollapsingToolbarLayout collapsing,
            @NonNull LinearLayoutCompat entry, @NonNull View entryDivider,
            @NonNull TextView hostingFunds, @NonNull RadioButton rbRecord,
            @NonNull RadioButton rbToken, @NonNull SwipeRefreshLayout swipeRefreshLayout,
            @NonNull TextView trade, @NonNull TextView transferIn, @NonNull TextView transferOut,
            @NonNull TextView tvBalance, @NonNull TextView tvBalanceChange,
            @NonNull TextView tvBalanceChangeRatio, @NonNull ConstraintLayout vote,
            @NonNull ImageView voteIcon, @NonNull ViewPager vpPager) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.assets = assets;
        this.buySell = buySell;
        this.clContainer = clContainer;
        this.clScroll = clScroll;
        this.collapsing = collapsing;
        this.entry = entry;
        this.entryDivider = entryDivider;
        this.hostingFunds = hostingFunds;
        this.rbRecord = rbRecord;
        this.rbToken = rbToken;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.trade = trade;
        this.transferIn = transferIn;
        this.transferOut = transferOut;
        this.tvBalance = tvBalance;
        this.tvBalanceChange = tvBalanceChange;
        this.tvBalanceChangeRatio = tvBalanceChangeRatio;
        this.vote = vote;
        this.voteIcon = voteIcon;
        this.vpPager = vpPager;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWalletAssetsBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no layout parameters from a container and stays detached
        // until the caller adds getRoot to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWalletAssetsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach, so it returns the layout root rather than the
        // parent; when attachToParent is true, the root is added to parent, which must then be
        // non-null.
        View root = inflater.inflate(R.layout.fragment_wallet_assets, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWalletAssetsBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error message.
        int id;
        // id is reassigned before each lookup, so on a break it holds the failing id. The order
        // therefore decides what is reported: if both appbar and vp_pager are missing, the message
        // names appbar, because appbar is checked first and the later lookups never run.
        missingId: {
            id = R.id.appbar;
            // findChildViewById looks among the views under rootView and returns null when no view
            // has the id, which jumps straight to the error code below the block.
            AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.assets;
            ConstraintLayout assets = ViewBindings.findChildViewById(rootView, id);
            if (assets == null) {
                break missingId;
            }

            id = R.id.buy_sell;
            TextView buySell = ViewBindings.findChildViewById(rootView, id);
            if (buySell == null) {
                break missingId;
            }

            id = R.id.cl_container;
            CoordinatorLayout clContainer = ViewBindings.findChildViewById(rootView, id);
            if (clContainer == null) {
                break missingId;
            }

            id = R.id.cl_scroll;
            ConstraintLayout clScroll = ViewBindings.findChildViewById(rootView, id);
            if (clScroll == null) {
                break missingId;
            }

            id = R.id.collapsing;
            CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
            if (collapsing == null) {
                break missingId;
            }

            id = R.id.entry;
            LinearLayoutCompat entry = ViewBindings.findChildViewById(rootView, id);
            if (entry == null) {
                break missingId;
            }

            id = R.id.entry_divider;
            View entryDivider = ViewBindings.findChildViewById(rootView, id);
            if (entryDivider == null) {
                break missingId;
            }

            id = R.id.hosting_funds;
            TextView hostingFunds = ViewBindings.findChildViewById(rootView, id);
            if (hostingFunds == null) {
                break missingId;
            }

            id = R.id.rb_record;
            RadioButton rbRecord = ViewBindings.findChildViewById(rootView, id);
            if (rbRecord == null) {
                break missingId;
            }

            id = R.id.rb_token;
            RadioButton rbToken = ViewBindings.findChildViewById(rootView, id);
            if (rbToken == null) {
                break missingId;
            }

            // The cast sits between the rb_token and trade lookups, so a root that is not a
            // SwipeRefreshLayout throws ClassCastException only after the first eleven lookups
            // succeed. If one of those eleven is missing, the NullPointerException for it comes
            // first and the cast never runs.
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

            id = R.id.trade;
            TextView trade = ViewBindings.findChildViewById(rootView, id);
            if (trade == null) {
                break missingId;
            }

            id = R.id.transfer_in;
            TextView transferIn = ViewBindings.findChildViewById(rootView, id);
            if (transferIn == null) {
                break missingId;
            }

            id = R.id.transfer_out;
            TextView transferOut = ViewBindings.findChildViewById(rootView, id);
            if (transferOut == null) {
                break missingId;
            }

            id = R.id.tv_balance;
            TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvBalance == null) {
                break missingId;
            }

            id = R.id.tv_balance_change;
            TextView tvBalanceChange = ViewBindings.findChildViewById(rootView, id);
            if (tvBalanceChange == null) {
                break missingId;
            }

            id = R.id.tv_balance_change_ratio;
            TextView tvBalanceChangeRatio = ViewBindings.findChildViewById(rootView, id);
            if (tvBalanceChangeRatio == null) {
                break missingId;
            }

            id = R.id.vote;
            ConstraintLayout vote = ViewBindings.findChildViewById(rootView, id);
            if (vote == null) {
                break missingId;
            }

            id = R.id.vote_icon;
            ImageView voteIcon = ViewBindings.findChildViewById(rootView, id);
            if (voteIcon == null) {
                break missingId;
            }

            id = R.id.vp_pager;
            ViewPager vpPager = ViewBindings.findChildViewById(rootView, id);
            if (vpPager == null) {
                break missingId;
            }

            // This second cast of the same root cannot fail here, since the identical cast above
            // has already succeeded.
            return new FragmentWalletAssetsBinding((SwipeRefreshLayout) rootView, appbar, assets,
                    buySell, clContainer, clScroll, collapsing, entry, entryDivider, hostingFunds,
                    rbRecord, rbToken, swipeRefreshLayout, trade, transferIn, transferOut,
                    tvBalance, tvBalanceChange, tvBalanceChangeRatio, vote, voteIcon, vpPager);
        }
        // Maps the failing id to its full package:type/entry name, for example ending in
        // id/vote_icon when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing required view becomes a NullPointerException, so this @NonNull method never
        // hands back null or a binding with empty fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
