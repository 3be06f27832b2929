/*
 * Tests the cat screen MainActivity, which has three needs: food, water and love. Each need has a
 * button, a countdown text and an image shown after a press. A fresh stored user's need times are
 * in year 0000, so every need starts ready. Pressing a ready need stores the current time, starts
 * a countdown of three, two or six hours, briefly shows the need's image and adds one daily
 * mission. pass() advances the main looper's clock to step through those image changes, and the
 * countdown methods are also called directly after rewriting the stored times.
 */
package com.app.catcointr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pl.droidsonroids.gif.GifDrawable;

public class CatCareTest extends AppTest {

    /**
     * Opens the cat screen through Panel's button, then waits until the love countdown text is
     * filled in.
     */
    private MainActivity cat(Panel panel) {
        panel.buttonMyCat.performClick();
        MainActivity cat = opened(MainActivity.class);
        await(() -> cat.loveTimeText.getText().length() > 0);
        return cat;
    }

    /**
     * Reads the resource id the shown bitmap was decoded from; this works only while the image is
     * a BitmapDrawable.
     */
    private static int shownImage(MainActivity cat) {
        return shadowOf(((BitmapDrawable) cat.giftImageView.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    /**
     * Advances the main looper's clock, so delayed posts run without real waiting.
     */
    private static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void eachReadyNeedRunsItsAdAndCountsAMission() throws Exception {
        storedUser("ada@kedi.com");
        Panel panel = panel();
        MainActivity cat = cat(panel);
        Database db = new Database(app);
        assertEquals("HAZIR", cat.foodTimeText.getText().toString());
        assertEquals("HAZIR", cat.waterTimeText.getText().toString());
        assertEquals("HAZIR", cat.loveTimeText.getText().toString());
        // storedUser sets the register date to now, so 24 hours of the day remain.
        assertEquals("Gün sonu için kalan: 24sa. 0 dk.", cat.tUpdate.getText().toString());

        cat.foodButton.performClick();
        await(() -> cat.foodTimeText.getText().toString().equals("3sa. 0 dk."));
        // Only the first 10 characters are compared, which is the yyyy/dd/MM date part, so a
        // second ticking over between the two readings cannot fail the check.
        assertEquals(Setttings.getDateTime().substring(0, 10), db.getFoodTime().substring(0, 10));
        pass(2);
        // Two seconds after the press the food image shows; 16 seconds later the default cat image
        // is back.
        assertEquals(R.drawable.food, shownImage(cat));
        pass(16);
        assertEquals(R.drawable.mycat, shownImage(cat));

        cat.waterButton.performClick();
        await(() -> cat.waterTimeText.getText().toString().equals("2sa. 0 dk."));
        pass(2);
        assertEquals(R.drawable.water, shownImage(cat));
        pass(16);

        cat.loveButton.performClick();
        await(() -> cat.loveTimeText.getText().toString().equals("6sa. 0 dk."));
        pass(2);
        assertEquals(R.drawable.love, shownImage(cat));
        // The love press also shows this toast.
        assertEquals("Sevgi neydi, Sevgi emekti, Uçusan yaprak, Boş bir salıncak", ShadowToast.getTextOfLatestToast());
        // Thirteen more seconds bring the default image back after love.
        pass(13);
        assertEquals(R.drawable.mycat, shownImage(cat));
        // Three ready presses count as three missions, both in the database and on the progress
        // bar.
        assertEquals("3", db.getDailyMission());
        assertEquals(3f, cat.progressBar.getProgress(), 0f);
        // onResume makes Panel reread the mission count, which it shows out of 24.
        panel.onResume();
        assertEquals("3/24", panel.tTask.getText().toString());
    }

    @Test
    public void aNeedThatIsNotReadyStoresNothing() throws Exception {
        String id = storedUser("ada@kedi.com");
        Database db = new Database(app);
        String fed = Setttings.getDateTime();
        // Setting the food time to now makes food not ready.
        db.updateFoodTime(fed, id);
        MainActivity cat = cat(panel());
        cat.foodButton.performClick();
        pass(1);
        assertEquals("Fazla mamadan mide fesatı geçirebilrim", ShadowToast.getTextOfLatestToast());
        // The refused press leaves the stored time and the mission count as they were.
        assertEquals(fed, db.getFoodTime());
        assertEquals("0", db.getDailyMission());
    }

    @Test
    public void closingTheCatScreenStopsItsTimer() throws Exception {
        storedUser("ada@kedi.com");
        // The activity is set up and then destroyed. Scheduling on a cancelled java.util.Timer
        // throws IllegalStateException, which shows that destroy cancelled the timer.
        ActivityController<MainActivity> cat = Robolectric.buildActivity(MainActivity.class).setup().destroy();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
            }
        };
        assertThrows(IllegalStateException.class, () -> cat.get().timer.schedule(task, 0));
    }

    private static String minutesAgo(int minutes) {
        // Formats a time in the app's date pattern, one extra second further back. The extra
        // second keeps the elapsed time just above whole minutes, so minutesAgo(179) counts as 179
        // minutes and leaves 1 of the 180.
        return new SimpleDateFormat("yyyy/dd/MM HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000L - 1000));
    }

    @Test
    public void countdownsTurnReadyAtThreeTwoAndSixHours() throws Exception {
        String id = storedUser("ada@kedi.com");
        Database db = new Database(app);
        MainActivity cat = cat(panel());
        db.updateFoodTime(minutesAgo(1), id);
        // 1 minute elapsed out of 180 leaves 179 minutes, which shows as 2 hours 59 minutes.
        assertEquals("2sa. 59 dk.", cat.getHourCalculateFood());
        db.updateFoodTime(minutesAgo(179), id);
        assertEquals("0sa. 1 dk.", cat.getHourCalculateFood());
        db.updateFoodTime(minutesAgo(180), id);
        // At 180 elapsed minutes the food countdown reads ready.
        assertEquals("HAZIR", cat.getHourCalculateFood());
        db.updateWateTime(minutesAgo(119), id);
        assertEquals("0sa. 1 dk.", cat.getHourCalculateWater());
        db.updateWateTime(minutesAgo(120), id);
        assertEquals("HAZIR", cat.getHourCalculateWater());
        db.updateLoveTime(minutesAgo(359), id);
        assertEquals("0sa. 1 dk.", cat.getHourCalculateLove());
        db.updateLoveTime(minutesAgo(360), id);
        assertEquals("HAZIR", cat.getHourCalculateLove());
        db.updateRegisterDate(minutesAgo(100), id);
        // Registered 100 minutes ago: 1440 - 100 = 1340 minutes, which is 22 hours 20 minutes left
        // in the day.
        assertEquals("22sa. 20 dk.", cat.getHourCalculateRegister());
    }
}
