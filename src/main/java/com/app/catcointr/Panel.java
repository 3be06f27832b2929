/*
 * Runs the main screen: it checks the device clock setting, loads fonts and views, registers push
 * notifications, fetches the user's cash, rate and reference number from the server, and settles
 * daily earnings once enough days have passed since the stored register date. The processPoint and
 * dailyPoint tasks post to the server in the background, write the shared cevap, cash and rate
 * fields, and then update the views on the UI thread. dailyPoint always chains into processPoint.
 * The local Database holds the notification flag, daily mission count, daily cash and register
 * date that these steps read and reset. The buttons open other screens, and the cash screen gets
 * the last fetched cash and rate.
 */
package com.app.catcointr;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.onesignal.OneSignal;
import com.sdsmdg.tastytoast.TastyToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Panel extends AppCompatActivity {
    TextView titleWhell,refText;
    Typeface painter,quickSand;
    /**
     * Shared by both background tasks for every server post.
     */
    PostClass postClass = new PostClass();
    /**
     * Last parsed server reply. Both tasks overwrite it, so it holds whichever reply was parsed
     * last.
     */
    JSONObject cevap;
    Switch switch1;
    LinearLayout informatonButton;
    TextView tCark,tCash,tMyCat,tGame,tTask,tTotalCash;
    LinearLayout buttonCark,buttonCash,buttonMyCat,buttonGame;
    /**
     * cash starts as "50" in onCreate and is replaced by the server value. rate stays null until a
     * processPoint reply has parsed as far as it.
     */
    String rate,cash;
    /**
     * Created only in the branch of onCreate where the clock check passes, which is why onResume
     * tests it for null before use.
     */
    Database db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel);

        // When Setttings.controller returns 0 the screen is never set up: the dialog cannot be
        // cancelled and its only button ends the process.
        if(Setttings.controller(getApplicationContext()) == 0){
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Dikkat ! ");
            alert.setCancelable(false);
            alert.setMessage("Lütfen saat ve tarih ayarınızı otamatik olarak güncelle olarak ayarlayınız");
            //Buton ayalar
            alert.setNegativeButton("OK !", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });

            alert.show();
        }else {

            db = new Database(getApplicationContext());
            cash = "50";
            painter = Typeface.createFromAsset(getAssets(), "fonts/painter.ttf");
            quickSand = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Medium.ttf");
            // Must come after both typefaces are loaded, since init applies them to the views.
            init();

            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .unsubscribeWhenNotificationsAreDisabled(true)
                    .init();

            // Without internet the dialog only offers an exit, but the rest of onCreate still runs
            // and wires the views and local data.
            if (!Setttings.internetErisim(getApplicationContext())) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Internet Erişimi");

                alert.setMessage("İnternet erişiminde bir problem olabilir...");
                //Buton ayaları
                alert.setNegativeButton("OK !", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                });

                alert.show();


            } else {

                new processPoint().execute();

            }

            // The switch state is restored before its listener is attached below, so this neither
            // writes back to the database nor shows a toast.
            if (db.getNOTFY().equals("1")) {
                switch1.setChecked(true);

            } else {
                switch1.setChecked(false);

            }

            // The alarm fires the receiver every 1000 * 60 * 5 = 300000 ms, the first time one
            // interval from now, and the inexact repeat lets the system batch it. Building the
            // same PendingIntent with request code 0 replaces an earlier alarm rather than adding
            // a second one.
            Intent myIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            long repead = 1000 * 60 * 5;

            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + repead, repead, pendingIntent);
            startService(new Intent(getApplicationContext(), MyService.class));
            switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        db.updateNotfy(db.getUserId(), "1");
                        Toast alertt = TastyToast.makeText(getApplicationContext(), "Bildirimler açıldı", TastyToast.LENGTH_LONG, TastyToast.DEFAULT);
                        alertt.setGravity(Gravity.BOTTOM, 0, 0);
                        alertt.show();
                    } else {
                        db.updateNotfy(db.getUserId(), "0");
                        Toast alertt2 = TastyToast.makeText(getApplicationContext(), "Bildirimler kapatıldı", TastyToast.LENGTH_LONG, TastyToast.DEFAULT);
                        alertt2.setGravity(Gravity.BOTTOM, 0, 0);
                        alertt2.show();

                    }

                }
            });
            Log.d("AFD", Setttings.getDateTime());
            // The daily mission count is shown out of 24, exactly as stored in the database.
            tTask.setText(db.getDailyMission() + "/24");
            informatonButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    startActivity(new Intent(getApplicationContext(), Information.class));

                }
            });
            buttonCark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent wheelIntent = new Intent(getApplicationContext(), LuckyWhell.class);
                    startActivity(wheelIntent);

                }
            });
            buttonMyCat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent catIntent = new Intent(getApplicationContext(), MainActivity.class);

                    startActivity(catIntent);

                }
            });
            buttonCash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getApplicationContext(), Cash.class);
                    // Passes whatever cash and rate hold at click time, which may still be the
                    // default "50" and null if processPoint has not returned.
                    i.putExtra("cash", cash);
                    i.putExtra("rate", rate);
                    startActivity(i);

                }
            });
            buttonGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent gameIntent = new Intent(getApplicationContext(), GameMain.class);
                    startActivity(gameIntent);

                }
            });
            refText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    setClipboard(Panel.this, refText.getText().toString());
                    Toast.makeText(Panel.this, "Panoya Kopyalandı", Toast.LENGTH_SHORT).show();
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            // when enough days have passed since the register date, settle daily earnings and reset the wheel
            if (getRegisterDateCalculate() > Setttings.limit) {

                // Above the daily limit, the total is missions times five plus daily cash: 10
                // missions and 20 cash give 10 * 5 + 20 = 70. The register date moves to now
                // before the upload, so the period restarts even if dailyPoint fails and keeps the
                // counters.
                if (Integer.parseInt(db.getDailyMission()) > Setttings.dailyLimit) {

                    db.updateRegisterDate(Setttings.getDateTime(), db.getUserId());
                    int total = Integer.parseInt(db.getDailyMission()) * 5 + Integer.parseInt(db.getDailyCash());
                    Toast alertt = TastyToast.makeText(getApplicationContext(), "Kazanılan Kredi: " + total, TastyToast.LENGTH_LONG, TastyToast.WARNING);
                    new dailyPoint().execute(String.valueOf(total));
                    alertt.setGravity(Gravity.BOTTOM, 0, 0);
                    alertt.show();
                } else {

                    // At or below the daily limit, the day's missions and cash are dropped and the
                    // period restarts from now.
                    db.updateDailyMission(db.getUserId(), "0");
                    db.updateDailyCash("0", db.getUserId());
                    db.updateRegisterDate(Setttings.getDateTime(), db.getUserId());
                    Toast alertt = TastyToast.makeText(getApplicationContext(), "Benim günlük bakımlarımı yapmadığın için günlük kazancın sıfırlandı", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    alertt.setGravity(Gravity.BOTTOM, 0, 0);
                    alertt.show();

                }
                // The wheel state is reset in both branches.
                db.updateCark(db.getUserId(), "0");


            }
        }


    }
    /**
     * Puts text on the system clipboard as plain text under a fixed label, replacing the current
     * primary clip.
     */
    @SuppressWarnings("deprecation")
    private void setClipboard(Context context, String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Referans Numarası Kopyalandı",text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Looks up every view field and applies the fonts. It must run after setContentView and after
     * painter and quickSand are loaded, and before any view field is used.
     */
    public void init() {
        //fontlar set edilecek

        titleWhell = findViewById(R.id.titleWhell);
        refText = findViewById(R.id.refText);
        switch1 = findViewById(R.id.switch1);
        informatonButton = findViewById(R.id.informatonButton);
        tMyCat = findViewById(R.id.tMyCat);
        tGame = findViewById(R.id.tGame);
        tCark = findViewById(R.id.tCark);
        tTotalCash = findViewById(R.id.tTotalCash);
        tTask = findViewById(R.id.tTask);
        tCash = findViewById(R.id.tCash);
        buttonMyCat = findViewById(R.id.buttonMyCat);
        buttonCark = findViewById(R.id.buttonCark);
        buttonCash = findViewById(R.id.buttonCash);
        buttonGame = findViewById(R.id.buttonGame);

        //Typeface FontSet
        tCark.setTypeface(quickSand, Typeface.BOLD);
        tTask.setTypeface(quickSand, Typeface.BOLD);
        tTotalCash.setTypeface(quickSand, Typeface.BOLD);
        tGame.setTypeface(quickSand, Typeface.BOLD);
        tCash.setTypeface(quickSand, Typeface.BOLD);
        tMyCat.setTypeface(quickSand, Typeface.BOLD);
        switch1.setTypeface(quickSand, Typeface.BOLD);
        titleWhell.setTypeface(painter);
    }

    /**
     * Also runs right after onCreate on first start, so the clock check and processPoint run a
     * second time then. Later resumes refresh the mission count and server values each time the
     * screen comes back to the front. The db null test skips the refresh when onCreate stopped at
     * the clock dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(Setttings.controller(getApplicationContext()) == 0){
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Dikkat ! ");
            alert.setCancelable(false);
            alert.setMessage("Lütfen saat ve tarih ayarınızı otamatik olarak güncelle olarak ayarlayınız");
            //Buton ayalar
            alert.setNegativeButton("OK !", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });

            alert.show();
        }else if (db != null) {
            tTask.setText(db.getDailyMission() + "/24");
            new processPoint().execute();
        }

    }

    //günlük bakımların takibi
    public long getRegisterDateCalculate() {

        // Gives the whole days between the stored register date and now, truncated: 36 hours give
        // 1. It returns -1 if either string does not parse with the pattern, and a register date
        // in the future gives a negative count.
        String start = db.getRegisterDate();
        String end = Setttings.getDateTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        long diffday = -1;
        try {
            d1 = sdf.parse(start);
            d2 = sdf.parse(end);

            long diff = d2.getTime() - d1.getTime();// 1 day 86400000
            diffday = diff / (24 * 60 * 60 * 1000);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diffday;

    }

    //Bizim zamanımızı bakımımızı kontrol etmek için
    public long getRegisterDateHCalculate() {
        // Gives the hours part of the same difference, with whole days removed by % 24: 50 hours
        // give 50 % 24 = 2. It also returns -1 when parsing fails.
        String start = db.getRegisterDate();
        String end = Setttings.getDateTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        long diffHours = -1;
        try {
            d1 = sdf.parse(start);
            d2 = sdf.parse(end);

            long diff = d2.getTime() - d1.getTime();// 1 day 86400000
            diffHours = diff / (60 * 60 * 1000) % 24;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return diffHours;
    }

    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Dikkat !");
        builder.setMessage("Uygulamadan çıkmak istiyor musunuz?");
        // A null listener just closes the dialog and keeps the app open.
        builder.setNegativeButton("Hayır", null);
        builder.setPositiveButton("Çıkış Yap", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });
        builder.show();

    }

    /**
     * Uploads the settled amount, given as the only execute argument, for the stored user. An
     * uncancellable progress dialog blocks the screen until the reply is handled.
     */
    class dailyPoint extends AsyncTask<String, Void, Void> {

        ProgressDialog progressDialog;
        String name;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Panel.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Kredi sisteme ekleniyor bekleyin...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... param) {

            // Opens its own Database instance on the worker thread, while onPostExecute uses the
            // activity's db.
            Database db = new Database(getApplicationContext());
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("UserId", db.getUserId()));
            nameValuePairs.add(new BasicNameValuePair("Amount", param[0]));


            // A reply that does not parse as JSON with a data field leaves name null.
            String sonuc = postClass.httpPost(Setttings.BaseUrl + "/app_assets/cashUpdate.php", "POST", nameValuePairs, 20000);

            try {
                cevap = new JSONObject(sonuc);
                name = cevap.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // The day's cash and missions are cleared only once the server has taken them, so a
            // failed update leaves them to be settled with the next day.
            if (name != null) {
                db.updateDailyCash("0", db.getUserId());
                db.updateDailyMission(db.getUserId(), "0");
            }
            // The refresh runs whether or not the upload succeeded, so the shown total is reloaded
            // either way.
            new processPoint().execute();

        }
    }

    /**
     * Fetches the data, cash, rate and ref values for the stored user and shows cash and the
     * reference number. If the shown cash reads "null", it clears the local table and opens the
     * login screen.
     */
    class processPoint extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        String name;
        String ref;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Panel.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Lütfen Bekleyin");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... param) {

            Database db = new Database(getApplicationContext());
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("UserId", db.getUserId()));

            String sonuc = postClass.httpPost(Setttings.BaseUrl + "/app_assets/userName.php", "POST", nameValuePairs, 20000);

            try {
                // Fields are read in order, so if one is missing or the parse fails, the later
                // ones keep their previous values: cash and rate stay as before, and ref stays
                // null.
                cevap = new JSONObject(sonuc);
                name = cevap.getString("data");
                cash = cevap.getString("cash");
                rate = cevap.getString("rate");
                ref = cevap.getString("ref");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            // After a failed reply this shows the earlier cash (the default "50" at first), and
            // the reference shows as null.
            tTotalCash.setText(cash);
            refText.setText("Referans Numarası: " + ref);
            // Cash equal to the text "null", as org.json gives for a JSON null value, clears local
            // data and opens login. This activity is not finished.
            if (tTotalCash.getText().toString().equals("null")) {
                db.resetTable();
                Intent loginIntent = new Intent(getApplicationContext(), Login.class);
                startActivity(loginIntent);
            }
        }
    }
}
