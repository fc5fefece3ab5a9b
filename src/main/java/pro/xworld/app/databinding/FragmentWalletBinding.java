/*
 * Inflates or wraps the wallet fragment layout, a LinearLayout root holding image views, a
 * TabLayout and a ViewPager, and exposes those views as final fields. Both inflate overloads
 * funnel into bind. bind resolves each child by ID in a fixed order and builds the instance
 * through the private constructor only when every lookup succeeds, so a constructed binding never
 * holds a null field.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import pro.xworld.app.R;

public final class FragmentWalletBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not a separate child container: bind assigns the cast root to both this field and rootView,
     * so it is the same object getRoot returns.
     */
    @NonNull
    public final LinearLayout clContainer;

    @NonNull
    public final ImageView create;

    @NonNull
    public final ImageView exchangeRule;

    @NonNull
    public final ImageView settings;

    @NonNull
    public final TabLayout tlTab;

    @NonNull
    public final ViewPager vpPager;

    private FragmentWalletBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clContainer,
            @NonNull ImageView create, @NonNull ImageView exchangeRule, @NonNull ImageView settings,
            @NonNull TabLayout tlTab, @NonNull ViewPager vpPager) {
        this.rootView = rootView;
        this.clContainer = clContainer;
        this.create = create;
        this.exchangeRule = exchangeRule;
        this.settings = settings;
        this.tlTab = tlTab;
        this.vpPager = vpPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when a parent is given. The parent still
        // supplies layout params, but the call returns the layout's own root rather than the
        // parent, and that root is what bind must cast and search. Attaching is done by hand
        // afterwards, so calling with attachToParent true and a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_wallet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWalletBinding bind(@NonNull View rootView) {
        // This cast runs before the labeled block, so a root that is not a LinearLayout throws
        // ClassCastException before any child is looked up, not the missing-view error.
        LinearLayout clContainer = (LinearLayout) rootView;

        // id is set before each lookup, so a break leaves it on the failing view and only the
        // first missing ID in lookup order is reported. For example, with both settings and tl_tab
        // absent, the break at settings reports settings.
        int id;
        missingId: {
            id = R.id.create;
            ImageView create = ViewBindings.findChildViewById(rootView, id);
            if (create == null) {
                break missingId;
            }

            id = R.id.exchange_rule;
            ImageView exchangeRule = ViewBindings.findChildViewById(rootView, id);
            if (exchangeRule == null) {
                break missingId;
            }

            id = R.id.settings;
            ImageView settings = ViewBindings.findChildViewById(rootView, id);
            if (settings == null) {
                break missingId;
            }

            id = R.id.tl_tab;
            TabLayout tlTab = ViewBindings.findChildViewById(rootView, id);
            if (tlTab == null) {
                break missingId;
            }

            id = R.id.vp_pager;
            ViewPager vpPager = ViewBindings.findChildViewById(rootView, id);
            if (vpPager == null) {
                break missingId;
            }

            return new FragmentWalletBinding((LinearLayout) rootView, clContainer, create,
                    exchangeRule, settings, tlTab, vpPager);
        }
        // getResourceName turns the int ID into its full package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
