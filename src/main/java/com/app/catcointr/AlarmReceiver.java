/*
 * Handles an alarm broadcast by reading the pet's last food, love and water timestamps from
 * Database and posting a notification for each need whose allowance has run out. Notifications are
 * posted only when the stored notification flag equals "1". Each of the three timer methods parses
 * its stored timestamp and the current time, takes the whole minutes between them, and subtracts
 * that from a fixed allowance: 180 minutes for food, 360 for love and 120 for water. A result of
 * zero or below triggers that need's notification, and every notification opens Panel through one
 * shared PendingIntent.
 */
package com.app.catcointr;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Assigned at the start of each onReceive and read by the three timer methods, so those
     * methods only work after onReceive has set it.
     */
    Database db;


    @Override
    public void onReceive(Context context, Intent intent) {

        db = new Database(context);
        final Intent i = new Intent(context, Panel.class);
        // CLEAR_TOP makes a tap return to an existing Panel on the back stack, closing whatever
        // activities sit above it, instead of stacking a new copy.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse the same PendingIntent
        // slot and refresh its intent rather than create another one.
        final PendingIntent pending = PendingIntent.getActivity(context, 0,
                i, PendingIntent.FLAG_UPDATE_CURRENT);

        // getNOTFY returns null when the table has no row, so this check expects a row to exist.
        if (db.getNOTFY().equals("1")){

            // Ids 444, 445 and 446 are fixed per need, so a need that is still due on a later
            // alarm replaces its earlier notification instead of adding a second one.
            if ((getFoodTimeCalculate() <= 0)){
                showNotification("Ben çok acıktım....",context,444,pending);
            }

            if ((getLoveTimeCalculate() <= 0 )){
                showNotification("Benimle biraz ilgilenir misin ?",context,445,pending);
            }

            if ((getWaterTimeCalculate() <= 0)) {
                showNotification("Ben çok susadım...",context,446,pending);
            }
        }


    }

    /**
     * Posts one notification with the app name as title and the message as both the collapsed text
     * and the expanded BigTextStyle text; the id decides which existing notification it replaces.
     */
    public void showNotification(String mesaj, Context context, int id,PendingIntent pendingIntent){

        long eventTime = System.currentTimeMillis();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder;

        String channelId = "my_id_114_f47";

        // From API 26 every notification needs a channel, so the channel is created on first use
        // and found on later calls. A channel's importance is fixed once it exists, so editing
        // IMPORTANCE_HIGH here does not change it on devices that already have the channel.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){

            if(notificationManager.getNotificationChannel(channelId)==null){
                NotificationChannel notificationChannel = new NotificationChannel(channelId,"my_cat", NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(notificationChannel);
            }

            notificationBuilder = new NotificationCompat.Builder(context,channelId)
                    .setSmallIcon(R.mipmap.ic_launcher1)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(mesaj)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(mesaj))
                    .setWhen(eventTime);
        }else{
            // Platforms before API 26 have no channels, so the builder without a channel id is
            // used.
            notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher1)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(mesaj)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(mesaj))
                    .setWhen(eventTime);
        }

        notificationManager.notify(id,notificationBuilder.build());
    }

    /**
     * Returns the minutes left of a 360-minute allowance since the stored love time. For example,
     * a timestamp 300 minutes old returns 60, and one 420 minutes old returns -60, which triggers
     * the notification.
     */
    public long getLoveTimeCalculate(){

        long dakikaSonuc=-1;

        String loveTime = db.getLoveTime();

        String now = Setttings.getDateTime();

        // The stored value and Setttings.getDateTime() are parsed with this same pattern, so both
        // must be written in it.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
        try {
            Date start = formater.parse(loveTime);
            Date end = formater.parse(now);
            long difference = end.getTime() - start.getTime();

            // Integer division truncates, so 59 seconds still counts as 0 minutes.
            dakikaSonuc = difference / (1000L * 60L);
        }catch (ParseException e1){
            e1.printStackTrace();
        }

        // If parsing fails, dakikaSonuc stays -1 and this returns 361, which never triggers the
        // notification.
        return (360L - dakikaSonuc);

    }
    /**
     * Returns the minutes left of a 180-minute allowance since the stored food time, using the
     * same steps as getLoveTimeCalculate.
     */
    public long getFoodTimeCalculate(){

        long dakikaSonuc=-1;

        String foodTime = db.getFoodTime();

        String now = Setttings.getDateTime();

        SimpleDateFormat formater = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
        try {
            Date start = formater.parse(foodTime);
            Date end = formater.parse(now);
            long difference = end.getTime() - start.getTime();

            dakikaSonuc = difference / (1000L * 60L);
        }catch (ParseException e1){
            e1.printStackTrace();
        }

        // For example, food stored 200 minutes ago gives 180 - 200 = -20, so the hunger
        // notification is due. A parse failure gives 181.
        long dakikaReturn = (180L - dakikaSonuc);
        Log.d("AFD",String.valueOf(dakikaReturn));
        return dakikaReturn;

    }


    /**
     * Returns the minutes left of a 120-minute allowance since the stored water time. For example,
     * 90 minutes elapsed gives 30, and a parse failure gives 121.
     */
    public long getWaterTimeCalculate(){

        long dakikaSonuc=-1;

        String waterTime = db.getWaterTime();

        String now = Setttings.getDateTime();

        SimpleDateFormat formater = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
        try {
            Date start = formater.parse(waterTime);
            Date end = formater.parse(now);
            long difference = end.getTime() - start.getTime();

            dakikaSonuc = difference / (1000L * 60L);
        }catch (ParseException e1){
            e1.printStackTrace();
        }

        return (120L - dakikaSonuc);

    }

}
