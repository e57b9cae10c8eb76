package ru.telledex.android.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The instruction; its content is not in this project, so the screen shows its title.
 */
public class TutorActivity extends AppCompatActivity {
}
