/*
 * Robolectric tests of the shared navigation: the bottom bar and the side menu each start the
 * screen for the chosen item, from the dashboard and from settings. Logout asks for confirmation,
 * then starts the login screen and finishes the current one. The private helpers make a selection
 * and return the intent it started.
 */
package com.pelvovan.ehr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NavigationTest extends StandInTest {

    /**
     * Returns the class name of the intent's target component.
     */
    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Selects a bottom-bar item and returns the intent that this started.
     */
    private static Intent tab(Activity screen, int item) throws Exception {
        ((BottomNavigationView) screen.findViewById(R.id.bottomNavigation)).setSelectedItemId(item);
        return nextStarted(screen);
    }

    /**
     * The side menu must be opened before an item in it can be clicked.
     */
    private static Intent side(Activity screen, int item) throws Exception {
        screen.findViewById(R.id.imgSideMenu).performClick();
        screen.findViewById(item).performClick();
        return nextStarted(screen);
    }

    @Test
    public void bottomNavigationOpensEachScreen() throws Exception {
        DashboardActivity dashboard = open(signIn("drsmith", "clinic123"));
        assertEquals(ScheduleActivity.class.getName(), target(tab(dashboard, R.id.menu_schedule)));
        assertEquals(RoundsActivity.class.getName(), target(tab(dashboard, R.id.menu_hospital)));
        SettingActivity settings = open(tab(dashboard, R.id.menu_settings));
        // The search item on settings leads back to the dashboard, so search is the dashboard
        // screen.
        assertEquals(DashboardActivity.class.getName(), target(tab(settings, R.id.menu_search)));
    }

    @Test
    public void sideMenuOpensEachScreen() throws Exception {
        DashboardActivity dashboard = open(signIn("drsmith", "clinic123"));
        assertEquals(ScheduleActivity.class.getName(), target(side(dashboard, R.id.llCalenderIcon)));
        SettingActivity settings = open(side(dashboard, R.id.llSettingIcon));
        assertEquals(DashboardActivity.class.getName(), target(side(settings, R.id.llSearchIcon)));
    }

    @Test
    public void logoutAsksThenReturnsToSignIn() throws Exception {
        DashboardActivity dashboard = open(signIn("drsmith", "clinic123"));
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menu_logout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the dialog's positive button leads to login; the dashboard is finished so it is not
        // left behind.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), target(nextStarted(dashboard)));
        assertTrue(dashboard.isFinishing());

        // The patient list is opened directly with an empty "result" array as its "response"
        // extra, so no search is needed to check its side-menu logout.
        PatientDetails list = open(new Intent(dashboard, PatientDetails.class).putExtra("response", "{\"result\":[]}"));
        list.findViewById(R.id.imgSideMenu).performClick();
        list.findViewById(R.id.llLogoutIcon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), target(nextStarted(list)));
    }
}
