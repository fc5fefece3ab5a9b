/*
 * Fills one home-feed card with a title and tiles of tasks built from an RcmdList, reusing child
 * views left from an earlier bind so a recycled holder does not keep growing. The constructor
 * wires a "see all" button whose visibility comes from the stored review flag. show() must run on
 * each bind because it sets the strategy and title that the button's click reads. show() splits
 * tasks into groups of three inside vertical LinearLayouts, adds or reuses tile views, and passes
 * each tile with its task to showCPLTask, which stores the task as the tile's tag. One shared
 * listener reads that tag to open the task page or the login screen.
 */
package pro.xworld.app.ui.home;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

import pro.xworld.app.ConfigHelp;
import pro.xworld.app.R;
import pro.xworld.app.WorldApplication;
import pro.xworld.app.net.bean.CPLTask;
import pro.xworld.app.net.bean.RcmdList;
import pro.xworld.app.ui.login.LoginActivity;
import pro.xworld.app.utils.ClickHandler;
import pro.xworld.app.utils.InfoHelper;
import pro.xworld.app.utils.PreferenceUtils;

public class ToplistViewHolder extends RecyclerView.ViewHolder {
    private final LinearLayout itemsContainerView;
    private final TextView tvTitle;
    /**
     * Set on every show() call and read only by the "see all" click, so a click uses the most
     * recently bound list.
     */
    private String strategy;
    private String catTitle;

    public ToplistViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        itemsContainerView = itemView.findViewById(R.id.items);
        // The flag defaults to true when it was never stored, so the "see all" button stays hidden
        // until the preference is written as false.
        boolean review = PreferenceUtils.getBoolean(WorldApplication.Companion.getInstance(), "review", true);
        if (review) {
            itemView.findViewById(R.id.all).setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.all).setVisibility(View.VISIBLE);
        }
        itemView.findViewById(R.id.all).setOnClickListener(v -> {
            // A user id above zero counts as signed in; otherwise the login screen opens instead
            // of the web page.
            if (ConfigHelp.getInstance(v.getContext()).getUserId() > 0) {
                // Both values are URL-encoded before going into the query, so a title with spaces
                // or "&" cannot break the parameter list.
                String url = String.format(InfoHelper.Companion.getInstance().getH5Url() + "/task/strategyV2?strategy=%s&title=%s", Uri.encode(strategy), Uri.encode(catTitle));
                ClickHandler.showWebView(v.getContext(), url);
            } else {
                v.getContext().startActivity(LoginActivity.Companion.createIntent(v.getContext()));
            }
        });
    }

    public void show(RcmdList rcmdList) {
        catTitle = rcmdList.getTitle();
        strategy = rcmdList.getStrategy();
        tvTitle.setText(rcmdList.getTitle());

        List<CPLTask> taskList = rcmdList.getItems();
        // A null item list returns after the title is set, leaving any tiles from the previous
        // bind in place.
        if (taskList == null) {
            return;
        }
        int width = itemView.getResources().getDisplayMetrics().widthPixels;

        // Groups other than the last are three quarters of the screen width; on a 1080 px wide
        // screen that is 810 px, while the last group gets the full 1080.
        int width3Item = (width * 3) / 4;

        // rowNumber is the index of the last group, and the loop runs rowNumber + 1 times. With 7
        // tasks it is 2: groups 0 and 1 take three tasks each and group 2 takes task 6. With 6
        // tasks it is also 2, group 2 gets no tiles, and all its reused children are hidden.
        int rowNumber = taskList.size() / 3;

        for (int r = 0; r <= rowNumber; r++) {
            LinearLayout row;
            int rowIndex = r;
            // Groups are reused by index; a new one is inserted only where none exists yet.
            View child = itemsContainerView.getChildAt(rowIndex);
            if (child != null) {
                row = (LinearLayout) child;
            } else {
                row = new LinearLayout(itemView.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                itemsContainerView.addView(row, r);
            }

            int hasShow = 0;
            // min(3, size - 3r) is the number of tasks left for this group, and the task index is
            // i + 3r; hasShow counts the tiles made visible so the loop below can hide the rest.
            for (int i = 0; i < Math.min(3, taskList.size() - r * 3); i++, hasShow++) {
                // This local itemView shadows the holder's field, so the holder's own view is
                // reached through this.itemView below.
                View itemView = row.getChildAt(i);
                // Only the last group (r == size / 3) takes the full screen width. Layout params
                // are rebuilt on every bind so a reused tile picks up its group's current width.
                int w = r == taskList.size() / 3 ? width : width3Item;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (itemView == null) {
                    itemView = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.item_toplist, row, false);
                    row.addView(itemView, i, lp);
                    // The listener is attached once, at inflation; reused tiles keep it.
                    itemView.setOnClickListener(mTaskClickListener);
                } else {
                    itemView.setLayoutParams(lp);
                }
                // Made visible again because an earlier bind may have hidden this tile.
                itemView.setVisibility(View.VISIBLE);
                showCPLTask(itemView, taskList.get(i + 3 * r));
            }

            // Hide reused item views that are not needed for this row
            for (int i = 2; i >= hasShow; i--) {
                if (row.getChildCount() > i) {
                    row.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }

        // Removes groups past rowNumber, starting from the end so the indexes still to visit stay
        // valid. For example, 4 groups left from 10 tasks and a new list of 4 tasks (rowNumber 1)
        // removes groups 3 and then 2.
        for (int i = itemsContainerView.getChildCount() - 1; i > rowNumber; i--) {
            itemsContainerView.removeViewAt(i);
        }

    }

    private void showCPLTask(View taskView, CPLTask task) {
        ImageView icon = taskView.findViewById(R.id.logo);
        TextView title = taskView.findViewById(R.id.title);
        TextView score = taskView.findViewById(R.id.score);
        TextView tvCategory = taskView.findViewById(R.id.label);
        Context context = itemView.getContext();
        // 8 dp converted to pixels for the rounded corners, e.g. 16 px at a density of 2.
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        // With an empty URL no load starts and the placeholder is shown.
        if (!TextUtils.isEmpty(task.getLogoImageUrl())) {
            Glide.with(context).asBitmap()
                    .placeholder(R.drawable.cpl_image_placeholder)
                    .load(Uri.parse(task.getLogoImageUrl()))
                    .transform(new CenterCrop(), new RoundedCorners(radius))
                    .into(icon);
        } else {
            // Clearing cancels any load still pending for this reused view, so an image from an
            // earlier task cannot replace the placeholder.
            Glide.with(context).clear(icon);
            icon.setImageResource(R.drawable.cpl_image_placeholder);
        }
        title.setText(task.getTitle());
        score.setText(task.getScore() + "");
        tvCategory.setText(task.getCatTitle());
        // mTaskClickListener reads this tag to know which task was tapped.
        taskView.setTag(task);
    }

    /**
     * One instance is shared by every tile; views whose tag is not a CPLTask are ignored.
     */
    private final View.OnClickListener mTaskClickListener = v -> {
        if (v.getTag() instanceof CPLTask) {
            CPLTask task = (CPLTask) v.getTag();
            if (ConfigHelp.getInstance(v.getContext()).getUserId() > 0) {
                // Only the title is encoded; the product id is inserted as %s formats it.
                String url = String.format(InfoHelper.Companion.getInstance().getH5Url() + "/task/product?from=recentPlay&productId=%s&gameName=%s", task.getProductId(), Uri.encode(task.getTitle()));
                ClickHandler.showWebView(v.getContext(), url);
            } else {
                v.getContext().startActivity(LoginActivity.Companion.createIntent(v.getContext()));
            }
        }
    };

}
