package com.app.catcointr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's settings: the server's address, the daily rules and the device checks every screen
 * makes.
 */
public class Setttings {

    // The server's address; the start and the tests point it at this machine.
    public static String BaseUrl = "http://localhost:8080";

    // Whole days since the stored register date that must be exceeded before a day is settled.
    public static int limit = 0;

    // Missions a day must exceed to earn (the mission bar's maximum is 20).
    public static int dailyLimit = 19;

    // 0 when the device's automatic date and time is off, else 1.
    public static int controller(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 0 ? 0 : 1;
    }

    // The current time in the one pattern every caller parses.
    public static String getDateTime() {
        return new SimpleDateFormat("yyyy/dd/MM HH:mm:ss").format(new Date());
    }

    public static boolean internetErisim(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
