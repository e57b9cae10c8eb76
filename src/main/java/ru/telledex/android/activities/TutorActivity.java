package ru.telledex.android.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Инструкция. Ее содержимое в проект не входит: экран показывает свой заголовок.
 */
public class TutorActivity extends AppCompatActivity {
}
