/*
 * Hosts a navigation drawer whose items either switch between tab fragments in one content frame
 * or launch other screens and services. buildContentView wires the toolbar, drawer and toggle,
 * then picks the first tab from the session role or restores the saved one, and finally fills the
 * header and sets which menu items each role sees. Every tab change goes through selectItem:
 * actionModeWasChosen gets the first chance to handle the item, and otherwise the fragment tagged
 * with currentSelection is hidden and the one tagged with the new item id is shown or added.
 * currentSelection links the checked item to its fragment tag and is kept across recreation by
 * onSaveInstanceState.
 */
package ru.telledex.android.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import ru.telledex.android.App;
import ru.telledex.android.R;
import ru.telledex.android.fragments.AboutFragment;
import ru.telledex.android.fragments.MerchPlanFragment;
import ru.telledex.android.fragments.NearbyFragment;
import ru.telledex.android.fragments.ReportsUploadFragment;
import ru.telledex.android.fragments.SettingsFragment;
import ru.telledex.android.fragments.WallFragment;
import ru.telledex.android.fragments.feedback.FeedbackFragment;
import ru.telledex.android.helpers.ConfigProvider;
import ru.telledex.android.helpers.ServiceHelper;
import ru.telledex.android.models.json.Session;
import ru.telledex.android.service.NetworkService;
import ru.telledex.android.view.UnsentReportDrawerToggle;

public class MainActivity extends AbstractMainActivity {

    private DrawerLayout mDrawerLayout;
    private NavigationView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Holds the id of the item whose fragment is shown, and that id as a string is also the
     * fragment's tag. The value -1 means nothing is shown yet, so selectItem finds no fragment to
     * hide.
     */
    private int currentSelection = -1;
    private String user;
    private static final String CURRENT_SELECT = "current_selection";

