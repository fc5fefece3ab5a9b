/*
 * Short-lived activity opened from a notification tap. The two factory methods pack the
 * notification id and either a NoticMsg or a notify string into a Bundle stored under "extras";
 * onCreate unpacks it, reports the open and starts MainActivity with the message link, or opens a
 * web page for the notify string, then finishes at once without a transition animation.
 */
package pro.xworld.app.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import pro.xworld.app.ui.main.MainActivity;
import pro.xworld.app.ui.web.WebViewActivity;
import pro.xworld.app.utils.InfoHelper;

public class NotificationActivity extends Activity {
    public static final String ACTION_SHOW_NOTIC_MSG = "pro.xworld.app.action.show_notic_msg";
    public static final String EXTRA_NOTIC_ID = "notic_id";
    public static final String EXTRA_NOTIC_MSG = "notic_msg";
    public static final String EXTRA_NOTIFY_PARAM = "notify_param";
    public static final String EXTRA_NOTIC_LINK = "exra.notic.link";

    /**
     * Both factories use the same action and the same "extras" key, so onCreate reads either kind
     * of payload; they differ only in the payload key.
     */
    public static Intent createShowNoticIntent(Context context, int nid, NoticMsg msg){
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.setAction(ACTION_SHOW_NOTIC_MSG);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_NOTIC_ID, nid);
        bundle.putParcelable(EXTRA_NOTIC_MSG, msg);
        intent.putExtra("extras", bundle);
        return intent;
    }

    public static Intent createShowNotifyIntent(Context context, int nid, String notify){
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.setAction(ACTION_SHOW_NOTIC_MSG);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_NOTIC_ID, nid);
        bundle.putString(EXTRA_NOTIFY_PARAM, notify);
        intent.putExtra("extras", bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        // Only the nested "extras" bundle is read; extras put directly on the intent, such as the
        // id NotifyShowManager adds, are ignored here.
        Bundle bundle = intent.getBundleExtra("extras");
        Log.d("NotificationActivity", "action: " + action);
        NoticMsg msg = (NoticMsg) bundle.getParcelable(EXTRA_NOTIC_MSG);
        if(msg != null) {
            // Reports the message id with action code 2 before routing; MainActivity receives the
            // link under EXTRA_NOTIC_LINK.
            SAUtils.Companion.reportPushAction(getApplicationContext(),msg.getMsgId(),2);
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.putExtra(EXTRA_NOTIC_LINK, msg.getLink());
            startActivity(mainIntent);
        }
        // Checked independently of the message, so a bundle carrying both payloads starts both
        // screens.
        String data = bundle.getString(EXTRA_NOTIFY_PARAM);
        if(!TextUtils.isEmpty(data))
            showWebView(data);
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("NotificationActivity", "onDestroy");
    }

    /**
     * The page URL is the configured H5 base joined to the link with a slash, e.g. base "B" and
     * link "news/1" give "B/news/1"; the extras ask for full screen, no title bar, a progress bar
     * and a light status bar.
     */
    private void showWebView(String link){
        Intent wintent = WebViewActivity.createIntent(this,
                InfoHelper.Companion.getInstance().getH5Url() + "/" + link, true, true);
        wintent.putExtra("fullscreen", true);
        wintent.putExtra("show_titlebar", false);
        wintent.putExtra("show_progressbar", true);
        wintent.putExtra("pin_close", false);
        wintent.putExtra("statusbar_light", true);
        startActivity(wintent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);

    }
}
