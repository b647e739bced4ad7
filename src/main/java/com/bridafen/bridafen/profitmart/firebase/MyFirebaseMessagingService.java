/*
 * Receives push messages, stores refreshed registration tokens, and turns each message into a
 * system notification plus in-app updates. onMessageReceived parses a JSON string from the
 * payload's "data" entry and posts a notification that opens NotificationActivity. It then sends a
 * Message to the static Handlers of NotificationFragment and NotificationlogByDate, when they are
 * set. Messages whose text contains "close" in any letter case also pass the parsed id as "logid";
 * other messages pass only a "name" marker. The id is held in messageid between parsing and
 * notificationUpdateforClose.
 */
package com.bridafen.bridafen.profitmart.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bridafen.bridafen.profitmart.Fragments.NotificationFragment;
import com.bridafen.bridafen.profitmart.Fragments.NotificationlogByDate;
import com.bridafen.bridafen.profitmart.NotificationActivity;
import com.bridafen.bridafen.profitmart.ObjectHolder;
import com.bridafen.bridafen.profitmart.R;
import com.bridafen.bridafen.profitmart.ePrefTAG;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Looked up on the first notification and reused afterwards.
     */
    private NotificationManager notifManager;
    /**
     * Below Oreo, serves as both the notification id and the PendingIntent request code. It is
     * incremented after each post, so successive messages get ids 1, 2, 3 and each stays shown
     * separately.
     */
    private int notificationId = 1;
    /**
     * The null check below creates channel "0" at most once per service instance.
     */
    private NotificationChannel mChannel;
    private String messageid = "";

    @Override
    public void onNewToken(String s)
    {
        ObjectHolder.sharedPref.storePref(ePrefTAG.FCM_TOKEN.tag, s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        String message = "";
        String data = remoteMessage.getData().get("data");

        // Set before parsing, so it is raised even when the payload is malformed.
        ObjectHolder.isfirstTime = true;
        try
        {
            JSONObject jsonObject = new JSONObject(data);

            // optString returns "" for a missing key; an empty message fails the close check and
            // takes the plain refresh path.
            message = jsonObject.optString("msg");
            messageid = jsonObject.optString("id");

            // Posted only when the JSON parses. On JSONException no notification appears, but the
            // screens are still signalled below with an empty message.
            displayCustomNotificationForOrders("Profitmart", message);

        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        // A message such as "Trade closed at target" contains "close" after lowercasing and takes
        // the close path; "New buy call" takes the other branch.
        if(message.toLowerCase().contains("close"))
        {
            notificationUpdateforClose();
        }else
        {
            notifyNotificationFragment();
            notifyNotificationlogbyDateFragment();
        }
    }
    private void notifyNotificationFragment()
    {
        try
        {
            if(NotificationFragment.notHandler!=null)
            {

                // obtain sets the handler as the message's target, and sendMessage queues it on
                // that handler's thread.
                Message msg = Message.obtain(NotificationFragment.notHandler);

                Bundle bdl = new Bundle();

                // This path passes only this marker to the handler, with no message text or id.
                bdl.putString("name", "jordan");

                msg.setData(bdl);

                NotificationFragment.notHandler.sendMessage(msg);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private void notifyNotificationlogbyDateFragment()
    {
        try
        {
            if(NotificationlogByDate.closeHandler!=null)
            {
                Message msg = Message.obtain(NotificationlogByDate.closeHandler);

                Bundle bdl = new Bundle();

                bdl.putString("name", "Date");

                msg.setData(bdl);

                NotificationlogByDate.closeHandler.sendMessage(msg);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Sends the same kind of updates as the two methods above, but each bundle also carries the
     * parsed id as "logid". NotificationFragment receives name "close", while
     * NotificationlogByDate receives name "Date" again.
     */
    private void notificationUpdateforClose()
    {
        try
        {
            if(NotificationFragment.notHandler!=null)
            {
                Message msg = Message.obtain(NotificationFragment.notHandler);
                Bundle bdl = new Bundle();
                bdl.putString("name", "close");
                bdl.putString("logid",messageid);
                msg.setData(bdl);
                NotificationFragment.notHandler.sendMessage(msg);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // A separate try block, so an exception while signalling the first handler still lets the
        // second one be notified.
        try
        {
            if(NotificationlogByDate.closeHandler!=null)
            {
                Message msg = Message.obtain(NotificationlogByDate.closeHandler);

                Bundle bdl = new Bundle();

                bdl.putString("name", "Date");

                bdl.putString("logid",messageid);

                msg.setData(bdl);

                NotificationlogByDate.closeHandler.sendMessage(msg);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void displayCustomNotificationForOrders(String title, String body)
    {
        if (notifManager == null)
        {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Oreo and later need a channel. This branch uses channel "0" and the fixed notification
        // id 0, so each new message replaces the previous notification instead of stacking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Intent notificationIntent = new Intent(this, NotificationActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (mChannel == null)
            {
                // The channel's name and description come from the first message's title and body,
                // because later messages skip this block.
                mChannel = new NotificationChannel("0", title, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(body);
                mChannel.enableVibration(true);
                notifManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder b = new NotificationCompat.Builder(this, "0");

            // Replaces the flags added above with CLEAR_TOP plus SINGLE_TOP, so an existing
            // NotificationActivity at the top receives the intent instead of a new instance being
            // started.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 1251 here; below Oreo each notification's own id, as each stays shown.
            // FLAG_ONE_SHOT lets the PendingIntent be sent only once.
            PendingIntent intent = PendingIntent.getActivity(this, 1251, notificationIntent,
                    PendingIntent.FLAG_ONE_SHOT);

            b.setContentTitle(title)
                    .setSmallIcon(R.drawable.icon)
                    .setContentText(body)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon))
                    .setBadgeIconType(R.mipmap.ic_launcher)
                    .setContentIntent(intent)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

            Notification notification = b.build();
            notifManager.notify(0, notification);
        }
        else
        {
            Intent notificationIntent = new Intent(this, NotificationActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId,
                    notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // A builder with no channel id, reached only below Oreo, where channels do not exist.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setSmallIcon(getNotificationIcon())
                    .setContentIntent(contentIntent)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .setBigContentTitle(title)
                            .bigText(body));

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Post-increment: this notification uses the current id, and the next message gets the
            // following one.
            notificationManager.notify(notificationId++, notificationBuilder.build());
        }
    }

    private int getNotificationIcon()
    {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
        }
        return R.mipmap.ic_launcher;
    }

    private int getIcon()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            return R.mipmap.ic_launcher;
        }
        return R.mipmap.ic_launcher;
    }
}
