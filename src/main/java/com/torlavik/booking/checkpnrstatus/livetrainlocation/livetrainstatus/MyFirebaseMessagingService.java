/*
 * Receives Firebase Cloud Messaging callbacks and turns them into background work or a
 * notification. A message whose data map holds at least one entry enqueues a one-time job that
 * WorkManager runs through MyWorker, while a message with an empty data map is ignored.
 * sendNotification builds a notification that opens the splash screen when tapped, and on Android
 * O and later it first registers the channel that the notification is posted to.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_SplashActivity;

import androidx.core.app.NotificationCompat;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.

        if (remoteMessage.getData().size() > 0) {
            // Only messages carrying at least one data key-value pair reach this call, and each
            // one enqueues its own request.
            scheduleWork();
        }

    }

    @Override
    public void onNewToken(String token) {
        sendRegistrationToServer(token);
    }

    public final void scheduleWork() {
        // The request sets no constraints and no input data, so WorkManager may run the worker as
        // soon as it is able to.
        OneTimeWorkRequest myWorkReq = new OneTimeWorkRequest.Builder(MyWorker.class).build();
        // Each call enqueues a fresh, independent request, so two data messages in a row lead to
        // two worker runs.
        WorkManager.getInstance(this).beginWith(myWorkReq).enqueue();
    }

    public final void sendRegistrationToServer(String token) {
    }

    public final void handleDataPayload() {

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    public final void sendNotification(String messageBody) {
        Intent intent = new Intent(this, Rail_SplashActivity.class);
        // If the splash activity is already in the task, CLEAR_TOP removes the activities above it
        // instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ONE_SHOT, the PendingIntent can be sent only once; after the first tap it can
        // no longer be used.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = "default_notification_channel_id";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel ID must match the one passed to the builder above, or Android O and
            // later will not show the notification.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Because the notification ID is fixed at 0, each new notification replaces any earlier
        // one that is still shown, rather than adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
