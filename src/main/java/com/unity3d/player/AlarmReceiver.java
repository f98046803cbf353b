/*
 * Turns an alarm broadcast carrying a message text and a notification id into a status-bar
 * notification that reopens the Unity activity. If that id is flagged in shared preferences, it
 * cancels that notification instead. Any exception shows a short toast and prints the stack trace.
 */
package com.unity3d.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {
	
	NotificationManager nm;
	@Override
	public void onReceive(Context context, Intent intent) {
        try {

            Log.v("Unity", "  stigla notifikacija");
            Bundle extras = intent.getExtras();
            // If the intent carries no extras, getExtras returns null, and the resulting
            // NullPointerException is handled by the catch below.
            String text = extras.getString("alarm_message");
            // A missing id reads as 0.
            int idNot= extras.getInt("idNotification");

            Log.v("Unity", "  stigla notifikacija"+text);
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            String title = context.getResources().getString(R.string.app_name);
            // Notifications whose id is flagged here were canceled and must not be shown
            SharedPreferences prefs = context.getSharedPreferences(
                    "notifikacijaCancel", Context.MODE_PRIVATE);
            // The key is the id in decimal, e.g. id 7 looks up "7"; an absent key defaults to
            // false, so the notification is shown.
            if (!prefs.getBoolean(Integer.toString(idNot), false)) {
                Intent i = new Intent(context, UnityPlayerActivity.class);
                // Together these flags bring an existing activity instance to the top instead of
                // stacking a new one.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pending = PendingIntent.getActivity(context, 0, i,
                        0);
                // The vibration pattern alternates off and on times in milliseconds: no delay,
                // then three 200 ms buzzes with 50 ms pauses.
                Notification noti = new NotificationCompat.Builder(context)
                        .setContentIntent(pending).setSmallIcon(R.mipmap.ic_notification).setTicker(text)
                        .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                        .setContentTitle(title).setContentText(text)
                        .setVibrate(new long[]{0,200,50,200,50,200})
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setLights(Color.BLUE, 1000, 1000).build();

                // Posting with an id already shown replaces that notification.
                nm.notify(idNot, noti);
            } else {
                nm.cancel(idNot);
            }
            Log.v("Unity", "ZAvrseno  stigla notifikacija"+text);
        } catch (Exception e) {
            Toast.makeText(context, "There was an error somewhere, but we still received an alarm", Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }
	}
}
