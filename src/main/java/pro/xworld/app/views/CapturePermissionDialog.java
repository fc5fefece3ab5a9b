/*
 * Shows a full-width, bottom-anchored, slide-in dialog with confirm and cancel buttons, and
 * reports the choice through listeners or a one-shot Observable. Listeners must be set before
 * show(), which reads the cancel listener once and keeps the Dialog for onClick. Confirming runs
 * the sure listener and dismisses; the cancel button, back or an outside touch cancels, which
 * fires the cancel listener.
 */
package pro.xworld.app.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import pro.xworld.app.R;

public class CapturePermissionDialog implements OnClickListener {

    private final Activity mActivity;
    private Dialog mDialog;
    private OnClickListener mOnSureListener;
    private DialogInterface.OnCancelListener mOnCancelListener;

    public CapturePermissionDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * getActivity() returns null while the fragment is not attached, so construct and show the
     * dialog only while it is attached.
     */
    public CapturePermissionDialog(@NonNull Fragment fragment) {
        this.mActivity = fragment.getActivity();
    }

    public void show() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_capture_permission, null);
        view.findViewById(R.id.sure).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        // Inflating with a null parent drops the layout root's own params, so full-size params are
        // set here.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);

        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own background show; setLayout, called
        // after setContentView, makes the window full width and as tall as its content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.SlideBottomAnim);

        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });
        // The listener is read only here, so a cancel listener set after show() is never attached.
        dialog.setOnCancelListener(mOnCancelListener);
        dialog.show();
        mDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sure) {
            mOnSureListener.onClick(v);
            // dismiss(), unlike cancel(), does not fire the cancel listener, so one tap yields
            // exactly one of the two callbacks.
            mDialog.dismiss();
        } else if (v.getId() == R.id.cancel) {
            mDialog.cancel();
        }
    }

    public void setOnSureListener(OnClickListener listener) {
        mOnSureListener = listener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    /**
     * Shows the dialog on the main thread.
     *
     * @return emits true when the user confirms, false when the dialog is cancelled
     */
    public static Observable<Boolean> createObservable(Activity activity) {
        // Each subscription builds and shows its own dialog; subscribeOn moves that work to the
        // main thread, and the stream completes after its single value.
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            CapturePermissionDialog dialog = new CapturePermissionDialog(activity);
            dialog.setOnSureListener(v -> {
                emitter.onNext(true);
                emitter.onComplete();
            });
            dialog.setOnCancelListener(dialog1 -> {
                emitter.onNext(false);
                emitter.onComplete();
            });
            dialog.show();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }
}
