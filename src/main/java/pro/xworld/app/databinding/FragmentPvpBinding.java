/*
 * Binds the fragment_pvp layout, whose root is a FrameLayout, to typed fields. inflate creates the
 * view tree and hands its root to bind, which looks up thirteen required children by id in a fixed
 * order and passes them to the private constructor. The first child not found ends the lookups,
 * and its resource name goes into a NullPointerException, so a returned binding always has every
 * field set.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class FragmentPvpBinding implements ViewBinding {
    /**
     * Root returned by getRoot; bind casts the given view to FrameLayout, so the layout's top
     * element must be one.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * A ConstraintLayout Barrier is found by id like any other child, so it must carry the barrier
     * id in the layout or bind fails.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final ConstraintLayout clPvp;

    @NonNull
    public final ImageView ivData;

    @NonNull
    public final ImageView ivPeople;

    @NonNull
    public final ImageView ivPvpLogo;

    @NonNull
    public final ImageView ivReward;

    @NonNull
    public final TextView tvData;

    @NonNull
    public final TextView tvPeople;

    @NonNull
    public final TextView tvPeopleValue;

    @NonNull
    public final TextView tvPvpTitle;

    @NonNull
    public final TextView tvReward;

    @NonNull
    public final TextView tvRewardValue;

    /**
     * Typed as plain View, so the lookup for the view id accepts a child of any view class.
     */
    @NonNull
    public final View view;

    /**
     * Reached only from bind, after every argument has been checked for null.
     */
    private FragmentPvpBinding(@NonNull FrameLayout rootView, @NonNull Barrier barrier,
            @NonNull ConstraintLayout clPvp, @NonNull ImageView ivData, @NonNull ImageView ivPeople,
            @NonNull ImageView ivPvpLogo, @NonNull ImageView ivReward, @NonNull TextView tvData,
            @NonNull TextView tvPeople, @NonNull TextView tvPeopleValue,
            @NonNull TextView tvPvpTitle, @NonNull TextView tvReward,
            @NonNull TextView tvRewardValue, @NonNull View view) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.clPvp = clPvp;
        this.ivData = ivData;
        this.ivPeople = ivPeople;
        this.ivPvpLogo = ivPvpLogo;
        this.ivReward = ivReward;
        this.tvData = tvData;
        this.tvPeople = tvPeople;
        this.tvPeopleValue = tvPeopleValue;
        this.tvPvpTitle = tvPvpTitle;
        this.tvReward = tvReward;
        this.tvRewardValue = tvRewardValue;
        this.view = view;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPvpBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no container to derive layout parameters from, and the returned root is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPvpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never done by the inflater itself, so the result is always the layout root;
        // when attachToParent is true the root is added to parent, which must then be non-null.
        View root = inflater.inflate(R.layout.fragment_pvp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPvpBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error message.
        int id;
        // id is set before each lookup, so after a break it holds the id that failed; with barrier
        // and tv_data both missing, only barrier is reported, since it is checked first.
        missingId: {
            id = R.id.barrier;
            // Returns null when no view under rootView has the id, which triggers the break.
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.cl_pvp;
            ConstraintLayout clPvp = ViewBindings.findChildViewById(rootView, id);
            if (clPvp == null) {
                break missingId;
            }

            id = R.id.iv_data;
            ImageView ivData = ViewBindings.findChildViewById(rootView, id);
            if (ivData == null) {
                break missingId;
            }

            id = R.id.iv_people;
            ImageView ivPeople = ViewBindings.findChildViewById(rootView, id);
            if (ivPeople == null) {
                break missingId;
            }

            id = R.id.iv_pvp_logo;
            ImageView ivPvpLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivPvpLogo == null) {
                break missingId;
            }

            id = R.id.iv_reward;
            ImageView ivReward = ViewBindings.findChildViewById(rootView, id);
            if (ivReward == null) {
                break missingId;
            }

            id = R.id.tv_data;
            TextView tvData = ViewBindings.findChildViewById(rootView, id);
            if (tvData == null) {
                break missingId;
            }

            id = R.id.tv_people;
            TextView tvPeople = ViewBindings.findChildViewById(rootView, id);
            if (tvPeople == null) {
                break missingId;
            }

            id = R.id.tv_people_value;
            TextView tvPeopleValue = ViewBindings.findChildViewById(rootView, id);
            if (tvPeopleValue == null) {
                break missingId;
            }

            id = R.id.tv_pvp_title;
            TextView tvPvpTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPvpTitle == null) {
                break missingId;
            }

            id = R.id.tv_reward;
            TextView tvReward = ViewBindings.findChildViewById(rootView, id);
            if (tvReward == null) {
                break missingId;
            }

            id = R.id.tv_reward_value;
            TextView tvRewardValue = ViewBindings.findChildViewById(rootView, id);
            if (tvRewardValue == null) {
                break missingId;
            }

            id = R.id.view;
            // This last lookup must succeed before the binding is built; any earlier failure skips
            // it entirely.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // The root must be a FrameLayout or this cast throws ClassCastException, even though
            // all children were found.
            return new FragmentPvpBinding((FrameLayout) rootView, barrier, clPvp, ivData, ivPeople,
                    ivPvpLogo, ivReward, tvData, tvPeople, tvPeopleValue, tvPvpTitle, tvReward,
                    tvRewardValue, view);
        }
        // Turns the numeric id into its package:type/entry name, for example ending in
        // id/tv_reward, so the message names the layout entry rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
