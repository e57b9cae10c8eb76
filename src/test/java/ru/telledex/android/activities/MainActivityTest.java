package ru.telledex.android.activities;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.telledex.android.App;
import ru.telledex.android.R;
import ru.telledex.android.models.json.Session;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void merchOpensOnSendReportsAfterLogin() throws Exception {
        new Session(new JSONObject("{\"role\":\"merch\",\"order_allowed\":true}")).save(App.getInstance());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().setAction("ru.telledex.android.activities.mainactivity.action_login")).setup();
        MainActivity activity = controller.get();
        assertEquals("Отправка отчетов", activity.getSupportActionBar().getTitle());
        Menu menu = ((NavigationView) activity.findViewById(R.id.left_drawer)).getMenu();
        assertTrue(menu.findItem(R.id.tab_plan_id).isVisible());
    }
}
