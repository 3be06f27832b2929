/*
 * Drives the Register and Login screens through their buttons against the test server. It checks
 * what ends up on the server, in the local Database and on screen. A successful register or login
 * finishes its activity and starts Panel, which the tests follow with opened(). Refusals are
 * checked through the latest toast or a field error, and by counting server users and database
 * rows.
 */
package com.app.catcointr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /**
     * Opens Register the way a user does, through Login's register button, so opened() also checks
     * that navigation.
     */
    private Register registerScreen() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.btnRegister.performClick();
        return opened(Register.class);
    }

    /**
     * The surname is fixed. The password and mail errors are cleared before each click, so a later
     * getError assertion sees only what this click set.
     */
    private void fill(Register register, String name, String mail, String password, String again) {
        register.eName.setText(name);
        register.eSurname.setText("Kedi");
        register.eMail.setText(mail);
        register.ePassword.setText(password);
        register.ePasswordR.setText(again);
        register.ePassword.setError(null);
        register.eMail.setError(null);
        register.btnRegister.performClick();
    }

    @Test
    public void registerStoresTheNewUserAndOpensPanel() {
        Register register = registerScreen();
        fill(register, "Ada", "ada@kedi.com", "secret1", "secret1");
        await(register::isFinishing);
        // The server keeps users in insertion order, so the first register lands at index 0.
        assertEquals("ada@kedi.com", server.users.get(0).mail);
        // The first registered user gets id "1", and that id is stored locally.
        assertEquals("1", new Database(app).getUserId());
        Panel panel = opened(Panel.class);
        // The reference number arrives asynchronously, so the test waits until Panel shows 100001
        // for user 1.
        await(() -> panel.refText.getText().toString().equals("Referans Numarası: 100001"));
    }

    @Test
    public void registerRefusesBadInputAndASecondAccountForOneMail() {
        Register register = registerScreen();
        // The empty-name refusal happens before any request, so the toast is checked without
        // waiting.
        fill(register, "", "ada@kedi.com", "secret1", "secret1");
        assertEquals("Bilgiler boş geçilemez.", ShadowToast.getTextOfLatestToast());
        fill(register, "Ada", "ada@kedi", "secret1", "secret1");
        assertEquals("Hatalı Mail Adresi", register.eMail.getError().toString());
        fill(register, "Ada", "ada@kedi.com", "short", "short");
        assertEquals("Parola en az 6 karakterli olmalı", register.ePassword.getError().toString());
        fill(register, "Ada", "ada@kedi.com", "secret1", "secret2");
        assertEquals("Parolalar uyuşmuyor", register.ePassword.getError().toString());
        // None of the four refused attempts reached the server.
        assertEquals(0, server.users.size());

        fill(register, "Ada", "ada@kedi.com", "secret1", "secret1");
        await(register::isFinishing);
        // This second Register is built directly, so the duplicate-mail refusal comes from the
        // server's answer rather than from local checks.
        Register again = Robolectric.buildActivity(Register.class).setup().get();
        fill(again, "Eda", "ada@kedi.com", "secret1", "secret1");
        await(() -> "Aynı mail ile kayıt olamazsınız".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.users.size());
        // The refused duplicate adds no local row.
        assertEquals(1, new Database(app).getRowCount());

        // With the server stopped, the request fails and PostClass returns an empty answer. The
        // test waits for the progress dialog to close, then expects the screen still open and no
        // new row.
        server.stop();
        fill(again, "Eda", "eda@kedi.com", "secret1", "secret1");
        awaitRequests();
        assertFalse(again.isFinishing());
        assertEquals(1, new Database(app).getRowCount());
    }

    @Test
    public void logInWithTheRightPasswordOnly() throws Exception {
        storedUser("ada@kedi.com");
        // Clears the row storedUser wrote, so the user exists only on the server and Login shows
        // its form instead of jumping to Panel.
        new Database(app).resetTable();
        Login login = Robolectric.buildActivity(Login.class).setup().get();

        // A mail without a dot after the @ is refused locally, with a field error.
        login.eMail.setText("ada@kedi");
        login.btnLogin.performClick();
        assertEquals("Hatalı Email", login.eMail.getError().toString());

        login.eMail.setText("ada@kedi.com");
        login.ePass.setText("wrong12");
        login.btnLogin.performClick();
        await(() -> "Failed Login".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login stores no user id.
        assertNull(new Database(app).getUserId());

        login.ePass.setText("secret1");
        login.btnLogin.performClick();
        await(login::isFinishing);
        // A correct login stores the server's id, 1, and opens Panel.
        assertEquals("1", new Database(app).getUserId());
        opened(Panel.class);
    }
}
