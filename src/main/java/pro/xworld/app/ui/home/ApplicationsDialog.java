/*
 * Shows a full-screen, bottom-sliding dialog in which the user picks up to four installed apps (my
 * missions) from a list the server offers. show builds the dialog, reads the saved choice from
 * preferences and requests the server list. Two flags make refreshMissionUI run once both sources
 * are in; it drops already-chosen missions from the offered list and replaces the spinner with the
 * grids. A tap on a grid item moves the mission between the two shared lists the adapters read,
 * and the chosen list is saved under "setting_mission" after every move. On dismiss the change
 * listener fires if anything moved.
 */
package pro.xworld.app.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

import pro.xworld.app.R;
import pro.xworld.app.net.api.API;
import pro.xworld.app.net.base.RequestCallback;
import pro.xworld.app.net.bean.CplData;
import pro.xworld.app.net.bean.SimpleMission;
import pro.xworld.usagewindow.PackageUtils;
import pro.xworld.app.utils.PreferenceUtils;

public class ApplicationsDialog implements View.OnClickListener {
    private final Activity mActivity;
    /**
     * Missions offered for adding, shown by mAllAdapter and filled from the server answer.
     */
    private List<SimpleMission> missions = new ArrayList<>();
    /**
     * The chosen missions, shown by mAdapter and persisted under "setting_mission"; the add
     * handler keeps this list at four or fewer.
     */
    private List<SimpleMission> myMissions = new ArrayList<>();
    private Dialog mDialog;
    private View emptyView;
    private View appsView;
    private GridView gridView;
    private SimpleMissionAdapter mAdapter;
    private View progressView;
    private View.OnClickListener mOnSureListener;
    private DialogInterface.OnCancelListener mOnCancelListener;
    private SimpleMissionAdapter mAllAdapter;
    private View allEmptyView;
    private GridView allGridView;
    /**
     * Set by any move in either direction and read only by the dismiss listener.
     */
    private boolean changed = false;
    private OnChangeListener mOnChangeListener;
    /**
     * Together with allMissionsDone, this lets whichever source finishes second trigger
     * refreshMissionUI.
     */
    private boolean settingMissionsDone = false;
    private boolean allMissionsDone = false;

