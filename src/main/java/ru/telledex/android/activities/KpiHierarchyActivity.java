package ru.telledex.android.activities;

import android.support.v7.app.AppCompatActivity;

/** KPI are not in this project: the screen shows its title. */
public class KpiHierarchyActivity extends AppCompatActivity {
}
