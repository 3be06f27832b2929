/*
 * Runs the main screen of a virtual cat game. It shows countdowns until the cat can be fed,
 * watered or loved again, computed from timestamps kept in Database against the current time from
 * Setttings.getDateTime. A Timer refreshes the three countdowns every minute through a main-thread
 * Handler. Tapping a button whose countdown reads HAZIR loads an ad. Only when that ad finishes
 * (interstitial closed, or rewarded video reward granted) is the stored time reset, the daily
 * mission count raised and a short GIF sequence played through changeGif. If Setttings.controller
 * reports 0, a blocking dialog ends the process instead.
 */
package com.app.catcointr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.sdsmdg.tastytoast.TastyToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends AppCompatActivity {

    /**
     * The three countdown labels hold either HAZIR or a remaining-time text, and the click
     * handlers read this text back to decide whether an action is allowed, so the label also
     * serves as the ready state.
     */
    TextView foodTimeText, waterTimeText, loveTimeText,tUpdate;
    IconRoundCornerProgressBar progressBar;
    LinearLayout loveButton, waterButton, foodButton;
    GifImageView giftImageView;
    /**
     * Drawable that startGif restarts; freezeGif reassigns it to whatever image is on screen at
     * that moment.
     */
    GifDrawable gifDrawable;
    Database db;
    /**
     * Created in onCreate only when the clock check passes and cancelled in onDestroy; it stays
     * null otherwise.
     */
    Timer timer;
    TimerTask timerTask;
    Context mContext;
    AdView mAdView;
    /**
     * One rewarded-video instance shared by the food and water buttons; each tap replaces its
     * listener, so the button tapped last receives the reward.
     */
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A result of 0 stops all setup: nothing below is initialized, the fields stay null, and
        // the only way out of the non-cancelable dialog is to end the process.
        if (Setttings.controller(getApplicationContext()) == 0) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Dikkat ! ");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Lütfen saat ve tarih ayarınızı otamatik olarak güncelle olarak ayarlayınız");
            alertDialog.setNegativeButton("OK !", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // System.exit ends the whole process, not just this activity.
                    System.exit(0);
                }
            });
            alertDialog.show();
        } else {
            mContext = this;
            db = new Database(mContext);
            loveButton = findViewById(R.id.loveButton);
            waterTimeText = findViewById(R.id.waterTimeText);
            foodTimeText = findViewById(R.id.foodTimeText);
            loveTimeText = findViewById(R.id.loveTimeText);
            tUpdate = findViewById(R.id.tUpdate);
            progressBar = findViewById(R.id.progressBar);
            foodButton = findViewById(R.id.foodButton);
            waterButton = findViewById(R.id.waterButton);
            giftImageView = findViewById(R.id.giftImageView);
            // The cast requires the layout's image to be a GifDrawable; any other drawable throws
            // ClassCastException here.
            gifDrawable = (GifDrawable) giftImageView.getDrawable();

            // ad initialize
            MobileAds.initialize(this,
                    "ca-app-pub-0000000000000000~0000000000");
            // Interstitial for the love button; it is loaded only when the button is tapped, not
            // in advance.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");

            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mAdView = findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // Computed once here and not refreshed by the timer, so this label only changes when
            // the activity is created again.
            tUpdate.setText("Gün sonu için kalan: "+getHourCalculateRegister());

            // Scale of 20 steps; each completed action adds 1 to the stored daily mission, a
            // numeric string parsed here, so a non-numeric value throws NumberFormatException.
            progressBar.setMax(20);
            progressBar.setProgress(Float.parseFloat(db.getDailyMission()));

            // Created on the main thread, so runnables posted to it run there; the TimerTask runs
            // on the Timer's own thread and must not touch views directly.
            final Handler handler = new Handler();
            // Refresh the remaining times every minute
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            foodTimeText.setText(getHourCalculateFood());
                            waterTimeText.setText(getHourCalculateWater());
                            loveTimeText.setText(getHourCalculateLove());
                        }
                    });
                }
            };
            timer = new Timer();
            // Delay 0 fills the labels at once; the 60 000 ms period matches the minute resolution
            // of the countdown text.
            timer.schedule(timerTask, 0, 60 * 1000);
            loveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation clickAnimation = AnimationUtils.loadAnimation(mContext,R.anim.click_animation);
                    view.startAnimation(clickAnimation);
                    // Only the exact HAZIR text set by getHourCalculateLove allows the action; an
                    // empty label left by a parse failure also blocks it.
                    if (loveTimeText.getText().toString().equals("HAZIR")) {
                        // Each tap sends a new load request and replaces the listener, so the ad
                        // is shown from onAdLoaded rather than here.
                        loadInterstitial();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                   mInterstitialAd.show();
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                // The love time is reset only after the ad is dismissed; if
                                // loading fails, no callback here runs and nothing is stored.
                                db.updateLoveTime(Setttings.getDateTime(), db.getUserId());
                                // Read, increment and write back the string counter: a stored "7"
                                // becomes "8", and the bar then shows 8 of 20.
                                int mission =Integer.parseInt(db.getDailyMission()) + 1;
                                db.updateDailyMission(db.getUserId(),String.valueOf(mission));
                                progressBar.setProgress(Float.parseFloat(db.getDailyMission()));
                                // Recomputing right after the update shows the full 6-hour wait at
                                // once instead of at the next timer tick.
                                loveTimeText.setText(getHourCalculateLove());
                                // Gif Changer
                                changeGif(3);
                            }
                        });
                    } else {
                        Toast toast = TastyToast.makeText(mContext, "Henüz canım oyun istemiyor", Toast.LENGTH_LONG, TastyToast.ERROR);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();
                    }
                }
            });
            foodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation clickAnimation = AnimationUtils.loadAnimation(mContext,R.anim.click_animation);
                    view.startAnimation(clickAnimation);
                    if (foodTimeText.getText().toString().equals("HAZIR")) {
                        // The stored food time changes only in onRewarded, so closing the video
                        // before the reward leaves the food label at HAZIR.
                        loadRewardedVideoAd();
                        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                            @Override
                            public void onRewardedVideoAdLoaded() {

                                mRewardedVideoAd.show();
                            }

                            @Override
                            public void onRewardedVideoAdOpened() {

                            }

                            @Override
                            public void onRewardedVideoStarted() {

                            }

                            @Override
                            public void onRewardedVideoAdFailedToLoad(int i) {

                            }

                            @Override
                            public void onRewardedVideoAdLeftApplication() {

                            }

                            @Override
                            public void onRewardedVideoAdClosed() {

                            }

                            @Override
                            public void onRewarded(RewardItem rewardItem) {
                                // Same reset-and-count steps as the love button, then the food
                                // reaction (code 2).
                                db.updateFoodTime(Setttings.getDateTime(), db.getUserId());
                                int mission =Integer.parseInt(db.getDailyMission()) + 1;
                                db.updateDailyMission(db.getUserId(),String.valueOf(mission));
                                progressBar.setProgress(Float.parseFloat(db.getDailyMission()));
                                foodTimeText.setText(getHourCalculateFood());
                                // Gif Changer
                                changeGif(2);
                            }

                            @Override
                            public void onRewardedVideoCompleted() {

                            }
                        });

                    } else {
                        // Shown whenever the food label holds anything other than HAZIR, including
                        // an empty text.
                        Toast toast = TastyToast.makeText(getApplicationContext(), "Fazla mamadan mide fesatı geçirebilrim", Toast.LENGTH_LONG, TastyToast.CONFUSING);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();
                    }
                }
            });
            waterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation clickAnimation = AnimationUtils.loadAnimation(mContext,R.anim.click_animation);
                    view.startAnimation(clickAnimation);
                    if (waterTimeText.getText().toString().equals("HAZIR")) {
                        loadRewardedVideoAd();
                        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                            @Override
                            public void onRewardedVideoAdLoaded() {

                                mRewardedVideoAd.show();
                            }

                            @Override
                            public void onRewardedVideoAdOpened() {

                            }

                            @Override
                            public void onRewardedVideoStarted() {

                            }

                            @Override
                            public void onRewardedVideoAdFailedToLoad(int i) {

                            }

                            @Override
                            public void onRewardedVideoAdLeftApplication() {

                            }

                            @Override
                            public void onRewardedVideoAdClosed() {

                            }

                            @Override
                            public void onRewarded(RewardItem rewardItem) {
                                // Water reward: reset the water time, add one to the daily
                                // mission, then play the water reaction (code 1).
                                db.updateWateTime(Setttings.getDateTime(), db.getUserId());

                                int mission =Integer.parseInt(db.getDailyMission()) + 1;
                                db.updateDailyMission(db.getUserId(),String.valueOf(mission));
                                progressBar.setProgress(Float.parseFloat(db.getDailyMission()));
                                waterTimeText.setText(getHourCalculateWater());
                                // Gif Changer
                                changeGif(1);
                            }

                            @Override
                            public void onRewardedVideoCompleted() {

                            }
                        });

                    } else {
                        Toast toast = TastyToast.makeText(getApplicationContext(), "Henüz susamadım", Toast.LENGTH_LONG, TastyToast.ERROR);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();
                    }
                }
            });
        }
    }

    /**
     * Starts an asynchronous load; the caller must set the listener that shows the ad once it has
     * loaded.
     */
    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Also asynchronous; show() is called from the caller's onRewardedVideoAdLoaded.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000002",
                new AdRequest.Builder().build());
    }

    /**
     * After 2000 ms, plays the reaction for a completed action. Code 3 (love) shows the love image
     * and queues the return to the cat image; codes 2 (food) and 1 (water) show their image and go
     * through freezeGif first. Food timeline: image at 2 s, stopped at 5 s, back to mycat at 17.5
     * s. Any other code does nothing.
     */
    public void changeGif(final int code) {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (code == 3) {
                    Toast toast = TastyToast.makeText(getApplicationContext(), "Sevgi neydi, Sevgi emekti, Uçusan yaprak, Boş bir salıncak", Toast.LENGTH_LONG, TastyToast.SUCCESS);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                    giftImageView.setImageResource(R.drawable.love);
                    startGif();
                } else if (code == 2) {
                    Toast toast = TastyToast.makeText(getApplicationContext(), "Mmmmmm! Sayende doydum \uD83D\uDE07", Toast.LENGTH_LONG, TastyToast.SUCCESS);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                    giftImageView.setImageResource(R.drawable.food);
                    freezeGif();
                } else if (code == 1) {
                    Toast toast = TastyToast.makeText(getApplicationContext(), "Susamıştım teşekkür ederim \uD83D\uDE07", Toast.LENGTH_LONG, TastyToast.SUCCESS);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                    giftImageView.setImageResource(R.drawable.water);
                    freezeGif();
                }
            }
        }, 2000);

    }
    public void freezeGif() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-reads the drawable because setImageResource replaced it; the cast requires
                // the food and water images to be GIFs.
                gifDrawable = (GifDrawable) giftImageView.getDrawable();
                gifDrawable.stop();
                startGif();
            }
        }, 3000);
    }

    /**
     * After 12500 ms, restarts gifDrawable and switches back to the mycat image; in the love path
     * gifDrawable still refers to the drawable captured earlier, not the love image.
     */
    public void startGif() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gifDrawable.start();
                giftImageView.setImageResource(R.drawable.mycat);
            }
        }, 12500);
    }

    //  Days since the last love time
    public long getLoveTimeCalculate() {
        // Whole days, truncated: 30 hours gives 1. It returns -1 when either string fails to
        // parse, and both strings must use the pattern yyyy/dd/MM HH:mm:ss (day before month).
        String a = db.getLoveTime();
        String b = Setttings.getDateTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
        long dayDiff = -1;
        try {
            Date date1 = format.parse(a);
            Date date2 = format.parse(b);
            long diff = date2.getTime() - date1.getTime();
            dayDiff = diff / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dayDiff;
    }

    //  Days since the last food time
    public long getFoodTimeCalculate() {
        // Same day arithmetic as the love version, on the stored food time; -1 on a parse failure.
        String a = db.getFoodTime();
        String b = Setttings.getDateTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
        long dayDiff = -1;
        try {
            Date date1 = format.parse(a);
            Date date2 = format.parse(b);
            long diff = date2.getTime() - date1.getTime();
            dayDiff = diff / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dayDiff;
    }
    //  Minute part of the time since registration
    public long getRegisterDateCalculate() {
        // Keeps only the minutes within the current hour: 125 minutes since registration gives 125
        // % 60 = 5.
        String a = db.getRegisterDate();
        String b = Setttings.getDateTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
        long minutes = -1;
        try {
            Date date1 = format.parse(a);
            Date date2 = format.parse(b);
            long diff = date2.getTime() - date1.getTime();
            minutes = diff / (60 * 1000) % 60;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minutes;
    }



    //  Days since the last water time
    public long getWaterTimeCalculate() {
        // Same day arithmetic on the stored water time; -1 on a parse failure.
        String a = db.getWaterTime();
        String b = Setttings.getDateTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
        long dayDiff = -1;
        try {
            Date date1 = format.parse(a);
            Date date2 = format.parse(b);
            long diff = date2.getTime() - date1.getTime();
            dayDiff = diff / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dayDiff;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null when onCreate stopped at the clock check, so the guard avoids a
        // NullPointerException.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the clock check every time the activity returns to the foreground, so a setting
        // changed while the app was in the background is caught.
        if (Setttings.controller(getApplicationContext()) == 0) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Dikkat ! ");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Lütfen saat ve tarih ayarınızı otamatik olarak güncelle olarak ayarlayınız");
            alertDialog.setNegativeButton("OK !", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    System.exit(0);
                }
            });
            alertDialog.show();
        }

    }

    // Remaining time until the cat can be fed again (3 hours)
    public String getHourCalculateFood() {
        // Returns HAZIR once feeding is allowed again, otherwise the hours and minutes left of a
        // 180-minute wait; returns an empty string if a date fails to parse.
        String a = db.getFoodTime();
        String b = Setttings.getDateTime();
        String remaining ="";
        SimpleDateFormat format = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
        try {
            Date date1 = format.parse(a);
            Date date2 = format.parse(b);
            long diff = date2.getTime() - date1.getTime();
            long minutes = diff / (60 * 1000);
            long hours = diff / (60 * 60 * 1000);
            // hours is truncated, so > 2 means at least 3 full hours, that is 180 minutes,
            // matching the 180 used below.
            if (hours > 2) {
                remaining = "HAZIR";
            } else {
                // Example: 100 minutes elapsed gives x = 80, saat = 1 and min = 20, so the text is
                // "1sa. 20 dk.".
                long x = 180 - minutes;
                int saat = ((int) x / 60 );
                double min = (x - saat * 60);
                remaining = saat + "sa. " + (int) min + " dk.";
                Log.d("AFD",remaining);


            }


        } catch (ParseException e) {
            // The empty result is then compared to HAZIR by the click handler and treated as not
            // ready.
            e.printStackTrace();
        }
        return remaining;
    }

    // Remaining time until the cat can drink again (2 hours)
    public String getHourCalculateWater() {
        String a = db.getWaterTime();
        String b = Setttings.getDateTime();
        String remaining ="";
        SimpleDateFormat format = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
        try {
            Date date1 = format.parse(a);
            Date date2 = format.parse(b);
            long diff = date2.getTime() - date1.getTime();
            long minutes = diff / (60 * 1000);
            long hours = diff / (60 * 60 * 1000);
            // More than 1 truncated hour means at least 120 minutes, matching the 120 below; 45
            // minutes elapsed gives x = 75 and "1sa. 15 dk.".
            if (hours > 1) {
                remaining = "HAZIR";
            } else {

                long x = 120 - minutes;

                int saat = ((int) x / 60 );
                double min = (x - saat * 60);



                remaining = saat + "sa. " + (int) min + " dk.";


            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return remaining;
    }


    /**
     * Counts down 1440 minutes (24 hours) from the registration timestamp, with no HAZIR branch;
     * 90 minutes elapsed gives x = 1350, shown as "22sa. 30 dk.".
     */
    public String getHourCalculateRegister() {
        String a = db.getRegisterDate();
        String b = Setttings.getDateTime();
        String remaining ="";
        SimpleDateFormat format = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
        try {
            Date date1 = format.parse(a);
            Date date2 = format.parse(b);
            long diff = date2.getTime() - date1.getTime();
            long minutes = diff / (60 * 1000);
                long x = 1440 - minutes;
                int saat = ((int) x / 60 );
                double min = (x - saat * 60);
                remaining = saat + "sa. " + (int) min + " dk.";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return remaining;
    }




    public String getHourCalculateLove() {
        String a = db.getLoveTime();
        String b = Setttings.getDateTime();
        String remaining ="";
        SimpleDateFormat format = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
        try {
            Date date1 = format.parse(a);
            Date date2 = format.parse(b);
            long diff = date2.getTime() - date1.getTime();
            long minutes = diff / (60 * 1000);
            long hours = diff / (60 * 60 * 1000);
            // More than 5 truncated hours means at least 360 minutes; 200 minutes elapsed gives x
            // = 160 and "2sa. 40 dk.".
            if (hours > 5) {
                remaining = "HAZIR";
            } else {


                long x = 360 - minutes;

                int saat = ((int) x / 60 );
                double min = (x - saat * 60);



                remaining = saat + "sa. " + (int) min + " dk.";


            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return remaining;
    }

}
