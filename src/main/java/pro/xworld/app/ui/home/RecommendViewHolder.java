/*
 * Binds one recommended game to a list row and opens its page when the row is tapped. show() fills
 * the cover, logo, title, score and category views and then stores the task as the row's tag. The
 * click listener set in the constructor reads that tag back, so a row reacts to taps only after
 * show() has run. A logged-in user goes to a web page built from the task's product id and title,
 * and anyone else is sent to the login screen.
 */
package pro.xworld.app.ui.home;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import pro.xworld.app.ConfigHelp;
import pro.xworld.app.R;
import pro.xworld.app.net.bean.CPLTask;
import pro.xworld.app.ui.login.LoginActivity;
import pro.xworld.app.utils.ClickHandler;
import pro.xworld.app.utils.InfoHelper;

/**
 * 首页推荐游戏列表ViewHolder，显示收录的游戏，以及处理点击事件跳转到对应游戏网页版。
 */
public class RecommendViewHolder extends RecyclerView.ViewHolder {
    private final ImageView ivimage, ivLogo;
    private final TextView tvTitle, tvScore, tvLabel;

    /**
     * Views are looked up once here and reused on every bind, because the holder is recycled
     * across rows.
     */
    public RecommendViewHolder(View itemview) {
        super(itemview);
        ivimage = itemview.findViewById(R.id.image);
        ivLogo = itemview.findViewById(R.id.logo);
        tvTitle = itemview.findViewById(R.id.title);
        tvScore = itemview.findViewById(R.id.score);
        tvLabel = itemview.findViewById(R.id.label);
        itemview.setOnClickListener(v -> {
            if (v.getTag() instanceof CPLTask) {
                CPLTask cplTask = (CPLTask) v.getTag();
                // A user id above zero counts as logged in; zero or below opens the login screen
                // instead of the page.
                if (ConfigHelp.getInstance(v.getContext()).getUserId() > 0) {
                    // The title goes through Uri.encode so that spaces and reserved characters do
                    // not break the query string.
                    String url = String.format(InfoHelper.Companion.getInstance().getH5Url() + "/task/product?from=recentPlay&productId=%s&gameName=%s",
                            cplTask.getProductId(), Uri.encode(cplTask.getTitle()));
                    ClickHandler.showWebView(v.getContext(), url);
                } else {
                    v.getContext().startActivity(LoginActivity.Companion.createIntent(v.getContext()));
                }

            }
        });
    }

    public void show(CPLTask task) {
        Context context = itemView.getContext();
        // 8 dp converted to pixels for the current screen, e.g. 22 px at a density of 2.75; the
        // cover and the logo both use it.
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());

        // Only the first image is used. If the list is null or empty, or the first entry is null,
        // no load is started and the placeholder is shown.
        if (task.getImgs() != null && task.getImgs().size() > 0 && task.getImgs().get(0) != null) {
            // Only the two top corners of the cover are rounded; the bottom ones stay square.
            RoundedCornersTransform transform = new RoundedCornersTransform(context, radius);
            transform.setNeedCorner(true, true, false, false);
            Glide.with(context)
                    .asBitmap()
                    .placeholder(R.drawable.cpl_image_placeholder)
                    .load(Uri.parse(task.getImgs().get(0)))
                    .transform(new CenterCrop(), transform)
                    .into(ivimage);
        } else {
            // Clearing first cancels any load still running for the row this recycled holder
            // showed before, so that image cannot land on top of the placeholder.
            Glide.with(context).clear(ivimage);
            ivimage.setImageResource(R.drawable.cpl_image_placeholder);
        }
        if (task.getLogoImageUrl() != null) {
            Glide.with(context)
                    .asBitmap()
                    .placeholder(R.drawable.cpl_image_placeholder)
                    .load(Uri.parse(task.getLogoImageUrl()))
                    .transform(new CenterCrop(), new RoundedCorners(radius))
                    .into(ivLogo);
        } else {
            Glide.with(context).clear(ivLogo);
            ivLogo.setImageResource(R.drawable.cpl_image_placeholder);
        }
        tvTitle.setText(task.getTitle());
        // A null or non-positive score hides the view rather than showing 0.
        if (task.getScore() != null && task.getScore() > 0) {
            tvScore.setText(task.getScore() + "");
            tvScore.setVisibility(View.VISIBLE);
        } else {
            tvScore.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(task.getCatTitle())) {
            tvLabel.setText(task.getCatTitle());
            tvLabel.setVisibility(View.VISIBLE);
            // The dot icon separates the label from the score, so it is drawn only when the score
            // view was made visible just above; the score branch must run first.
            if (tvScore.getVisibility() == View.VISIBLE) {
                tvLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.splite_dot, 0, 0, 0);
            } else {
                tvLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            tvLabel.setVisibility(View.GONE);
        }

        // The tag ties the click listener to the task bound last; without it taps do nothing.
        itemView.setTag(task);
    }

}
