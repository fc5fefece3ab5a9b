/*
 * Adapts the list of search results to list rows that show a logo, title, score and category. It
 * holds the caller's list by reference, so the caller edits that list and calls
 * notifyDataSetChanged to refresh.
 */
package pro.xworld.app.ui.search;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

import pro.xworld.app.R;
import pro.xworld.app.net.bean.CPLTask;

public class SearchResultAdapter extends BaseAdapter {

    private List<CPLTask> suggests;

    public SearchResultAdapter(List<CPLTask> suggests) {
        this.suggests = suggests;
    }

    @Override
    public int getCount() {
        return suggests.size();
    }

    @Override
    public CPLTask getItem(int i) {
        return suggests.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids do not follow an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated once and its child views are cached in a ViewHolder kept as its tag; a
        // recycled row reuses that holder.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_search,null,false);
            holder = new ViewHolder();
            holder.ivLogo = view.findViewById(R.id.logo);
            holder.tvTitle = view.findViewById(R.id.title);
            holder.tvScore = view.findViewById(R.id.score);
            holder.tvLabel = view.findViewById(R.id.label);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CPLTask task = getItem(i);
        Context context = view.getContext();
        // Corner radius of 8 dp in pixels, e.g. 24 px at a density of 3.
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        // Only a null URL skips loading; an empty string is still passed to Glide.
        if (task.getLogoImageUrl() != null) {
            Glide.with(context).asBitmap()
                    .load(Uri.parse(task.getLogoImageUrl()))
                    .transform(new CenterCrop(), new RoundedCorners(radius))
                    .into(holder.ivLogo);
        }
        holder.tvTitle.setText(task.getTitle());
        holder.tvScore.setText(task.getScore() + "");
        holder.tvLabel.setText(task.getCatTitle());
        return view;
    }

    /**
     * Holds the child views looked up once, so getView does not search the row on every bind.
     */
    public static class ViewHolder{
        private ImageView ivLogo;
        private TextView tvTitle;
        private TextView tvScore;
        private TextView tvLabel;
    }

}
