package com.app.catcointr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RulesTest extends AppTest {

    @Test
    public void theDateTimePatternPutsTheDayBeforeTheMonth() {
        Calendar now = Calendar.getInstance();
        String time = Setttings.getDateTime();
        assertTrue(time, time.matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals(now.get(Calendar.DAY_OF_MONTH), Integer.parseInt(time.substring(5, 7)));
        assertEquals(now.get(Calendar.MONTH) + 1, Integer.parseInt(time.substring(8, 10)));
    }

    @Test
    public void aFailedRequestAnswersEmptyAndTheScreenSaysSo() {
        server.stop();
        assertEquals("", new PostClass().httpPost(Setttings.BaseUrl + "/app_assets/login.php", "POST",
                new java.util.ArrayList<>(), 2000));
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.eMail.setText("ada@kedi.com");
        login.ePass.setText("secret1");
        login.btnLogin.performClick();
        await(() -> "Failed Login".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutANetworkRegisterSendsNothing() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        register.eName.setText("Ada");
        register.eSurname.setText("Kedi");
        register.eMail.setText("ada@kedi.com");
        register.ePassword.setText("secret1");
        register.ePasswordR.setText("secret1");
        register.btnRegister.performClick();
        assertEquals("Internet Erişimi", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(0, server.users.size());
    }
}
