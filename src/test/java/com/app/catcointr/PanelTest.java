/*
 * Tests Panel: what it shows from the server and the local Database, its notification switch, the
 * reference copy, the back dialog and the settling of a day. aDayLater moves the stored register
 * date 25 hours back and stores the given missions, a daily cash of 7 and the wheel marked as
 * used. Panel's start then settles that day. With more than 19 missions it posts them and the cash
 * to the server; with fewer it resets them; if the post fails, it keeps them for the next day.
 */
package com.app.catcointr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PanelTest extends AppTest {

    @Test
    public void panelShowsTheServersCreditsAndStoresItsSwitch() throws Exception {
        String id = storedUser("ada@kedi.com");
        // The credit is set before panel(), so the first fetch returns 42.
        server.users.get(0).cash = 42;
        Panel panel = panel();
        assertEquals("42", panel.tTotalCash.getText().toString());
        assertEquals("Referans Numarası: 100001", panel.refText.getText().toString());
        assertEquals("0/24", panel.tTask.getText().toString());
        // storedUser stores notifications as on.
        assertTrue(panel.switch1.isChecked());

        panel.switch1.setChecked(false);
        // Turning the switch off stores "0" right away.
        assertEquals("0", new Database(app).getNOTFY());
        assertEquals("Bildirimler kapatıldı", ShadowToast.getTextOfLatestToast());

        panel.refText.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // A long click copies the reference text exactly as shown.
        assertEquals("Referans Numarası: 100001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        panel.onBackPressed();
        assertEquals("Uygulamadan çıkmak istiyor musunuz?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Back only asks for confirmation; the user stays stored.
        assertEquals(id, new Database(app).getUserId());
    }

    @Test
    public void aUserTheServerDoesNotKnowGoesBackToLogin() throws Exception {
        storedUser("ada@kedi.com");
        // Once the server forgets the user, Panel shows "null" as the credit, deletes the local
        // row and returns to Login.
        server.users.clear();
        Panel panel = panel();
        assertEquals("null", panel.tTotalCash.getText().toString());
        assertEquals(0, new Database(app).getRowCount());
        opened(Login.class);
    }

    /** A day after the stored register date, with 7 daily cash and a used wheel. */
    private void aDayLater(String missions) throws Exception {
        String id = storedUser("ada@kedi.com");
        Database db = new Database(app);
        // 25 hours back is more than one whole day, which passes the limit of 0 days.
        db.updateRegisterDate(new SimpleDateFormat("yyyy/dd/MM HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - 25 * 3600000L)), id);
        db.updateDailyMission(id, missions);
        db.updateDailyCash("7", id);
        db.updateCark(id, "1");
    }

    @Test
    public void aSettledDayPostsMissionsAndDailyCash() throws Exception {
        Database db = new Database(app);
        aDayLater("20");
        Panel panel = panel();
        // The post is asynchronous, so the test waits until the server's new total of 107 is
        // shown.
        await(() -> panel.tTotalCash.getText().toString().equals("107"));
        assertEquals(107, server.users.get(0).cash);
        assertEquals("0", db.getDailyMission());
        assertEquals("0", db.getDailyCash());
        assertEquals("0", db.getCark());
        // Settling resets the register date, so zero whole days have passed.
        assertEquals(0, panel.getRegisterDateCalculate());
    }

    @Test
    public void aDayTheServerDoesNotTakeIsKeptForTheNext() throws Exception {
        Database db = new Database(app);
        aDayLater("20");
        // With the server down, the missions and cash are kept, but the register date is still
        // restarted.
        server.stop();
        Panel panel = panel();
        assertEquals("20", db.getDailyMission());
        assertEquals("7", db.getDailyCash());
        assertEquals(0, panel.getRegisterDateCalculate());
    }

    @Test
    public void aDayWithTooFewMissionsIsReset() throws Exception {
        Database db = new Database(app);
        aDayLater("19");
        Panel panel = panel();
        // 19 missions do not exceed the daily limit of 19, so the day is reset with this toast and
        // nothing is posted.
        assertEquals("Benim günlük bakımlarımı yapmadığın için günlük kazancın sıfırlandı", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.users.get(0).cash);
        assertEquals("0", db.getDailyMission());
        assertEquals("0", db.getDailyCash());
        assertEquals("0", db.getCark());
        assertEquals(0, panel.getRegisterDateCalculate());
    }
}