    public ApplicationsDialog(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Set the listeners before calling this: the cancel listener is read into the dialog here, and
     * a sure click calls mOnSureListener directly.
     */
    public void show() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View contentView = inflater.inflate(R.layout.dialog_applications, null);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        contentView.findViewById(R.id.sure).setOnClickListener(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(lp);
        // 创建Dialog
        Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // A transparent window background means only the inflated layout is drawn, without the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setWindowAnimations(R.style.SlideBottomAnim);
        window.setGravity(Gravity.BOTTOM);
        //设置dialog的宽高为屏幕的宽高
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismiss follows sure, cancel, an outside touch and back alike, so the change
                // callback runs however the dialog closes, but only after a move.
                if (changed && mOnChangeListener != null) {
                    mOnChangeListener.onChanged();
                }
            }
        });
        dialog.setOnCancelListener(mOnCancelListener);
        dialog.show();

        // set value
        mDialog = dialog;

        emptyView = contentView.findViewById(R.id.my_empty);
        appsView = contentView.findViewById(R.id.apps);
        progressView = contentView.findViewById(R.id.progress);
        gridView = contentView.findViewById(R.id.gv_apps);
        mAdapter = new SimpleMissionAdapter(mActivity, myMissions, R.layout.item_del_app);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the tapped mission to the end of the offered list and saves the whole
                // remaining choice. With three chosen, removing the second stores the other two.
                SimpleMission mission = myMissions.remove(position);
                mAdapter.notifyDataSetChanged();
                missions.add(mission);
                refreshEmptyUI();
                mAllAdapter.notifyDataSetChanged();
                SimpleMission[] simpleMissions = myMissions.toArray(new SimpleMission[0]);
                PreferenceUtils.setObject(mActivity.getApplicationContext(), "setting_mission", simpleMissions);
                changed = true;
            }
        });

        allEmptyView = contentView.findViewById(R.id.all_empty);
        allGridView = contentView.findViewById(R.id.gv_all_apps);
        mAllAdapter = new SimpleMissionAdapter(mActivity, missions, R.layout.item_add_app);
        allGridView.setAdapter(mAllAdapter);
        allGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cap on chosen missions: with four already chosen, a tap only shows a toast
                // and nothing moves.
                if (myMissions.size() >= 4) {
                    Toast.makeText(mActivity, R.string.applications_maximum_toast, Toast.LENGTH_SHORT).show();
                } else {
                    SimpleMission mission = missions.remove(position);
                    mAllAdapter.notifyDataSetChanged();
                    myMissions.add(mission);
                    mAdapter.notifyDataSetChanged();
                    refreshEmptyUI();
                    SimpleMission[] simpleMissions = myMissions.toArray(new SimpleMission[0]);
                    PreferenceUtils.setObject(mActivity.getApplicationContext(), "setting_mission", simpleMissions);
                    changed = true;
                }
            }
        });

        // The spinner stays up until both the saved and the server missions are in.
        appsView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);

        // Saved entries with no CplData, or whose package is no longer installed, are dropped in
        // memory only; the stored list is rewritten on the next move.
        SimpleMission[] simpleMissions = PreferenceUtils.getObject(mActivity, "setting_mission", SimpleMission[].class);
        if (simpleMissions != null) {
            myMissions.clear();
            for (SimpleMission simpleMission : simpleMissions) {
                String packageName = null;
                if (simpleMission.getCplData() != null) {
                    packageName = simpleMission.getCplData().getPackageName();
                }
                if (packageName != null && PackageUtils.isPackageInstalled(mActivity, packageName)) {
                    myMissions.add(simpleMission);
                }
            }
        }
        // Both sources report through the same pair of flags, so refreshMissionUI runs from
        // whichever of the two completes second.
        settingMissionsDone = true;
        if (allMissionsDone) {
            refreshMissionUI();
        }
        // All three outcomes mark the server side done, so the spinner always gives way. After an
        // error or failure, the offered list keeps whatever it held before, which is empty on the
        // first show.
        API.getSimpleMissions(new RequestCallback<SimpleMission[]>() {
            @Override
            public void onSuccessed(SimpleMission[] data) {
                missions.clear();
                // The same filter as for the saved list: only missions whose package is installed
                // are offered.
                for (SimpleMission simpleMission : data) {
                    String packageName = null;
                    if (simpleMission.getCplData() != null) {
                        packageName = simpleMission.getCplData().getPackageName();
                    }
                    if (packageName != null && PackageUtils.isPackageInstalled(mActivity, packageName)) {
                        missions.add(simpleMission);
                    }
                }
                onAllMissionsDone();
            }

            @Override
            public void onError() {
                onAllMissionsDone();
            }

            @Override
            public void onFailed(int code, String msg, String content) {
                onAllMissionsDone();
            }
        });
    }

    /**
     * The server list has answered, with missions or without: the lists show once the saved
     * missions are in too.
     */
    private void onAllMissionsDone() {
        allMissionsDone = true;
        if (settingMissionsDone) {
            refreshMissionUI();
        }
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.sure) {
            // Sure dismisses without cancelling, so only the Cancel button, an outside touch or
            // back reach mOnCancelListener.
            mOnSureListener.onClick(view);
            mDialog.dismiss();
        } else if (vid == R.id.cancel) {
            mDialog.cancel();
        }
    }

    private void refreshMissionUI() {
        // remove show in my Missions
        for (int i = missions.size() - 1; i >= 0; i--) {
            if (inMyMission(missions.get(i))) {
                missions.remove(i);
            }
        }
        mAllAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
        refreshEmptyUI();
        appsView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    private boolean inMyMission(SimpleMission mission) {
        for (SimpleMission myMission : myMissions) {
            // Missions count as the same when their main mission ids match, even if the objects
            // differ.
            if (mission.getMainMissionId() == myMission.getMainMissionId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each grid swaps places with its own empty placeholder, so either list can show empty on its
     * own.
     */
    private void refreshEmptyUI() {
        if (myMissions.isEmpty()) {
            gridView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        if (missions.isEmpty()) {
            allGridView.setVisibility(View.GONE);
            allEmptyView.setVisibility(View.VISIBLE);
        } else {
            allGridView.setVisibility(View.VISIBLE);
            allEmptyView.setVisibility(View.GONE);
        }
    }

    public void setOnSureListener(View.OnClickListener mOnSureListener) {
        this.mOnSureListener = mOnSureListener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener mOnCancelListener) {
        this.mOnCancelListener = mOnCancelListener;
    }

    public void setOnChangeListener(OnChangeListener mOnChangeListener) {
        this.mOnChangeListener = mOnChangeListener;
    }

    public interface OnChangeListener {
        void onChanged();
    }

    /**
     * Reads the list it is given directly rather than a copy, so every change to missions or
     * myMissions needs notifyDataSetChanged. getItem and getItemId return only placeholders.
     */
    private static class SimpleMissionAdapter extends BaseAdapter {
        private final List<SimpleMission> mMission;
        private final int layoutResId;
        private int itemWidth;
        private int imageWidth;

        public SimpleMissionAdapter(Context context, List<SimpleMission> dataMission, int layoutResId) {
            this.mMission = dataMission;
            this.layoutResId = layoutResId;
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, dm);
            int shadow = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, dm);
            int imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, dm);
            // Four columns: the screen width minus 18dp padding on each side and three 27dp gaps,
            // divided by 4. At 1080px and density 3: (1080 − 108 − 243) / 4 = 182, and imageWidth
            // = 182 − 27 = 155.
            itemWidth = (screenWidth - 2 * padding - 3 * imageSize) / 4;
            imageWidth = itemWidth - shadow;
        }

        @Override
        public int getCount() {
            return mMission.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Only views that carry a holder tag are reused; any other view is replaced by a fresh
            // inflation.
            if (view == null || view.getTag() == null) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(layoutResId, viewGroup, false);
                holder = new ViewHolder(viewGroup.getContext());
                holder.logo = view.findViewById(R.id.logo);
                holder.tvTitle = view.findViewById(R.id.title);
                // The logo is made square at imageWidth on both sides.
                holder.logo.getLayoutParams().width = imageWidth;
                holder.logo.getLayoutParams().height = imageWidth;

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            SimpleMission simpleMission = mMission.get(i);
            CplData cplData = simpleMission.getCplData();
            if (cplData != null) {
                // Loads the logo with 12dp rounded corners; without a URL the image is cleared, so
                // a reused view does not show the previous item's logo.
                if (cplData.getImageUrl() != null) {
                    int dp12 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                            viewGroup.getContext().getResources().getDisplayMetrics());
                    Glide.with(viewGroup.getContext()).asBitmap()
                            .load(Uri.parse(cplData.getImageUrl()))
                            .transform(new RoundedCorners(dp12))
                            .into(holder.logo);
                } else {
                    Glide.with(viewGroup.getContext()).clear(holder.logo);
                }
                holder.tvTitle.setText(cplData.getTitle());
            }
            return view;
        }

        static class ViewHolder {
            ImageView logo;
            TextView tvTitle;

            public ViewHolder(Context context) {
            }
        }
    }
}
