/*
 * Shows one tab-bar cell: an icon near the top, a title at the bottom, a badge beside the icon and
 * a thin white bar marking selection. Icons come from URLs loaded as bitmaps through Glide and are
 * kept in cacheIcons by URL. Only the bitmap whose URL equals currentUrl is put on screen. Bitmaps
 * that arrive while the view is detached are only cached, and onAttachedToWindow shows them once
 * it attaches.
 */
package pro.xworld.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import pro.xworld.app.R;

public class TabButton extends FrameLayout {

    private ImageView ivIcon;

    private TextView tvTitle;
    private TextView tvBadge;

    /**
     * The URL whose bitmap should be visible. setIcon sets it to the selected or the unselected
     * URL, and every display path compares against it.
     */
    private String currentUrl;

    /**
     * Bitmaps by URL. Each setIcon call trims it to the two URLs of that call, so switching
     * selection later finds both images already loaded.
     */
    private Map<String, Bitmap> cacheIcons = new HashMap<String, Bitmap>();


    private View vIndicator;

    /**
     * 52dp in pixels, for example 104px at density 2.0. The icon's size and the badge's left
     * margin are both derived from it.
     */
    private int iconWidth;

    /**
     * Set once an icon bitmap has been put on screen; cleared when the current icon arrives while
     * detached.
     */
    private boolean iconShowed = false;

    /**
     * Tracks attach state from the two lifecycle callbacks, so bitmaps are only pushed into ivIcon
     * while attached.
     */
    private boolean mAttachedToWindow = false;

    public TabButton(Context context) {
        this(context, null);
    }

    public TabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // icon
        ivIcon = new ImageView(context);
        ivIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        LayoutParams lp = new LayoutParams(iconWidth, iconWidth);
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        addView(ivIcon, lp);

