package com.pelvovan.ehr;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import com.pelvovan.ehr.Util.Constants;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SettingsTest extends StandInTest {

    /**
     * Selecting the settings item makes the dashboard start another activity, which nextStarted
     * waits for.
     */
    private SettingActivity openSettings() throws Exception {
        DashboardActivity dashboard = open(signIn("drsmith", "clinic123"));
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menu_settings);
        return open(nextStarted(dashboard));
    }

    /**
     * Saves are read from the profile of the first staff entry in the backend data.
     */
    private JSONObject profile() throws Exception {
        return backend.data.getJSONArray("staff").getJSONObject(0).getJSONObject("profile");
    }

    @Test
    public void refreshIntervalIsLoadedAndSaved() throws Exception {
        SettingActivity settings = openSettings();
        EditText interval = (EditText) settings.findViewById(R.id.edScheduleTime);
        // The field is filled from the profile, so the test waits until the loaded value 5 shows.
        waitUntil(() -> interval.getText().toString().equals("5"));

        interval.setText("15");
        settings.findViewById(R.id.llDonebtn).performClick();
        waitUntil(() -> profile().getString("mobileScheduleRefresh").equals("15"));
    }

    @Test
    public void defaultStartPageIsSavedAndFollowedAtTheNextSignIn() throws Exception {
        SettingActivity settings = openSettings();
        assertEquals("Rounds", Constants.getSavedData(settings, "VisibleModule"));

        ((SwitchCompat) settings.findViewById(R.id.switchDefaultSchedule)).setChecked(true);
        // Turning the switch on saves page 0 to the profile and Schedule locally, replacing
        // Rounds. A fresh sign-in then opens ScheduleActivity.
        waitUntil(() -> profile().getString("MobileDefaultPage").equals("0"));
        assertEquals("Schedule", Constants.getSavedData(settings, "VisibleModule"));
        assertEquals(ScheduleActivity.class.getName(), signIn("drsmith", "clinic123").getComponent().getClassName());
    }

    @Test
    public void fingerprintSignInIsTurnedOnAndOff() throws Exception {
        SettingActivity settings = openSettings();
        SwitchCompat fingerprint = (SwitchCompat) settings.findViewById(R.id.switchFingerPrint);
        fingerprint.setChecked(true);
        assertEquals("True", Constants.getSavedData(settings, "Authentication"));
        fingerprint.setChecked(false);
        assertEquals("False", Constants.getSavedData(settings, "Authentication"));
    }
}
