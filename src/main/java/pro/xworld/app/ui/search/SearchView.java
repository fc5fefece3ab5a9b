/*
 * Extends EditText to report the back key before the input method handles it, through one optional
 * listener.
 */
package pro.xworld.app.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class SearchView extends EditText {
    private OnActionListener mOnActionListener;
    
    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Fires only on the key's release, so one back press notifies once. The event is still
        // passed on to the default handling, because notifying the listener does not consume it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mOnActionListener != null) {
                mOnActionListener.onSoftKeyboardHide();
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public interface OnActionListener {
        void onSoftKeyboardHide();
    }

}
