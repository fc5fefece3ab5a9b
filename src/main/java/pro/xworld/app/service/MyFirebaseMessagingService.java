/*
 * Handles Firebase Cloud Messaging callbacks. Data messages carrying a msg_id are reported as
 * arrived, then shown as a notification built from their data fields. Each refreshed token goes to
 * AppsFlyer and to the app's own API. Messages with an empty data map or no msg_id are only
 * logged.
 */
package pro.xworld.app.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import pro.xworld.app.net.api.API;
import pro.xworld.app.notify.NoticMsg;
import pro.xworld.app.notify.NotifyShowManager;
import pro.xworld.app.notify.SAUtils;
import pro.xworld.app.utils.LanguageUtil;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMsgService";

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passes through LanguageUtil before the service attaches it, so later
        // resource lookups use the wrapped context.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    @Override
    public void onMessageReceived(RemoteMessage msg) {
        Log.d(TAG, "Message Id: " + msg.getMessageId() + ", From: " + msg.getFrom());

        // Check if message contains a data payload.
        if (msg.getData().size() > 0) {

            Map<String, String> data = msg.getData();

            String msgId = data.get("msg_id");
            if (!TextUtils.isEmpty(msgId)) {
                /* 上报消息到达 */
                SAUtils.Companion.reportPushAction(getApplicationContext(), msgId, 1);
                showNotification(data);
            }
        }
    }

    /**
     * 推送消息
     */
    private void showNotification(Map<String, String> data) {
        NoticMsg msg = new NoticMsg();

        // Absent keys come back from the map as null, so any of these NoticMsg fields may be null.
        msg.setMsgId(data.get("msg_id"));
        msg.setTitle(data.get("title"));
        msg.setText(data.get("text"));

        msg.setIcon(data.get("icon"));
        msg.setLink(data.get("link"));
        msg.setGroup(data.get("group"));
        // Integer.parseInt throws NumberFormatException for null as well as for non-numeric text,
        // so a null or malformed pmute leaves the NoticMsg default untouched.
        if (data.containsKey("pmute")) {
            try {
                msg.setPmute(Integer.parseInt(data.get("pmute")));
            } catch (NumberFormatException e) {
            }
        }
        new NotifyShowManager(this).sendNotification(msg);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "Refreshed token");
        //AF上报服务器更新卸载token
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        //上报firebase push token
        API.reportPushToken(token, null);
    }
}
