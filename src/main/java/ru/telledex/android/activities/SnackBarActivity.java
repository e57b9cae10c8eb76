/*
 * Base activity that shows a long Snackbar with a string resource, anchored to the window's
 * content view.
 */
package ru.telledex.android.activities;

import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;

public abstract class SnackBarActivity extends AppCompatActivity {

    protected void showSnackBarMessage(int messageId) {
        Snackbar.make(findViewById(android.R.id.content), messageId, Snackbar.LENGTH_LONG).show();
    }
}