        // title
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.tabbar_text_size));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        addView(tvTitle, lp);

        // badge
        tvBadge = new TextView(context);
        tvBadge.setTextSize(9);
        tvBadge.setBackgroundResource(R.drawable.tab_badge);
        tvBadge.setTextColor(Color.WHITE);
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.5f, getResources().getDisplayMetrics());
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, h);
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // FrameLayout adds leftMargin to a horizontally centred child's position, so shifting by
        // half the icon width centres the badge on the icon's right edge.
        lp.leftMargin = iconWidth / 2;
        lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        tvBadge.setMinWidth(h);
        tvBadge.setGravity(Gravity.CENTER);
        int p = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        // The cast truncates toward zero: -0.5dp is -1px at density 2.0 but 0px at density 1.0.
        // The negative top padding nudges the badge text up.
        int tp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -0.5f, getResources().getDisplayMetrics());
        tvBadge.setPadding(p, tp, p, 0);
        addView(tvBadge, lp);
        // Stays hidden until a setBadge call makes it visible.
        tvBadge.setVisibility(View.INVISIBLE);

        vIndicator = new View(context);
        vIndicator.setBackgroundColor(Color.WHITE);
        int vh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // Plain ViewGroup params carry no gravity, so the bar sits at the top edge across the full
        // width.
        addView(vIndicator, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, vh));
        vIndicator.setVisibility(View.GONE);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;

        // A bitmap that arrived while detached was only cached; show it now if it has not been
        // shown.
        if (!iconShowed) {
            Bitmap bitmap = cacheIcons.get(currentUrl);
            if (bitmap != null) {
                iconShowed = true;
                ivIcon.setImageBitmap(bitmap);
                // Clears any spin started by startRotateAnimation so the loaded icon rests still.
                ivIcon.setAnimation(null);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttachedToWindow = false;
    }

    public void setTextColor(int color) {
        tvTitle.setTextColor(color);
    }

    /**
     * Picks the visible URL from the selected flag, then removes every cached entry whose key
     * matches neither URL. For example, with a cache of A and B and a call with (A, C,
     * selected=true), B is dropped and currentUrl becomes C. Loading A does nothing because it is
     * cached but not current, while C shows defResId and starts a request.
     */
    public void setIcon(String currentUrl, String selectedUrl, boolean selected, int defResId) {
        if (selected) {
            this.currentUrl = selectedUrl;
        } else {
            this.currentUrl = currentUrl;
        }

        Iterator<Entry<String, Bitmap>> iter = cacheIcons.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, Bitmap> entry = iter.next();
            boolean willRemove = true;
            for (String url : new String[]{currentUrl, selectedUrl}) {
                if (TextUtils.equals(entry.getKey(), url)) {
                    willRemove = false;
                    break;
                }
            }
            if (willRemove) {
                iter.remove();
            }
        }

        // Here currentUrl is the parameter, the unselected URL, not the field. Both URLs are
        // loaded so either state can be shown without waiting.
        loadHomeTabIcon(currentUrl, defResId);
        loadHomeTabIcon(selectedUrl, defResId);
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    /**
     * A positive count shows the number, a negative count shows an empty badge, and zero hides it.
     */
    public void setBadge(int n) {
        if (n > 0) {
            tvBadge.setText(String.valueOf(n));
            tvBadge.setVisibility(View.VISIBLE);
        } else if (n < 0) {
            tvBadge.setText("");
            tvBadge.setVisibility(View.VISIBLE);
        } else {
            tvBadge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Only toggles the indicator bar. super is not called, so the view's own selected state
        // stays unchanged.
        vIndicator.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /**
     * Null hides the badge. An empty string becomes a small 9.2dp square with a 5dp top margin.
     * Other text gets a 13.5dp-high, content-wide badge, with 4dp side padding only for two or
     * more characters. At density 2.0 the heights are 27px and 18px (18.4 truncated).
     */
    public void setBadge(String s) {
        if (s != null) {
            int p;
            int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.5f, getResources().getDisplayMetrics());
            if (s.length() > 1) {
                p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            } else {
                p = 0;
            }
            int tp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -0.5f, getResources().getDisplayMetrics());
            tvBadge.setPadding(p, tp, p, 0);
            tvBadge.setText(s);
            FrameLayout.LayoutParams layoutParams = (LayoutParams) tvBadge.getLayoutParams();
            if (!TextUtils.isEmpty(s)) {
                // Layout params are rewritten only when the height must change between the text
                // and empty-dot forms.
                if (layoutParams.height != h) {
                    layoutParams.height = h;
                    layoutParams.width = LayoutParams.WRAP_CONTENT;
                    layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
                    tvBadge.setMinWidth(h);
                }
            } else {
                h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.2f, getResources().getDisplayMetrics());
                if (layoutParams.height != h) {
                    layoutParams.height = h;
                    layoutParams.width = h;
                    layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                }
            }
            tvBadge.setVisibility(View.VISIBLE);
        } else {
            tvBadge.setVisibility(View.INVISIBLE);
        }
    }

    private void loadHomeTabIcon(final String url, final int defResId) {
        // Null or empty URLs are ignored, so a missing selected URL simply never loads.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap cacheImg = cacheIcons.get(url);
        if (cacheImg != null) {
            // A cached bitmap is shown only when its URL is the visible one.
            if (TextUtils.equals(url, currentUrl)) {
                showIcon(cacheImg);
            }
        } else {
            if (TextUtils.equals(url, currentUrl)) {
                Log.d("TabButton", url + ", no cache, show default");
                // While the current URL has no bitmap, the default resource fills the slot until
                // the request completes.
                ivIcon.setImageResource(defResId);
                ivIcon.setAnimation(null);
            }

            // load
            int id = -1;
            if (url.startsWith("res://")) {
                String resId = url.substring(url.lastIndexOf("/") + 1, url.length());
                id = Integer.parseInt(resId);
            }
            RequestBuilder<Bitmap> builder = Glide.with(this).asBitmap();
            // Only a positive id is loaded as a resource. Anything else is handed to Glide as a
            // Uri.
            if (id > 0) {
                builder = builder.load(id);
            } else {
                builder = builder.load(Uri.parse(url));
            }
            builder.into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        // Every result is cached, then shown only if it is still current and the
                        // view is attached.
                        showSaveIcon(url, resource);
                    }
                }
            });
        }
    }

    private void showSaveIcon(String url, Bitmap icon) {
        cacheIcons.put(url, icon);
        if (mAttachedToWindow && ivIcon != null) {
            if (TextUtils.equals(url, currentUrl)) {
                iconShowed = true;
                ivIcon.setImageBitmap(icon);
                ivIcon.setAnimation(null);
            }
        } else if (TextUtils.equals(url, currentUrl)) {
            // Leaves iconShowed false so onAttachedToWindow will display the cached bitmap.
            iconShowed = false;
        }

    }

    private void showIcon(Bitmap bitmap) {
        if (mAttachedToWindow) {
            iconShowed = true;
            ivIcon.setImageBitmap(bitmap);
            ivIcon.setAnimation(null);
        } else {
            // Detached: nothing is drawn now, and onAttachedToWindow picks the bitmap from the
            // cache later.
            iconShowed = false;
        }
    }

    public void setIcon(int resId) {
        // Below Lollipop this call does nothing. On newer versions an AnimationDrawable resource
        // is started so its frames play.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivIcon.setImageResource(resId);
            ivIcon.setAnimation(null);
            Drawable drawable = ivIcon.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    public void startRotateAnimation() {
        // Spins the icon about its centre, one full turn every 425ms, linear and endless. Any
        // later icon display that calls setAnimation(null) ends it.
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        animation.setDuration(425);
        animation.setInterpolator(new LinearInterpolator());
        ivIcon.startAnimation(animation);
    }

}
