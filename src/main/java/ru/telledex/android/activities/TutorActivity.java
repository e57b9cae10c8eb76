package ru.telledex.android.activities;

import android.support.v7.app.AppCompatActivity;

/** The instruction is not in this project: the screen shows its title. */
public class TutorActivity extends AppCompatActivity {
}
