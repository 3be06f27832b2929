package com.app.catcointr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppServer;

/** Runs each test on a device whose automatic time is on, against a fresh server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    AppServer server;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new AppServer(0, "0.1");
        Setttings.BaseUrl = "http://localhost:" + server.port();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
    }

    @After
    public void stopServer() {
        awaitRequests();
        server.stop();
    }

    /** Each request the app starts shows a ProgressDialog until its answer is handled: wait for them all. */
    static void awaitRequests() {
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Runs the main thread until the condition holds, while the app's requests go on. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the activity the app started last, which must be of the given type. */
    <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A user registered at the server and stored as Login stores one; returns its id. */
    String storedUser(String mail) throws Exception {
        List<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("firstName", "Ada"));
        form.add(new BasicNameValuePair("lastName", "Kedi"));
        form.add(new BasicNameValuePair("userMail", mail));
        form.add(new BasicNameValuePair("password", "secret1"));
        form.add(new BasicNameValuePair("sRef", ""));
        String id = new JSONObject(new PostClass().httpPost(Setttings.BaseUrl + "/app_assets/userInsert.php",
                "POST", form, 5000)).getString("data");
        new Database(app).addDatabase(id, "0000/01/01 00:00:00", "0000/01/01 00:00:00", "0000/01/01 00:00:00",
                "0", Setttings.getDateTime(), "0", "0", "1");
        return id;
    }

    /** The app's start with a stored user: Login goes straight to Panel. */
    Panel panel() {
        Robolectric.buildActivity(Login.class).setup();
        Panel panel = opened(Panel.class);
        await(() -> !panel.tTotalCash.getText().toString().isEmpty());
        return panel;
    }
}
