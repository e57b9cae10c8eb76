/*
 * Extends the drawer toggle so that each opening of the drawer refreshes one menu item's title
 * with the current count from ServiceHelper.
 */
package ru.telledex.android.view;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import ru.telledex.android.helpers.ServiceHelper;

/** On opening the drawer, the item's title shows the number of unsent reports when there are any. */
public class UnsentReportDrawerToggle extends ActionBarDrawerToggle {

    private final Activity activity;
    private final MenuItem item;
    private final CharSequence title;

    public UnsentReportDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                    int openDrawerContentDescRes, int closeDrawerContentDescRes,
                                    Menu menu, int itemId) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
        // The item must exist in the menu, because findItem returns null otherwise and the next
        // line fails.
        item = menu.findItem(itemId);
        // The original title is kept so that each count is appended to it rather than to an
        // earlier count. A count of 2 gives the title followed by " (2)".
        title = item.getTitle();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        int count = ServiceHelper.getNotSentReportCount(activity);
        item.setTitle(count > 0 ? title + " (" + count + ")" : title);
    }
}
