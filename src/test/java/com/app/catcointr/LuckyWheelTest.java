/*
 * Spins the wheel on the LuckyWhell screen and checks by pixel colour that the chosen slice stops
 * under the pointer. NATIVE graphics mode makes Robolectric really render the view into a bitmap,
 * so its colours can be read. One test seeds the screen's Random with 7 to know the target, then
 * checks that the prize is added to the daily cash only once a day. The other test drives the
 * view's spin directly for each index.
 */
package com.app.catcointr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.app.catcointr.rubikstudio.library.LuckyWheelView;

import java.time.Duration;
import java.util.Random;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LuckyWheelTest extends AppTest {

    private LuckyWhell wheel() throws Exception {
        storedUser("ada@kedi.com");
        panel().buttonCark.performClick();
        return opened(LuckyWhell.class);
    }

    /** The colour on the wheel just below the pointer, once the spin has ended. */
    private static int underPointer(LuckyWheelView view) {
        // Ten seconds of looper time let the spin animation finish before the pixel is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        float radius = Math.min(view.getWidth(), view.getHeight()) / 2f * 0.9f;
        // Samples at the centre's x, 0.7 radius above the centre. That point is inside the top
        // slice, past the slice text, which ends at 0.6 radius, and short of the pointer tip at
        // 0.8 radius.
        return bitmap.getPixel(view.getWidth() / 2, (int) (view.getHeight() / 2f - radius * 0.7f));
    }

    @Test
    public void oneSpinADayAddsThePrizeToTheDailyCash() throws Exception {
        LuckyWhell wheel = wheel();
        wheel.random = new Random(7);
        // A second Random with the same seed gives the same first nextInt(12), which the test
        // takes as the screen's target.
        int target = new Random(7).nextInt(12);
        new Database(app).updateDailyCash("5", new Database(app).getUserId());

        wheel.button2.performClick();
        assertEquals(wheel.data.get(target).getColor(), underPointer(wheel.luckyWheelView));
        String prize = wheel.data.get(target).getTopText();
        assertEquals(prize + " Kazandınız", ShadowToast.getTextOfLatestToast());
        // The prize text starts with a number, which is added to the 5 set above; for example, "10
        // ..." gives "15".
        String dailyCash = String.valueOf(5 + Integer.parseInt(prize.split(" ")[0]));
        assertEquals(dailyCash, new Database(app).getDailyCash());

        wheel.button2.performClick();
        assertEquals("Günde yanlızca 1 kere çark çevirebilirsiniz.", ShadowToast.getTextOfLatestToast());
        assertEquals(dailyCash, new Database(app).getDailyCash());
    }

    @Test
    public void eachTargetStopsUnderThePointerAndIsReported() throws Exception {
        LuckyWhell wheel = wheel();
        int[] reported = new int[1];
        wheel.luckyWheelView.setLuckyRoundItemSelectedListener(index -> reported[0] = index);
        // Each spin starts from the angle where the previous one stopped, so successive targets
        // are also checked from varied starting positions.
        for (int target = 1; target < wheel.data.size(); target++) {
            wheel.luckyWheelView.startLuckyWheelWithTargetIndex(target);
            assertEquals(wheel.data.get(target).getColor(), underPointer(wheel.luckyWheelView));
            assertEquals(target, reported[0]);
        }
    }
}
