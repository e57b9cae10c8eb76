/*
 * Tests MainActivity's navigation for each role, using a session stored through TestSupport and
 * the drawer's NavigationView menu. The helpers select a menu item and flush fragment
 * transactions, read the toolbar title, the next started activity and a tab fragment by its id
 * tag, and draw the window repeatedly so the drawer animation settles. The tests cover the first
 * screen per role, visible menu items, scheduled alarms, tab fragments kept across switching and
 * recreation, items that open other screens or log out, and the menu and back keys.
 */
package ru.telledex.android.activities;

import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import ru.telledex.android.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.telledex.android.TestSupport.session;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * MainActivity treats this action as an arrival from login. NetworkService puts the same
     * action on its unsent-report notification.
     */
    private static final String LOGIN = "ru.telledex.android.activities.mainactivity.action_login";
    private static final KeyEvent MENU = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);

    /**
     * Stores the session before building, because MainActivity finishes at creation when no
     * session exists. setup runs creation through resume.
     */
    private static ActivityController<MainActivity> start(String role, boolean orderAllowed, Intent intent) throws Exception {
        session(role, orderAllowed);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static Menu menu(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.left_drawer)).getMenu();
    }

    /**
     * Fragment switches are committed asynchronously, so pending transactions are executed before
     * any check reads the tabs.
     */
    private static void select(MainActivity activity, int id) {
        menu(activity).performIdentifierAction(id, 0);
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    private static String title(MainActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /**
     * Returns null when nothing was started, so a check can assert that an item opened no screen.
     */
    private static String started(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /**
     * Tab fragments are tagged with the decimal text of their menu item id.
     */
    private static Fragment tab(MainActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(id));
    }

    private static boolean drawerOpen(MainActivity activity) {
        // The drawer slides in computeScroll, which only drawing calls.
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // 40 steps of 20 ms give the drawer about 800 ms of animation time.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
        return ((DrawerLayout) activity.findViewById(R.id.parent)).isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void merchAfterLoginOpensSendReports() throws Exception {
        // A merch arriving from login starts on send reports with the drawer open.
        ActivityController<MainActivity> controller = start("merch", true, new Intent(LOGIN));
        MainActivity activity = controller.get();
        assertEquals("Отправка отчетов", title(activity));
        for (int id : new int[]{R.id.tab_plan_id, R.id.tab_nearby_id, R.id.tab_kpi_id, R.id.tab_orders}) {
            assertTrue(menu(activity).findItem(id).isVisible());
        }
        assertEquals("Telledex 5.3.1.30", ((TextView) activity.findViewById(R.id.appAndVersion)).getText());
        assertTrue(drawerOpen(activity));
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        // A merch gets two alarms, and recreating the activity must not add more, so the count
        // stays at 2.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        controller.recreate();
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

        // Launched from history, the login action is ignored: the plan tab opens with the drawer
        // closed.
        activity = start("merch", true, new Intent(LOGIN).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)).get();
        assertEquals("План", title(activity));
        assertFalse(drawerOpen(activity));
    }

    @Test
    public void supervisorOpensWallWithoutChecks() throws Exception {
        // Role sv opens on the wall, hides the listed items and schedules no alarms.
        MainActivity activity = start("sv", false, new Intent(LOGIN)).get();
        assertEquals("Стена", title(activity));
        for (int id : new int[]{R.id.tab_send_reports, R.id.tab_settings_id, R.id.tab_instruction, R.id.tab_orders}) {
            assertFalse(menu(activity).findItem(id).isVisible());
        }
        assertTrue(shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        // An unknown role with no action must survive both creation and recreation without
        // throwing.
        start("other", false, new Intent()).recreate();
    }

    @Test
    public void tabsKeepTheirInstancesAndSurviveRecreation() throws Exception {
        ActivityController<MainActivity> controller = start("merch", false, new Intent());
        MainActivity activity = controller.get();
        Fragment plan = tab(activity, R.id.tab_plan_id);
        for (int id : new int[]{R.id.tab_nearby_id, R.id.tab_settings_id, R.id.tab_about_id, R.id.tab_feedback, R.id.tab_send_reports}) {
            select(activity, id);
            assertEquals(menu(activity).findItem(id).getTitle(), title(activity));
            assertFalse(tab(activity, id).isHidden());
        }
        // The nearby tab's view is a TextView that reports an unknown position.
        assertEquals("Положение неизвестно", ((TextView) tab(activity, R.id.tab_nearby_id).getView()).getText());
        select(activity, R.id.tab_plan_id);
        // Returning to plan reuses the same fragment instance and hides the tab shown before it.
        assertSame(plan, tab(activity, R.id.tab_plan_id));
        assertFalse(plan.isHidden());
        assertTrue(tab(activity, R.id.tab_send_reports).isHidden());

        activity = controller.recreate().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals("План", title(activity));
        // After recreation only the plan fragment is shown, and every other restored fragment
        // stays hidden.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            assertEquals(String.valueOf(R.id.tab_plan_id).equals(f.getTag()), !f.isHidden());
        }
    }

    @Test
    public void actionItemsOpenTheirScreens() throws Exception {
        MainActivity activity = start("merch", true, new Intent()).get();
        // Instruction, KPI and orders start activities instead of switching tabs, so the title
        // stays on the plan.
        select(activity, R.id.tab_instruction);
        assertEquals(".activities.TutorActivity", started(activity));
        select(activity, R.id.tab_kpi_id);
        assertEquals(".activities.KpiHierarchyActivity", started(activity));
        select(activity, R.id.tab_orders);
        assertEquals(".activities.OrderActivity", started(activity));
        assertEquals("План", title(activity));
        select(activity, R.id.tab_logout_id);
        // Logout asks NetworkService to close the session instead of doing it here.
        assertEquals("service.session_close", shadowOf(activity.getApplication()).getNextStartedService().getAction());

        // On the plan tab a login intent opens report upload. Once the send-reports tab is shown,
        // the same intent starts nothing.
        activity.onNewIntent(new Intent(LOGIN));
        assertEquals(".activities.ReportUploadActivity", started(activity));
        select(activity, R.id.tab_send_reports);
        activity.onNewIntent(new Intent(LOGIN));
        assertNull(started(activity));
    }

    @Test
    public void drawerShowsUnsentReportsAndFollowsMenuAndBackKeys() throws Exception {
        MainActivity activity = start("merch", false, new Intent()).get();
        activity.onBackPressed();
        assertFalse(drawerOpen(activity));
        File reports = new File(activity.getFilesDir(), "reports");
        // Two files in the reports folder count as two unsent reports, which the drawer toggle
        // shows when the drawer opens.
        assertTrue(reports.mkdirs() && new File(reports, "1").createNewFile() && new File(reports, "2").createNewFile());
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, MENU));
        assertTrue(drawerOpen(activity));
        assertEquals("Отправка отчетов (2)", menu(activity).findItem(R.id.tab_send_reports).getTitle().toString());
        // The menu key toggles the drawer, so a second press closes it.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, MENU);
        assertFalse(drawerOpen(activity));
        // With the drawer closed, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
