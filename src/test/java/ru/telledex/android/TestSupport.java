/*
 * Helpers shared by the Robolectric tests: storing a session with a role, starting a stub HTTP
 * server and pointing the server_url preference at it, and clicking or waiting while draining the
 * main looper so posted work runs.
 */
package ru.telledex.android;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import ru.telledex.android.models.json.Session;
import stubs.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public final class TestSupport {

    public static void session(String role, boolean orderAllowed) throws Exception {
        new Session(new JSONObject().put("role", role).put("order_allowed", orderAllowed)).save(App.getInstance());
    }

    public static HttpServer server(File dir) throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        HttpServer server = StubServer.start(0, dir);
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit()
                .putString("server_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        return server;
    }

    // ButterKnife takes the next click only after the main looper ran.
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times at 20 ms, about ten seconds, idling the main looper between tries
        // so posted results arrive. The final call asserts the condition.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
