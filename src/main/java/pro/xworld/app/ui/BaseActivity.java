/*
 * Base activity with a single-slot callback for activity results and one reusable progress dialog.
 * startActivityForResult or setRequestCodeCallback stores one request code and callback, so a
 * second request overwrites the first. onActivityResult delivers only a result whose code matches,
 * then clears the slot. The dialog is built on first use, reshown with new text on later calls and
 * dismissed in onDestroy.
 */
package pro.xworld.app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import pro.xworld.app.R;

public class BaseActivity extends AppCompatActivity implements DialogInterface.OnCancelListener, IBaseActivity{
    private Dialog mProgressDialog;
    private Integer mRequestCode;
    private IStartActivityCallback mStartActivityCallback;

    /**
     * Set true only after super.onDestroy; showProgressDialog checks it so no dialog appears on a
     * destroyed activity.
     */
    protected boolean mDestoryed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDestoryed = false;
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps a still-showing dialog from leaking its window once
        // the activity is gone.
        dismissProgressDialog();
        super.onDestroy();
        mDestoryed = true;
    }

    @Override
    public void setRequestCodeCallback(int requestCode, IStartActivityCallback callback) {
        mRequestCode = requestCode;
        mStartActivityCallback = callback;
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode, final IStartActivityCallback callback) {
        mRequestCode = requestCode;
        mStartActivityCallback = callback;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void unregisterStartActivityCallback(IStartActivityCallback callback) {
        // Only the currently stored callback is cleared. The request code stays set, so a later
        // result with that code just clears it and notifies nobody.
        if (callback != null && callback == mStartActivityCallback) {
            mStartActivityCallback = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRequestCode != null && mRequestCode == requestCode) {
            // The callback is snapshotted and the code cleared first because the callback may
            // register a new request while it runs.
            final IStartActivityCallback startActivityCallback = mStartActivityCallback;
            mRequestCode = null;
            if (startActivityCallback != null) {
                startActivityCallback.onActivityResult(requestCode, resultCode, data);
                // If the callback registered a new callback while running, that one is kept;
                // otherwise the slot is emptied.
                if (mStartActivityCallback == startActivityCallback) {
                    mStartActivityCallback = null;
                }
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    public void showProgressDialog(String text, boolean cancelable) {
        if (mDestoryed) return;
        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Created once and reused. Outside touches never cancel it, so only back can, and only
        // when cancelable is true; that then calls onCancel.
        if(mProgressDialog == null) {
            mProgressDialog = new Dialog(this, R.style.ProgressDialog);
            View view = getLayoutInflater().inflate(R.layout.layout_progress_dialog, null);
            mProgressDialog.setContentView(view);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnCancelListener(this);
        }
        mProgressDialog.setCancelable(cancelable);
        TextView tvText = mProgressDialog.findViewById(R.id.tv_text);
        if (!TextUtils.isEmpty(text)) {
            tvText.setText(text);
            tvText.setVisibility(View.VISIBLE);
        } else {
            tvText.setVisibility(View.GONE);
        }
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
