/*
 * Posts a notification that opens the app's launch activity when tapped. Its title is the app's
 * "app_name" string, and its ticker and body text are the given topic.
 */
package com.sylavik.sdk.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sylavik.sdk.R;

public class NotifactionUtil {

    public static void generateNotification(Context context,String notificationTopic) {
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, notificationTopic,
                when);

        // The name is resolved at runtime, so the host package must define "app_name". Otherwise
        // getIdentifier returns 0 and getString throws Resources.NotFoundException.
        int appResourceId =context.getResources().getIdentifier("app_name", "string", context.getPackageName());
        CharSequence appName = context.getString(appResourceId);
        
    	String packageName = context.getPackageName(); 
        // The package must declare a launch activity, because the returned intent is used
        // directly.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// NEW_TASK is required because the context may not be an Activity. SINGLE_TOP reuses the
		// activity if it is already on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        // Set the info for the views that show in the notification panel.
        notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(appName)
                .setContentText(notificationTopic).setContentIntent(contentIntent).build();
        // The notification disappears once tapped. Because notify below uses the fixed id 0, each
        // call replaces the previous notification rather than adding another.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Send the notification.
        notificationManager.notify(0, notification);
    }
}
