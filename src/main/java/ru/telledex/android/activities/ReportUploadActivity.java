/*
 * Hosts the unsent-reports fragment as the whole content of the screen.
 */
package ru.telledex.android.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ru.telledex.android.fragments.ReportsUploadFragment;

public class ReportUploadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ReportsUploadFragment())
                    .commit();
        }
    }
}