    @Override
    void buildContentView(Bundle savedInstanceState, Session session) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.parent);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        mDrawerList = (NavigationView) findViewById(R.id.left_drawer);
        mDrawerList.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Picking the tab that is already shown only closes the drawer, so no fragment
                // transaction runs for it.
                if (menuItem.getItemId() == currentSelection) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    return true;
                }
                selectItem(menuItem);
                return true;
            }
        });

        mDrawerToggle = new UnsentReportDrawerToggle(
                this,
                mDrawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close,
                mDrawerList.getMenu(),
                R.id.tab_send_reports);

        // The toggle has to be the drawer listener so its indicator follows opening and closing.
        // onPostCreate then aligns it with the restored state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        int defaultTabId = R.id.tab_plan_id;
        if (savedInstanceState == null) {
            currentSelection = -1;
            if ("merch".equals(session.getRole())) {
                Intent intent = getIntent();
                // True only when the intent carries the login action and the activity was not
                // relaunched from recents. A relaunch from recents replays the old intent, and
                // without this check it would open the send-reports tab again.
                boolean isFromNotSent = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0 &&
                        ("ru.telledex.android.activities.mainactivity.action_login"
                                .equals(intent.getAction()));

                int itemId = isFromNotSent ? R.id.tab_send_reports : defaultTabId;
                selectItemUponDemand(mDrawerList.getMenu().findItem(itemId));
            } else if ("sv".equals(session.getRole())) {
                // Supervisors start on the third menu item, chosen by position and not by id, so
                // reordering the menu changes this tab. Any other role selects nothing, and
                // currentSelection stays -1.
                selectItemUponDemand(mDrawerList.getMenu().getItem(2));
            }
        } else {
            // After recreation the fragment manager re-adds every fragment that was added before,
            // and they can overlap. Hide them all first; the saved tab is shown again below.
            // getFragments() and its entries may be null, hence the checks.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction tx = fragmentManager.beginTransaction();
            if (fragmentManager.getFragments() != null) {
                for (Fragment f : fragmentManager.getFragments()) {
                    if (f != null) {
                        tx.hide(f);
                    }
                }
            }
            tx.commit();

            // The plan tab is used only when the key is missing. A saved -1 skips selection, so
            // every fragment stays hidden.
            currentSelection = savedInstanceState.getInt(CURRENT_SELECT, defaultTabId);
            if (currentSelection != -1) {
                selectItemUponDemand(mDrawerList.getMenu().findItem(currentSelection));
            }
        }

        // Kept in a field because actionModeWasChosen passes it on when it opens orders.
        user = getUserName();
        initDrawer();
        initHeader(user);
        setUpMenuVisibility(session);
    }

    private String getUserName() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Returns an empty string when no username has been stored.
        return prefs.getString("username", "");
    }

    private void initDrawer() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        // Opens the drawer only on the first launch and then stores the flag, so later launches
        // start with it closed.
        if (!preferences.getBoolean("USER_KNOWS_DRAWER", false)) {
            mDrawerLayout.openDrawer(mDrawerList);
            preferences.edit()
                    .putBoolean("USER_KNOWS_DRAWER", true)
                    .apply();
        }
    }

    /**
     * merch shows plan, nearby and KPI and schedules two background checks. sv shows the wall and
     * hides send, settings and instruction. Any other role changes only the orders item, whose
     * visibility comes from the visit config for every role.
     */
    private void setUpMenuVisibility(Session session) {
        switch (session.getRole()) {
            case "merch":
                mDrawerList.getMenu().findItem(R.id.tab_plan_id).setVisible(true);
                mDrawerList.getMenu().findItem(R.id.tab_nearby_id).setVisible(true);
                mDrawerList.getMenu().findItem(R.id.tab_kpi_id).setVisible(true);

                ServiceHelper.scheduleCheckNotSendReportsService(this);
                ServiceHelper.scheduleCheckSuspiciousApps(this);
                break;

            case "sv":
                mDrawerList.getMenu().findItem(R.id.tab_wall_id).setVisible(true);
                mDrawerList.getMenu().findItem(R.id.tab_send_reports).setVisible(false);
                mDrawerList.getMenu().findItem(R.id.tab_settings_id).setVisible(false);
                mDrawerList.getMenu().findItem(R.id.tab_instruction).setVisible(false);
                break;
        }
        mDrawerList.getMenu().findItem(R.id.tab_orders).setVisible(ConfigProvider.provideVisitConfig().isOrderAllowed());
    }

    private void initHeader(String user) {
        // Both header views are looked up in header 0, and the null checks let a header layout
        // without them pass quietly.
        TextView headerLogin = (TextView) mDrawerList.getHeaderView(0).findViewById(R.id.headerLogin);
        if (headerLogin != null) {
            headerLogin.setText(getString(R.string.nav_drawer_login, user));
        }
        TextView headerTitle = (TextView) mDrawerList.getHeaderView(0).findViewById(R.id.appAndVersion);
        if (headerTitle != null) {
            headerTitle.setText(getString(R.string.nav_drawer_version,
                    getString(R.string.app_name), "5.3.1.30"));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after restore so the drawer indicator matches whether the drawer is open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Every non-action menu item must have a case here; any other id throws.
     */
    Fragment getFragment(int menuItemId) {
        // Only selectItem calls this, and only when no fragment with the item's tag exists yet.
        // Each tab is therefore built once and then reused by hide and show.
        switch (menuItemId) {
            case R.id.tab_plan_id:
                return new MerchPlanFragment();
            case R.id.tab_nearby_id:
                NearbyFragment nearbyFragment = new NearbyFragment();

                Bundle data = new Bundle();
                // The nearby tab receives the inherited location settings under the key "DATA".
                data.putParcelable("DATA", getLocationSettings());

                nearbyFragment.setArguments(data);
                return nearbyFragment;
            case R.id.tab_settings_id:
                return new SettingsFragment();
            case R.id.tab_wall_id:
                return new WallFragment();
            case R.id.tab_about_id:
                return new AboutFragment();
            case R.id.tab_feedback:
                return new FeedbackFragment();
            case R.id.tab_send_reports:
                return new ReportsUploadFragment();
            default:
                throw new IllegalStateException("position is not supported yet : " + menuItemId);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void selectItemUponDemand(MenuItem menuItem) {
        // Programmatic selection does not pass through the NavigationView listener, so the item is
        // checked here. The item must exist in the menu, because findItem gives null for an
        // unknown id.
        menuItem.setChecked(true);
        selectItem(menuItem);
    }

    private void selectItem(MenuItem menuItem) {
        int menuItemId = menuItem.getItemId();
        // Items that launch something return before the title or currentSelection changes, so the
        // shown tab stays current.
        if (actionModeWasChosen(menuItemId)) {
            return;
        }

        getSupportActionBar().setTitle(menuItem.getTitle());

        FragmentManager fm = getSupportFragmentManager();

        // Example: going from plan to nearby hides the fragment tagged with the plan id and adds a
        // NearbyFragment tagged with the nearby id. Going back to plan shows the existing plan
        // fragment instead of building a new one.
        Fragment fragment = fm.findFragmentByTag(String.valueOf(menuItemId));

        Fragment fragmentDisplayed = fm.findFragmentByTag(String.valueOf(currentSelection));

        FragmentTransaction tx = fm.beginTransaction();

        if (fragmentDisplayed != null) {
            tx.hide(fragmentDisplayed);
        }
        if (fragment != null) {
            tx.show(fragment);
        } else {
            tx.add(R.id.content_frame, getFragment(menuItemId), String.valueOf(menuItemId));
        }

        tx.commit();

        // Updated right after the commit so that the next selection hides this fragment.
        currentSelection = menuItemId;
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /**
     * Returns true when the item is handled by starting an activity or service rather than by a
     * fragment. Instruction and logout leave the drawer as it is. Logout logs the event and sends
     * NetworkService the session-close action, and that service carries out the rest.
     */
    private boolean actionModeWasChosen(int menuItemId) {
        switch (menuItemId) {
            case R.id.tab_instruction:
                startActivity(new Intent(this, TutorActivity.class));
                return true;
            case R.id.tab_kpi_id:
                startActivity(new Intent(this, KpiHierarchyActivity.class));
                mDrawerLayout.closeDrawer(Gravity.LEFT);

                return true;
            case R.id.tab_logout_id:
                App.getAnalytics().logLogout();
                App.getInstance().startService(new Intent(App.getInstance(),
                        NetworkService.class).setAction("service.session_close"));
                return true;
            case R.id.tab_orders:
                OrderActivity.openModuleForRoute(this, OrderActivity.class, user);
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                return true;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so buildContentView can show the same tab again after recreation.
        outState.putInt(CURRENT_SELECT, currentSelection);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the hardware menu key toggles the drawer here. That key is consumed by returning
        // true, and every other key goes to the superclass.
        if (keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyUp(keyCode, event);
        }

        if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            mDrawerLayout.openDrawer(mDrawerList);

        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When the login action reaches the running activity and the send tab is not shown, the
        // upload screen opens as a separate activity instead of switching tabs.
        if ("ru.telledex.android.activities.mainactivity.action_login".equals(intent.getAction())
            && currentSelection != R.id.tab_send_reports) {
            startActivity(new Intent(this, ReportUploadActivity.class));
        }
        super.onNewIntent(intent);
    }
}
