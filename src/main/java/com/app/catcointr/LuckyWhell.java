/*
 * Runs a prize wheel and adds the amount won to a daily total kept in the local Database. onCreate
 * fills twelve LuckyItem entries through init, gives them to the LuckyWheelView with 10 rounds,
 * and wires the spin button. A spin is allowed only while db.getCark() returns "0". The flag is
 * set to "1" before the wheel starts, and the target slice is picked at random. When the view
 * reports the slice it landed on, the listener shows a toast and adds the number at the start of
 * that slice's label to the stored daily cash.
 */
package com.app.catcointr;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.catcointr.rubikstudio.library.LuckyWheelView;
import com.app.catcointr.rubikstudio.library.model.LuckyItem;
import com.sdsmdg.tastytoast.TastyToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class LuckyWhell extends AppCompatActivity {
    LuckyWheelView luckyWheelView;
    List<LuckyItem> data;
    Button button2;
    TextView titleWhell;
    Typeface painter;
    Random random;
    /**
     * Shared by the spin button and getRegisterDateCalculate; the result listener opens its own
     * Database instead.
     */
    Database db;
    MediaPlayer mp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_whell);
        db = new Database(getApplicationContext());
        painter = Typeface.createFromAsset(getAssets(),"fonts/painter.ttf");
        random = new Random();
        button2 = findViewById(R.id.button2);

        titleWhell = findViewById(R.id.titleWhell);
        titleWhell.setTypeface(painter);
        luckyWheelView = findViewById(R.id.luckyWheel);
        data = new ArrayList<>();
        init();
        luckyWheelView.setData(data);
        luckyWheelView.setRound(10);



        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored as a String and compared with equals, so getCark must not
                // return null. Because it is written before the wheel turns, leaving mid-spin
                // still uses up the spin.
                if(db.getCark().equals("0")){
                    db.updateCark(db.getUserId(),"1");
                    // Any of the items from init() can be the target. The list must not be empty,
                    // or nextInt throws.
                    luckyWheelView.startLuckyWheelWithTargetIndex(random.nextInt(data.size()));
                }
                else {
                    Toast toast = TastyToast.makeText(getApplicationContext(),"Günde yanlızca 1 kere çark çevirebilirsiniz.",TastyToast.LENGTH_LONG,TastyToast.WARNING);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                }



            }
        });

        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                Toast toast = TastyToast.makeText(getApplicationContext(),data.get(index).getTopText() + " Kazandınız", TastyToast.LENGTH_LONG,TastyToast.SUCCESS);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.show();


                Database db2 = new Database(getApplicationContext());
                // The label's first space-separated word is the amount. For example, "10 Kredi"
                // gives "10", and a stored daily cash of "5" becomes "15". Every label must start
                // with an integer followed by a space, or parseInt throws NumberFormatException.
                int newDailyCash = Integer.parseInt(db2.getDailyCash()) + Integer.parseInt(data.get(index).getTopText().split(" ")[0]);
                db2.updateDailyCash(String.valueOf(newDailyCash),db2.getUserId());
            }
        });

    }

    /**
     * The order of the adds fixes each slice's index, which is what the target index and the
     * listener refer to. Two slices are "0 Kredi", so a spin can add nothing.
     */
    public void init(){
        data.add(new LuckyItem("6 Kredi", 0x581845));
        data.add(new LuckyItem("2 Kredi", 0xFFffc300));
        data.add(new LuckyItem("10 Kredi", 0xFFdaf7a6));
        data.add(new LuckyItem("1 Kredi", 0xFF5bff33));
        data.add(new LuckyItem("0 Kredi", 0xFF33ffe9));
        data.add(new LuckyItem("4 Kredi", 0xFF3386ff));
        data.add(new LuckyItem("0 Kredi", 0xFFd133ff));
        data.add(new LuckyItem("3 Kredi", 0xFFff3371));
        data.add(new LuckyItem("2 Kredi", 0xFF6ab6af));
        data.add(new LuckyItem("8 Kredi", 0xFF6ab66b));
        data.add(new LuckyItem("1 Kredi", 0xFFc70039));
        data.add(new LuckyItem("4 Kredi", 0xFFb6b26a));
    }

    // Returns the minutes part of the time elapsed since registration, or -1 if a date can't be parsed.
    public long getRegisterDateCalculate(){
        String registerDate = db.getRegisterDate();
        String nowDate = Setttings.getDateTime();
        // The pattern is year/day/month. The stored register date and Setttings.getDateTime must
        // both use that order, or parse fails or reads the wrong fields.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
        long minutes = -1;
        try {
            Date oldDate = sdf.parse(registerDate);
            long difference = sdf.parse(nowDate).getTime() - oldDate.getTime();
            // Milliseconds become whole minutes and then minutes within the hour. For example, a
            // difference of 3,725,000 ms is 62 minutes, and 62 % 60 gives 2.
            minutes = (difference / (60 * 1000)) % 60;
         }

        catch (ParseException e) {
            // On a parse failure the method returns the initial -1.
            e.printStackTrace();
        }
        return minutes;
    }


}
