/*
 * Robolectric tests of the sign-in screen: a correct sign-in stores the staff's ids and opens the
 * dashboard, and a wrong password leaves the staff id empty. A third test unlocks with a
 * fingerprint; its login state and start page are stored with `Constants.saveData` before the
 * screen is built, and the sensor is a shadow whose failure and success the test triggers in turn.
 */
package com.pelvovan.ehr;

import android.content.Intent;
import android.widget.EditText;

import com.pelvovan.ehr.Util.Constants;

import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends StandInTest {

    @Test
    public void signInSavesTheStaffAndOpensTheDashboard() throws Exception {
        // `signIn` returns the intent that the sign-in started.
        Intent started = signIn("drsmith", "clinic123");

        assertEquals(DashboardActivity.class.getName(), started.getComponent().getClassName());
        DashboardActivity dashboard = open(started);
        assertEquals("101", Constants.getSavedData(dashboard, "EnterpriseId"));
        assertEquals("3", Constants.getSavedData(dashboard, "StaffId"));
        // The dashboard shows only the user's initial, "D" for drsmith.
        assertEquals("D", ((TextView) dashboard.findViewById(R.id.tvUserName)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edUserName)).setText("drsmith");
        // The login button stays disabled until both the user name and the password have text.
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        ((EditText) login.findViewById(R.id.edPassword)).setText("wrong");
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        login.findViewById(R.id.btnLogin).performClick();

        waitUntil(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));
        // A failed sign-in stores no staff id, so the saved value is the empty string.
        assertEquals("", Constants.getSavedData(login, "StaffId"));
    }

    @Test
    public void fingerprintUnlockOpensTheSavedStartPage() throws Exception {
        // With authentication marked on, the login screen goes to fingerprint unlock instead of
        // the form, and "VisibleModule" names the screen to open afterwards.
        Constants.saveData(RuntimeEnvironment.getApplication(), "Authentication", "True");
        Constants.saveData(RuntimeEnvironment.getApplication(), "VisibleModule", "Schedule");
        ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        // One enrolled fingerprint and detected hardware are needed for the fingerprint path to
        // start.
        sensor.setDefaultFingerprints(1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        sensor.authenticationFails();
        waitUntil(() -> true);
        TextView label = (TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.paraLabel);
        // After a failed read, the label says so and no screen starts.
        assertEquals("Auth Failed. ", label.getText().toString());
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        sensor.authenticationSucceeds();
        Intent started = nextStarted(login);
        // The same dialog label is reused, and after a match it shows the success text.
        assertEquals("You can now access the app.", label.getText().toString());
        assertEquals(ScheduleActivity.class.getName(), started.getComponent().getClassName());
    }
}
