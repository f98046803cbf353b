/*
 * Robolectric tests for AlarmReceiver: each test sends the receiver a broadcast, runs the main
 * looper until idle, then inspects what the receiver left behind, whether a posted notification,
 * none, or a toast.
 */
package com.unity3d.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    Context context = RuntimeEnvironment.getApplication();
    /**
     * Read through Robolectric's shadow to look up notifications by id or count them.
     */
    NotificationManager nm = context.getSystemService(NotificationManager.class);

    /**
     * The explicit class routes the broadcast to AlarmReceiver, and idling the main looper runs
     * its onReceive before the caller asserts.
     */
    void deliver(Intent intent) {
        context.sendBroadcast(intent.setClass(context, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The id 7 here is the id the tests later look up or flag.
     */
    Intent alarm() {
        return new Intent().putExtra("alarm_message", "Play now").putExtra("idNotification", 7);
    }

    @Test
    public void alarmPostsNotification() {
        deliver(alarm());
        Notification n = shadowOf(nm).getNotification(7);
        assertEquals("Unity Game", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Play now", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void flaggedAlarmPostsNothing() {
        // The id is stored as the string key "7", and commit writes synchronously before delivery.
        context.getSharedPreferences("notifikacijaCancel", 0).edit().putBoolean("7", true).commit();
        deliver(alarm());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void unreadableAlarmShowsToast() {
        // An intent with neither extra must still be handled, ending in the toast.
        deliver(new Intent());
        assertEquals("There was an error somewhere, but we still received an alarm",
                ShadowToast.getTextOfLatestToast());
    }
}
