/*
 * Login screen: the button sends the trimmed username and the password on a background thread,
 * then, back on the UI thread, either shows a failure message or stores the session, username and
 * server clock offset and opens the main screen.
 */
package ru.telledex.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.json.JSONObject;

import ru.telledex.android.R;
import ru.telledex.android.helpers.DateTimeSynchronizer;
import ru.telledex.android.helpers.logs.Logger;
import ru.telledex.android.models.json.Session;
import ru.telledex.android.providers.fetchers.PasswordSessionFetcher;

public class LoginActivity extends SnackBarActivity {

    @Bind(R.id.login) EditText loginView;
    @Bind(R.id.password) EditText passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_login)
    void onLoginClicked() {
        final String username = loginView.getText().toString().trim();
        final String password = passwordView.getText().toString();
        // Network work runs off the main thread; any exception is logged and leaves the answer
        // null, which counts as a failed login.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                try {
                    answer = new PasswordSessionFetcher(username, password).post();
                } catch (Exception e) {
                    Logger.exception(LoginActivity.class, e);
                }
                final JSONObject result = answer;
                // Views and activity starts must be touched on the UI thread, so the result is
                // handed back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoginFinished(username, result);
                    }
                });
            }
        }).start();
    }

    private void onLoginFinished(String username, JSONObject answer) {
        if (answer == null) {
            showSnackBarMessage(R.string.login_failed);
            return;
        }
        new Session(answer).save(this);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("username", username).apply();
        // With no server_time in the answer the device clock is used, giving an offset of about
        // zero.
        DateTimeSynchronizer.setServerTime(answer.optLong("server_time", System.currentTimeMillis()));
        startActivity(new Intent(this, MainActivity.class)
                .setAction("ru.telledex.android.activities.mainactivity.action_login"));
        // Finishing keeps the login screen off the back stack.
        finish();
    }
}
