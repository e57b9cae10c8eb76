package ru.telledex.android.activities;

import android.content.Intent;
import android.support.design.R.id;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.telledex.android.App;
import ru.telledex.android.R;
import ru.telledex.android.models.json.Session;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.telledex.android.TestSupport.await;
import static ru.telledex.android.TestSupport.click;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = ru.telledex.android.TestSupport.server(new File("stubs"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static LoginActivity login(String user, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.login)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        click(activity.findViewById(R.id.btn_login));
        return activity;
    }

    @Test
    public void loginOpensMainScreenOfTheUser() throws Exception {
        final LoginActivity activity = login("merch", "merch123");
        await(activity::isFinishing);
        Intent main = shadowOf(activity).getNextStartedActivity();
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("Отправка отчетов", mainActivity.getSupportActionBar().getTitle());
        assertEquals("Логин: merch", ((TextView) mainActivity.findViewById(R.id.headerLogin)).getText());
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());

        await(login("sv", "sv123")::isFinishing);
        assertEquals("sv", Session.load(App.getInstance()).getRole());
    }

    @Test
    public void refusedLoginStaysWithMessage() throws Exception {
        for (String password : new String[]{"wrong", ""}) {
            final LoginActivity activity = login(password.isEmpty() ? "" : "merch", password);
            await(() -> activity.findViewById(id.snackbar_text) != null);
            assertEquals("Вход не удался", ((TextView) activity.findViewById(id.snackbar_text)).getText());
            assertFalse(activity.isFinishing());
        }
        assertNull(Session.load(App.getInstance()));
    }
}
