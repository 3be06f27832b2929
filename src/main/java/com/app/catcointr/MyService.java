/*
 * Runs as a sticky, unbound service that opens a Database in onCreate and starts a Timer,
 * cancelled in onDestroy. The timer fires every 10 seconds and posts work to the main thread that
 * checks for the AlarmReceiver alarm. The public helpers do not use the timer: showNotification
 * takes its Context from the caller, and the three minute calculators read the service's Database.
 * Those calculators return the minutes left in a fixed wait, and the result goes negative once the
 * wait has passed.
 */
package com.app.catcointr;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Service that keeps a repeating alarm for AlarmReceiver registered, setting a 15-minute one
 * where none is. It also holds notification and remaining-minute helpers.
 */
public class MyService extends Service {
    Timer timer;
    TimerTask timerTask;
    Database db;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which in turn
        // restarts the alarm check in onCreate.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs in its started form.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        db = new Database(getApplicationContext());
        // Created in onCreate on the main thread, so the alarm check runs there rather than on the
        // Timer thread.
        final Handler handler = new Handler();
        // Every 10 seconds, schedule the repeating alarm for AlarmReceiver if it is not there
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Context context = getApplicationContext();

                                    Intent alarmIntent = new Intent(context, AlarmReceiver.class);
                                    // The same receiver intent and request code 0 are used each
                                    // time, so the PendingIntent matches the earlier one. While it
                                    // is registered, the alarm is left as it is: registering it
                                    // again would put its first trigger 15 min ahead each time.
                                    if (PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_NO_CREATE) != null) {
                                        return;
                                    }
                                    // Reached only when no matching PendingIntent exists, so this
                                    // creates it rather than updating one.
                                    PendingIntent recurringAlarm = PendingIntent.getBroadcast(context,
                                            0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                    // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the
                                    // device; inexact repeating lets the system batch deliveries,
                                    // so the 15-minute spacing is approximate.
                                    alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                            SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, AlarmManager.INTERVAL_FIFTEEN_MINUTES, recurringAlarm);
                                }


                });
            }
        };
        timer = new Timer();
        // Delay 0 runs the first check at once, then every 10 000 ms.
        timer.schedule(timerTask, 0, 1000 * 10);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    /**
     * Posts a notification with the app name as title and text as body; passing an id already in
     * use replaces that notification.
     */
    public void showNotification(String text, Context context, int id,PendingIntent pendingIntent) {
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a channel is required; it is created once, and later calls
            // reuse it by id.
            if (notificationManager.getNotificationChannel("my_id_114_f47") == null) {
                NotificationChannel notificationChannel = new NotificationChannel("my_id_114_f47",
                        "my_cat", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            mBuilder = new NotificationCompat.Builder(context, "my_id_114_f47")
                    .setSmallIcon(R.mipmap.ic_launcher1)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(text)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setWhen(when);
        } else {
            mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher1)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(text)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setWhen(when);

        }
        notificationManager.notify(id, mBuilder.build());

    }
    //  Minutes left until love time (6 hours)
    public long getLoveTimeCalculate() {
        String a = db.getLoveTime();
        String b = Setttings.getDateTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
        long minutes = -1;
        try {
            Date date1 = format.parse(a);
            Date date2 = format.parse(b);
            long diff = date2.getTime() - date1.getTime();
            minutes = diff / (60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Example: 400 minutes since the love time gives 360 - 400 = -40; a parse failure leaves
        // minutes at -1 and yields 361.
        return 6 * 60 - minutes;
    }
    //  Minutes left until food time (3 hours)
    public long getFoodTimeCalculate() {
        String a = db.getFoodTime();
        String b = Setttings.getDateTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
        long minutes = -1;
        try {
            Date date1 = format.parse(a);
            Date date2 = format.parse(b);
            long diff = date2.getTime() - date1.getTime();
            minutes = diff / (60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Same form with a 180-minute wait: a parse failure yields 181.
        return 3 * 60 - minutes;
    }
    //  Minutes left until water time (2 hours)
    public long getWaterTimeCalculate() {
        String a = db.getWaterTime();
        String b = Setttings.getDateTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
        long minutes = -1;
        try {
            Date date1 = format.parse(a);
            Date date2 = format.parse(b);
            long diff = date2.getTime() - date1.getTime();
            minutes = diff / (60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Same form with a 120-minute wait: 30 minutes elapsed gives 90, and a parse failure
        // yields 121.
        return 2 * 60 - minutes;
    }
}
