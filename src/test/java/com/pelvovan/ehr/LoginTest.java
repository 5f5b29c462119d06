package com.pelvovan.ehr;

import android.content.Intent;
import android.widget.EditText;

import com.pelvovan.ehr.Util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends StandInTest {

    @Test
    public void signInSavesTheStaffAndOpensTheDashboard() throws Exception {
        Intent started = signIn("drsmith", "clinic123");

        assertEquals(DashboardActivity.class.getName(), started.getComponent().getClassName());
        DashboardActivity dashboard = open(started);
        assertEquals("101", Constants.getSavedData(dashboard, "EnterpriseId"));
        assertEquals("3", Constants.getSavedData(dashboard, "StaffId"));
        assertEquals("D", ((android.widget.TextView) dashboard.findViewById(R.id.tvUserName)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edUserName)).setText("drsmith");
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        ((EditText) login.findViewById(R.id.edPassword)).setText("wrong");
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        login.findViewById(R.id.btnLogin).performClick();

        waitUntil(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Constants.getSavedData(login, "StaffId"));
    }
}
