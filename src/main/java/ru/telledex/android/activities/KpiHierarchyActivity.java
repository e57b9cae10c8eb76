package ru.telledex.android.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * KPI. Его содержимое в проект не входит: экран показывает свой заголовок.
 */
public class KpiHierarchyActivity extends AppCompatActivity {
}
