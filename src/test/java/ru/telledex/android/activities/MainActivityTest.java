package ru.telledex.android.activities;

import android.app.AlarmManager;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import ru.telledex.android.App;
import ru.telledex.android.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.telledex.android.TestSupport.session;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String LOGIN = "ru.telledex.android.activities.mainactivity.action_login";

    private ActivityController<MainActivity> start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static Menu menu(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.left_drawer)).getMenu();
    }

    private static boolean drawerOpen(MainActivity activity) {
        // The drawer slides in computeScroll, which only drawing calls.
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
        return ((DrawerLayout) activity.findViewById(R.id.parent)).isDrawerOpen(GravityCompat.START);
    }

    private static Fragment tab(MainActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(id));
    }

    @Test
    public void withoutSessionOpensLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void merchAfterLoginOpensSendReports() throws Exception {
        session("merch", true);
        App.getInstance().getSharedPreferences(App.getInstance().getPackageName() + "_preferences", 0)
                .edit().putString("username", "ivan").commit();
        ActivityController<MainActivity> controller = start(new Intent(LOGIN));
        MainActivity activity = controller.get();
        assertEquals("Отправка отчетов", activity.getSupportActionBar().getTitle());
        assertTrue(menu(activity).findItem(R.id.tab_plan_id).isVisible());
        assertTrue(menu(activity).findItem(R.id.tab_nearby_id).isVisible());
        assertTrue(menu(activity).findItem(R.id.tab_kpi_id).isVisible());
        assertTrue(menu(activity).findItem(R.id.tab_orders).isVisible());
        assertFalse(menu(activity).findItem(R.id.tab_wall_id).isVisible());
        NavigationView drawer = (NavigationView) activity.findViewById(R.id.left_drawer);
        assertEquals("Логин: ivan", ((TextView) drawer.getHeaderView(0).findViewById(R.id.headerLogin)).getText());
        assertEquals("Telledex 5.3.1.30", ((TextView) drawer.getHeaderView(0).findViewById(R.id.appAndVersion)).getText());
        assertTrue(drawerOpen(activity));

        AlarmManager alarms = (AlarmManager) activity.getSystemService(AlarmManager.class);
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        activity = controller.recreate().get();
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        // The drawer opens by itself on the first start only.
        assertFalse(drawerOpen(start(new Intent()).get()));
    }

    @Test
    public void merchRelaunchedFromHistoryOpensPlan() throws Exception {
        session("merch", false);
        MainActivity activity = start(new Intent(LOGIN).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)).get();
        assertEquals("План", activity.getSupportActionBar().getTitle());
        assertFalse(menu(activity).findItem(R.id.tab_orders).isVisible());
    }

    @Test
    public void supervisorOpensWallWithoutChecks() throws Exception {
        session("sv", true);
        MainActivity activity = start(new Intent(LOGIN)).get();
        assertEquals("Стена", activity.getSupportActionBar().getTitle());
        for (int id : new int[]{R.id.tab_send_reports, R.id.tab_settings_id, R.id.tab_instruction, R.id.tab_plan_id}) {
            assertFalse(menu(activity).findItem(id).isVisible());
        }
        assertTrue(menu(activity).findItem(R.id.tab_orders).isVisible());
        assertTrue(shadowOf((AlarmManager) activity.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void tabsKeepTheirInstancesAndSurviveRecreation() throws Exception {
        session("merch", false);
        ActivityController<MainActivity> controller = start(new Intent());
        MainActivity activity = controller.get();
        Fragment plan = tab(activity, R.id.tab_plan_id);
        int[] tabs = {R.id.tab_nearby_id, R.id.tab_settings_id, R.id.tab_about_id, R.id.tab_feedback, R.id.tab_send_reports};
        for (int id : tabs) {
            menu(activity).performIdentifierAction(id, 0);
            activity.getSupportFragmentManager().executePendingTransactions();
            assertEquals(menu(activity).findItem(id).getTitle(), activity.getSupportActionBar().getTitle());
            assertTrue(tab(activity, id).isVisible());
        }
        assertEquals("Положение неизвестно", ((TextView) tab(activity, R.id.tab_nearby_id).getView()).getText());
        assertEquals("Неотправленных отчетов: 0", ((TextView) tab(activity, R.id.tab_send_reports).getView()).getText());
        menu(activity).performIdentifierAction(R.id.tab_plan_id, 0);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertSame(plan, tab(activity, R.id.tab_plan_id));
        assertTrue(plan.isVisible());
        assertFalse(tab(activity, R.id.tab_send_reports).isVisible());

        activity = controller.recreate().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals("План", activity.getSupportActionBar().getTitle());
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            assertEquals(String.valueOf(R.id.tab_plan_id).equals(f.getTag()), f.isVisible());
        }
    }

    @Test
    public void actionItemsOpenTheirScreens() throws Exception {
        session("merch", true);
        MainActivity activity = start(new Intent()).get();
        ShadowActivity shadow = shadowOf(activity);
        menu(activity).performIdentifierAction(R.id.tab_instruction, 0);
        assertEquals(TutorActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        menu(activity).performIdentifierAction(R.id.tab_kpi_id, 0);
        assertEquals(KpiHierarchyActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        menu(activity).performIdentifierAction(R.id.tab_orders, 0);
        Intent orders = shadow.getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("", orders.getStringExtra("user"));
        assertEquals("План", activity.getSupportActionBar().getTitle());

        activity.onNewIntent(new Intent(LOGIN));
        assertEquals(ReportUploadActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        menu(activity).performIdentifierAction(R.id.tab_send_reports, 0);
        activity.onNewIntent(new Intent(LOGIN));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void menuKeyTogglesDrawerAndBackClosesItFirst() throws Exception {
        session("merch", false);
        MainActivity activity = start(new Intent()).get();
        assertTrue(drawerOpen(activity));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(drawerOpen(activity));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        assertTrue(drawerOpen(activity));
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertFalse(drawerOpen(activity));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
