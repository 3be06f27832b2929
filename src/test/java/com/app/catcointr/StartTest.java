package com.app.catcointr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {

    @Test
    public void startShowsLoginThenPanelOnceAUserIsStored() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertTrue(login.btnLogin.isShown());
        assertNull(shadowOf(app).getNextStartedActivity());

        storedUser("ada@kedi.com");
        Robolectric.buildActivity(Login.class).setup();
        assertEquals("0/24", opened(Panel.class).tTask.getText().toString());
    }

    private static void assertTimeWarning() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Dikkat ! ", shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.isShowing());
        ShadowAlertDialog.reset();
    }

    @Test
    public void automaticTimeOffStopsPanelAndCat() throws Exception {
        storedUser("ada@kedi.com");
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        Robolectric.buildActivity(Login.class).setup();
        ActivityController<Panel> panel = Robolectric.buildActivity(Panel.class).setup();
        assertNull(panel.get().db);
        assertTimeWarning();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        panel.pause().resume();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        assertNull(Robolectric.buildActivity(MainActivity.class).setup().get().db);
        assertTimeWarning();
    }
}
