/*
 * Builds and posts one notification per NoticMsg. A tap goes to NotificationActivity and a
 * dismissal to NotificationDeleteReceiver, each through a PendingIntent also registered with
 * PushAutoTrackHelper. On Android 8+ a channel is created from the message or defaults, with
 * importance chosen by its pmute value; on 7+ notifications are grouped, and a group summary is
 * posted the first time countGroupItem finds no active notification in that group.
 */
package pro.xworld.app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import pro.xworld.app.R;

public class NotifyShowManager {
    private static final String TAG = "NotifyShow";
    /**
     * Group value that puts the notification into the shared "group" group with no summary.
     */
    public static final String SINGLE_GROUP_FLAG = "sole";

    private Context mContext;

    public NotifyShowManager(Context context){
        mContext = context;
    }

    public void sendNotification(NoticMsg msg){
        sendNotification(msg, null);
    }

    /**
     * bitmap is null from the public overload, so no large icon is set there.
     */
    private void sendNotification(NoticMsg msg, Bitmap bitmap){
        // Truncating the millisecond clock to int gives the notification id, which may be
        // negative.
        int notifyId = (int)System.currentTimeMillis();

        Log.d(TAG, "sendNotification, notifyId: "+ notifyId + ", " + msg);

        Intent intent = NotificationActivity.createShowNoticIntent(mContext, notifyId, msg);
        // Puts the id directly on the intent as well, beside the copy inside "extras".
        intent.putExtra(NotificationActivity.EXTRA_NOTIC_ID, notifyId);
        PendingIntent pendingIntent;
        // With a message id the request code is its hash, so the same id always yields the same
        // code; the delete broadcast uses reqId + 1.
        int reqId = (int) System.currentTimeMillis();
        if (msg.getMsgId() != null){
            reqId = msg.getMsgId().hashCode();
        }
        // Android 12+ requires an explicit mutability flag, so FLAG_IMMUTABLE is used there; older
        // versions use FLAG_ONE_SHOT so the PendingIntent can be sent once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PushAutoTrackHelper.hookIntentGetActivity(mContext, reqId, intent, PendingIntent.FLAG_IMMUTABLE);
            pendingIntent = PendingIntent.getActivity(mContext, reqId, intent,
                    PendingIntent.FLAG_IMMUTABLE);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, mContext, reqId, intent, PendingIntent.FLAG_IMMUTABLE);
        }else{
            PushAutoTrackHelper.hookIntentGetActivity(mContext, reqId, intent, PendingIntent.FLAG_ONE_SHOT);
            pendingIntent = PendingIntent.getActivity(mContext, reqId, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, mContext, reqId, intent, PendingIntent.FLAG_ONE_SHOT);
        }

        Intent deleteIntent = new Intent(mContext, NotificationDeleteReceiver.class);
        deleteIntent.putExtra(NotificationDeleteReceiver.EXTRA_NOTIC_ID, notifyId);
        deleteIntent.putExtra(NotificationDeleteReceiver.EXTRA_NOTIC_MSG, msg);
        PendingIntent deleteIntentPi;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PushAutoTrackHelper.hookIntentGetBroadcast(mContext, reqId + 1, deleteIntent, PendingIntent.FLAG_IMMUTABLE);
            deleteIntentPi = PendingIntent.getBroadcast(mContext,
                    reqId + 1,
                    deleteIntent,
                    PendingIntent.FLAG_IMMUTABLE
            );
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(deleteIntentPi, mContext, reqId + 1, deleteIntent, PendingIntent.FLAG_IMMUTABLE);
        }else{
            PushAutoTrackHelper.hookIntentGetBroadcast(mContext, reqId + 1, deleteIntent, PendingIntent.FLAG_ONE_SHOT);
            deleteIntentPi = PendingIntent.getBroadcast(mContext,
                    reqId + 1,
                    deleteIntent,
                    PendingIntent.FLAG_ONE_SHOT
            );
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(deleteIntentPi, mContext, reqId + 1, deleteIntent, PendingIntent.FLAG_ONE_SHOT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String title = msg.getTitle();
        String channelId = null;
        // An empty title becomes null so the notification shows no title line.
        if(TextUtils.isEmpty(title))
            title = null;
        // VISIBILITY_SECRET hides the notification on the lock screen; setDefaults(0) leaves sound
        // to the explicit default ringtone URI set below.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext)
                .setColor(Color.parseColor("#FF1C58CD"))
                .setSmallIcon(R.mipmap.ic_notification)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setDefaults(0)
                .setWhen(System.currentTimeMillis())
                .setSound(defaultSoundUri)
                .setDeleteIntent(deleteIntentPi)//关闭时通知被删除
                .setContentIntent(pendingIntent);//通知被点击
        notificationBuilder.setLargeIcon(bitmap)
                .setContentTitle(title)
                .setContentText(msg.getText())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg.getText()));

        NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = msg.getChannelId();
            String channelName = msg.getChannelName();
            String channelDesc = msg.getChannelDesc();

            // Without a channel id from the message, pmute == 1 selects the default channel id and
            // any other value the default id plus "_pmute"; importance below is LOW for pmute == 1
            // and HIGH otherwise.
            if(TextUtils.isEmpty(channelId)) {
                if (msg.getPmute() == 1)
                    channelId = mContext.getString(R.string.default_notification_channel_id);
                else
                    channelId = mContext.getString(R.string.default_notification_channel_id) + "_pmute";
            }
            if(TextUtils.isEmpty(channelName))
                channelName = mContext.getString(R.string.default_notification_channel_name);
            if(TextUtils.isEmpty(channelDesc))
                channelDesc = mContext.getString(R.string.default_notification_channel_description);

            NotificationChannel channel;
            if(msg.getPmute() == 1)
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            else
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            if(!TextUtils.isEmpty(channelDesc))
                channel.setDescription(channelDesc);
            channel.enableLights(true);
            channel.enableVibration(true);
            // Creating a channel whose id already exists keeps that channel's importance, so the
            // importance chosen here takes effect only the first time an id is created.
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channelId);

        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!TextUtils.isEmpty(msg.getGroup())){
                if (msg.getGroup().equals(SINGLE_GROUP_FLAG)){
                    notificationBuilder.setGroup("group").setGroupSummary(false);
                }else {
                    // A summary is posted only when no active notification belongs to the group;
                    // its id is the group's hashCode, so summaries for one group replace each
                    // other.
                    if (countGroupItem(msg.getGroup(),mContext) == 0){
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(title)
                                .setAutoCancel(true)
                                .setGroup(msg.getGroup())
                                .setGroupSummary(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // channelId was filled by the Android 8+ block above under the same
                            // version check.
                            builder.setChannelId(channelId);
                        }
                        Notification notification = builder.build();
                        int id = msg.getGroup().hashCode();
                        notificationManager.notify(id, notification);
                        PushAutoTrackHelper.onNotify(notificationManager,id,notification);
                    }
                    notificationBuilder.setGroup(msg.getGroup()).setGroupSummary(false);

                }
            }
        }
        Notification notification = notificationBuilder.build();
        notificationManager.notify(notifyId, notification);
        PushAutoTrackHelper.onNotify(notificationManager,notifyId,notification);
    }

    /**
     * Counts active notifications whose group key, taken after its last colon and trimmed, equals
     * group, e.g. key "a:b:news" matches "news"; notifications without a group are skipped.
     */
    public static int countGroupItem(String group, Context context){
        int count = 0;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] notifications = nm.getActiveNotifications();
        for (StatusBarNotification notification: notifications) {
            if (notification.isGroup()){
                if (!TextUtils.isEmpty(notification.getGroupKey()) &&
                        notification.getGroupKey().split(":").length > 0){
                    String[] subs = notification.getGroupKey().split(":");
                    if (TextUtils.equals(group,subs[subs.length -1 ].trim())){
                        count ++;
                    }
                }
            }
        }
        Log.d(TAG, group + " have" + count + " notification");
        return count;
    }

}
