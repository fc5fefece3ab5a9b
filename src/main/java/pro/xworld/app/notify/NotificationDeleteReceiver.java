/*
 * Receives the broadcast sent when a notification posted by NotifyShowManager is dismissed, logs
 * the message id and click action, and reports the dismissal for the message id with action code
 * 3.
 */
package pro.xworld.app.notify;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class NotificationDeleteReceiver extends BroadcastReceiver {
    public static final String EXTRA_NOTIC_ID = "notic_id";
    public static final String EXTRA_NOTIC_MSG = "notic_msg";
    public static final String EXTRA_CLICK_ACTION = "click_action";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        intent.getIntExtra(EXTRA_NOTIC_ID, -1);
        NoticMsg msg = null;
        // The message extra is optional; without it the receiver only logs and reports nothing.
        if(intent.hasExtra(EXTRA_NOTIC_MSG)){
            msg = intent.getParcelableExtra(EXTRA_NOTIC_MSG);
        }
        Log.d("NotificationDelete", "Message Id: " + (msg != null ? msg.getMsgId() : " null"));
        Log.d("NotificationDelete", "click action: " + intent.getStringExtra(EXTRA_CLICK_ACTION));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(msg != null)
            SAUtils.Companion.reportPushAction(context,msg.getMsgId(),3);
    }
}
