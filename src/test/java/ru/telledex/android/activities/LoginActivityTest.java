/*
 * Drives the login screen against the stub server serving the stubs folder. login starts
 * MainActivity with no session, follows its redirect to LoginActivity, fills both fields and
 * clicks the button. The tests check that valid credentials reach the user's main screen, and that
 * wrong or empty credentials show a snackbar and store no session.
 */
package ru.telledex.android.activities;

import android.support.design.R.id;
import android.widget.*;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import ru.telledex.android.App;
import ru.telledex.android.R;
import ru.telledex.android.models.json.Session;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.telledex.android.TestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static LoginActivity login(String user, String password) throws Exception {
        server(new File("stubs"));
        // With no session stored, the launcher hands on to login.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(launcher.isFinishing());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.login)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        click(activity.findViewById(R.id.btn_login));
        return activity;
    }

    @Test
    public void loginOpensMainScreenOfTheUser() throws Exception {
        LoginActivity activity = login("merch", "merch123");
        // The activity finishes only after the login completes asynchronously, so the test waits
        // before reading the started intent.
        await(activity::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Отправка отчетов", main.getSupportActionBar().getTitle());
        assertEquals("Логин: merch", ((TextView) main.findViewById(R.id.headerLogin)).getText());
        // A fresh MainActivity that does not finish shows that the session was stored, unlike the
        // redirect at the start.
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }

    @Test
    public void refusedLoginStaysWithMessage() throws Exception {
        for (String password : new String[]{"wrong", ""}) {
            // The empty password is paired with an empty user, so both blank fields are covered.
            LoginActivity activity = login(password.isEmpty() ? "" : "merch", password);
            await(() -> activity.findViewById(id.snackbar_text) != null);
            assertEquals("Вход не удался", ((TextView) activity.findViewById(id.snackbar_text)).getText());
            assertFalse(activity.isFinishing());
        }
        assertNull(Session.load(App.getInstance()));
    }
}
