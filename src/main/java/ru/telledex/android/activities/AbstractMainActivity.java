/*
 * Base for the main screen: on creation it loads the stored session and, when there is none, opens
 * the login screen and finishes; otherwise it sets the main layout and hands the session to the
 * subclass.
 */
package ru.telledex.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import ru.telledex.android.App;
import ru.telledex.android.R;
import ru.telledex.android.models.json.Session;

public abstract class AbstractMainActivity extends SnackBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Session session = Session.load(this);
        if (session == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // Returning here skips setContentView and buildContentView, which would otherwise run
            // with a null session.
            return;
        }
        setContentView(R.layout.activity_main);
        buildContentView(savedInstanceState, session);
    }

    abstract void buildContentView(Bundle savedInstanceState, Session session);

    Parcelable getLocationSettings() {
        return App.getLocationApi().getLastLocation();
    }
}
