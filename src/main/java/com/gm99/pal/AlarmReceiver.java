/*
 * Posts a reminder notification and schedules the next one. CreateAlarm sets a one-shot alarm for
 * the next 12:00 or 18:00. When the alarm fires, onReceive shows a notification that opens xjcard,
 * then calls CreateAlarm again, so each delivery schedules the following one.
 */
package com.gm99.pal;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
	    // Notification id 0 and PendingIntent request code 0 are fixed, so a new reminder replaces
	    // the previous one instead of stacking.
	    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    
	    NotificationCompat.Builder nb = new NotificationCompat.Builder(context);
	    String text = "花蜜已經釀好，快登入遊戲領取50精力吧！阿奴在遊戲中等著您！";
	    nb.setSmallIcon(R.drawable.ic_launcher);
	    nb.setContentTitle(context.getString(R.string.app_name));
	    nb.setContentText(text);
	    nb.setTicker(text);
	    
	    // The back stack is built from xjcard's declared parent, so pressing Back after tapping
	    // the notification follows the app's hierarchy. FLAG_UPDATE_CURRENT reuses any existing
	    // PendingIntent with these extras refreshed.
	    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
	    stackBuilder.addParentStack(xjcard.class);
	    stackBuilder.addNextIntent(new Intent(context, xjcard.class));
	    PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
	    nb.setContentIntent(pendingIntent);

	    nb.setAutoCancel(true);
	    
	    nm.notify(0, nb.build());
	    
	    // Rescheduling here keeps the chain going, because the FLAG_ONE_SHOT alarm below fires
	    // once.
	    CreateAlarm(context);
	}
	
	public static void CreateAlarm(Context context) {
		
	    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

	    // Build Intent receiver
	    Intent intent = new Intent(context, AlarmReceiver.class);
	    PendingIntent pendingIntent =
	    PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
	    
	    // Get current time
	    Calendar calendar = Calendar.getInstance();
	    int now = calendar.get(Calendar.HOUR_OF_DAY);

	    // Picks the next slot by hour. At 09:xx it is 12:00 today, at 15:xx it is 18:00 today, and
	    // at 20:xx it is 12:00 tomorrow.
	    if (now < 12) {
	        calendar.set(Calendar.HOUR_OF_DAY, 12);
	    }
	    else if (now < 18) {
	        calendar.set(Calendar.HOUR_OF_DAY, 18);
	    }
	    else {
	        calendar.add(Calendar.DATE, 1);
	        calendar.set(Calendar.HOUR_OF_DAY, 12);
	    }

	    calendar.set(Calendar.MINUTE, 0);
	    calendar.set(Calendar.SECOND, 0);

	    // RTC uses wall-clock time and does not wake the device, so a reminder due while asleep is
	    // delivered on next wake.
	    am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);		
		
	}
	

}
