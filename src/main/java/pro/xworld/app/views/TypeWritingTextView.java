/*
 * Reveals text one character at a time. Each step is a Runnable posted on the view, which re-posts
 * itself every mDuration ms and reports progress to an OnDynamicListener. start begins a run,
 * taking the text from setDynamicText or the current text, and attaching to a window starts one
 * automatically when text is present. stopWriting switches the style so the next step shows the
 * whole text and finishes.
 */
package pro.xworld.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

public class TypeWritingTextView extends AppCompatTextView {

    /**
     * Number of characters shown at the current step, reset to 0 by start.
     */
    private int mPosition;

    /**
     * Delay in ms between characters.
     */
    private int mDuration = 30;

    /**
     * True while a run is in progress; start ignores calls while it is set.
     */
    private boolean mIsStart;

    private CharSequence mText;

    private OnDynamicListener mOnDynamicListener;

    private DynamicStyle mDynamicStyle = DynamicStyle.TYPEWRITING;

    public TypeWritingTextView(Context context) {
        this(context, null);
    }

    public TypeWritingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeWritingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (DynamicStyle.TYPEWRITING == mDynamicStyle) {
            // Field initialisers run before the constructor body, so mDynamicStyle is TYPEWRITING
            // here and the listener is always added. At the first layout with text and a positive
            // height, that height is stored in the layout params and the listener removes itself,
            // so later layouts keep that height as characters appear.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getHeight() > 0 && !TextUtils.isEmpty(getText())) {
                        getLayoutParams().height = getHeight();
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (DynamicStyle.TYPEWRITING == mDynamicStyle && !TextUtils.isEmpty(getText())) {
            start();
        }
    }

    public void start() {
        if (mIsStart) {
            return;
        }

        // Text already given through setDynamicText takes priority over the displayed text.
        if (TextUtils.isEmpty(mText)) {
            mText = getText();
        }
        mPosition = 0;
        if (!TextUtils.isEmpty(mText)) {
            mIsStart = true;
            post(mRunnable);
        } else {
            mIsStart = false;
            if (mOnDynamicListener != null) {
                mOnDynamicListener.onCompile();
            }
        }
    }

    public void setDynamicText(@StringRes int resId) {
        mText = getResources().getText(resId);
    }

    public void setDynamicText(CharSequence charSequence) {
        mText = charSequence;
    }

    public CharSequence getDynamicText() {
        return mText;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setOnDynamicListener(OnDynamicListener onDynamicListener) {
        mOnDynamicListener = onDynamicListener;
    }

    public boolean isWriting() {
        return mIsStart;
    }

    /**
     * Has effect only during a run. The next step sees NORMAL, shows the full text and completes.
     * The style is never set back, so later attaches no longer auto-start.
     */
    public void stopWriting() {
        if (mIsStart) {
            mDynamicStyle = DynamicStyle.NORMAL;
        }
    }

    public enum DynamicStyle {
        NORMAL(0x00), TYPEWRITING(0x01);

        private int mValue;

        private DynamicStyle(int value) {
            mValue = value;
        }

        /**
         * Unknown values fall back to NORMAL.
         */
        private static DynamicStyle getFromInt(int value) {
            for (DynamicStyle dynamicStyle : values()) {
                if (dynamicStyle.mValue == value) {
                    return dynamicStyle;
                }
            }
            return NORMAL;
        }
    }

    public interface OnDynamicListener {
        /**
         * 写字出字发出变化
         *
         * @param position
         */
        void onChange(int position);

        /**
         * 写完所有的字符
         */
        void onCompile();
    }

    /**
     * For "abc" the text shown is "", "a", "ab", then "abc", with onChange receiving 0 through 3.
     * After the last step mIsStart clears and onCompile fires, about 3 × mDuration ms after the
     * first step.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (DynamicStyle.TYPEWRITING == mDynamicStyle) {
                setText(mText.subSequence(0, mPosition));
                if (mPosition < mText.length()) {
                    if (mOnDynamicListener != null) {
                        mOnDynamicListener.onChange(mPosition);
                    }
                    mPosition++;
                    postDelayed(mRunnable, mDuration);
                } else {
                    if (mOnDynamicListener != null) {
                        mOnDynamicListener.onChange(mPosition);
                    }
                    mIsStart = false;
                    if (mOnDynamicListener != null) {
                        mOnDynamicListener.onCompile();
                    }
                }
            } else {
                setText(mText);
                mIsStart = false;
                if (mOnDynamicListener != null) {
                    mOnDynamicListener.onCompile();
                }
            }
        }
    };
}
