package ru.telledex.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/** The orders module is not in this project: the screen shows the user of the route. */
public class OrderActivity extends AppCompatActivity {

    private static final String USER = "user";

    public static void openModuleForRoute(Activity activity, Class<? extends OrderActivity> clazz, String user) {
        activity.startActivity(new Intent(activity, clazz).putExtra(USER, user));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(getIntent().getStringExtra(USER));
        setContentView(textView);
    }
}
