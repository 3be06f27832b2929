/*
 * Builds a menu screen with a styled title and three tiles. Each tile plays a click animation and
 * opens GameBox with its own "id" extra: "2", "3" or "5". While the screen is built, onCreate also
 * starts Mobile Ads, creates a single interstitial and requests it through loadInterstitial. The
 * listener attached at the end of onCreate either shows that ad once it loads or shows a bottom
 * toast if loading fails. The interstitial field is shared by onCreate, loadInterstitial and the
 * listener.
 */
package com.app.catcointr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.sdsmdg.tastytoast.TastyToast;

public class GameMain extends AppCompatActivity {
    Context mContext;
    LinearLayout playHetrix,playPacman,play2048;
    Typeface painter;
    TextView  titleWhell;
    /**
     * Assigned in onCreate before the first load, so calling loadInterstitial any earlier would
     * hit a null field.
     */
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_main);

        painter = Typeface.createFromAsset(getAssets(),"fonts/painter.ttf");
        // Holds the activity so the anonymous click listeners can build intents and animations,
        // because inside them "this" is the listener.
        mContext = this;
        MobileAds.initialize(GameMain.this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // loadAd returns before the ad arrives. The listener set at the end of onCreate shows it
        // once it has loaded.
        loadInterstitial();

        playHetrix = findViewById(R.id.playHetrix);
        playPacman = findViewById(R.id.playPacman);
        play2048 = findViewById(R.id.play2048);
        titleWhell = findViewById(R.id.titleWhell);

        titleWhell.setTypeface(painter);
        playHetrix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation is started on the tapped tile and the next activity is launched
                // straight away, without waiting for the animation to end.
                view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.click_animation));
                Intent intent = new Intent(mContext,GameBox.class);
                // The id travels as a String extra, so the receiving screen must read it with a
                // String getter, not an int one.
                intent.putExtra("id","2");
                startActivity(intent);
            }
        });

        playPacman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.click_animation));
                Intent intent = new Intent(mContext,GameBox.class);
                intent.putExtra("id","3");
                startActivity(intent);
            }
        });
        play2048.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.click_animation));
                Intent intent = new Intent(mContext,GameBox.class);
                intent.putExtra("id","5");
                startActivity(intent);
            }
        });
        // The ad is shown when it has loaded. If the load fails, only the toast appears, and
        // nothing here tries again.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The toast is built on the application context and placed at the bottom edge with
                // no offset.
                Toast toast = TastyToast.makeText(getApplicationContext(),"Reklam yüklenemedi tekrar deneyin",TastyToast.LENGTH_LONG,TastyToast.CONFUSING);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.show();
            }
        });


    }

    /**
     * Each call sends a fresh ad request. Its completion reaches the listener set in onCreate.
     */
    public void loadInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }
}
