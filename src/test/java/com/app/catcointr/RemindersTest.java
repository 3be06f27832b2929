/*
 * Follows the reminder chain. Panel schedules a repeating alarm and starts MyService, whose timer
 * task reschedules the alarm, and the alarm's PendingIntent posts a notification for a ready need.
 * Food and love are set to now, so water is the only ready need. The test then makes water not
 * ready, and later ready again with the switch off, and expects no notification either time.
 */
package com.app.catcointr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class RemindersTest extends AppTest {

    @Test
    public void theAlarmPostsAReadyNeedOnlyWithNotificationsOn() throws Exception {
        String id = storedUser("ada@kedi.com");
        Database db = new Database(app);
        db.updateFoodTime(Setttings.getDateTime(), id);
        db.updateLoveTime(Setttings.getDateTime(), id);
        Panel panel = panel();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The first alarm repeats every 5 minutes.
        assertEquals(5 * 60 * 1000, alarm.interval);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        MyService keeper = Robolectric.buildService(MyService.class, service).create().startCommand(0, 1).get();
        // While the alarm exists, a run of the task leaves its trigger time unchanged.
        keeper.timerTask.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(alarm.triggerAtTime, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
        // Removes the alarm from AlarmManager and cancels its PendingIntent. The next run of the
        // task then schedules a new alarm with a 15 minute interval.
        alarms.cancel(alarm.operation);
        alarm.operation.cancel();
        keeper.timerTask.run();
        await(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(15 * 60 * 1000, alarm.interval);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // send fires the alarm's broadcast directly, without waiting for its time.
        alarm.operation.send();
        await(() -> shadowOf(notifications).size() == 1);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("CatCoin", posted.extras.getString(Notification.EXTRA_TITLE));
        // The water time was never set, so water is ready and its message is posted.
        assertEquals("Ben çok susadım...", posted.extras.getString(Notification.EXTRA_TEXT));

        notifications.cancelAll();
        // Setting water to now makes it not ready, so this send posts nothing.
        db.updateWateTime(Setttings.getDateTime(), id);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Water is ready again, but the notification switch is turned off.
        db.updateWateTime("0000/01/01 00:00:00", id);
        panel.switch1.setChecked(false);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither of the last two sends posted a notification.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
