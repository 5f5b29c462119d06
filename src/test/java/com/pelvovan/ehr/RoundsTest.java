package com.pelvovan.ehr;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RoundsTest extends StandInTest {

    /** Signs in, opens the rounds from the dashboard's bottom bar and waits for that many rows. */
    private RoundsActivity rounds(int rows) throws Exception {
        DashboardActivity dashboard = open(signIn("drsmith", "clinic123"));
        dashboard.findViewById(R.id.menu_hospital).performClick();
        RoundsActivity rounds = open(nextStarted(dashboard));
        return shows(rounds, rows);
    }

    private static RoundsActivity shows(RoundsActivity rounds, int rows) throws Exception {
        waitUntil(() -> rounds.recyclerViewRoundDetails.getAdapter() != null
                && rounds.recyclerViewRoundDetails.getAdapter().getItemCount() == rows
                && rounds.recyclerViewRoundDetails.getVisibility() == View.VISIBLE);
        return rounds;
    }

    /** The shown row of that rounds id (or no-visit id), laid out. */
    private static RoundsActivity.RoundListAdapter.ViewHolder row(RoundsActivity rounds, String id) {
        RecyclerView list = rounds.recyclerViewRoundDetails;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        for (int i = 0; i < rounds.roundsArrayList.size(); i++) {
            if (id.equals(rounds.roundsArrayList.get(i).getHospital_visit_rounds_id())
                    || id.equals(rounds.roundsArrayList.get(i).getHospital_visit_id_Ban())) {
                return (RoundsActivity.RoundListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError("no row " + id);
    }

    /** Picks an item as a person would: touch, then select. */
    private static void pick(Spinner spinner, int position) {
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        spinner.setSelection(position);
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("MM/dd/yyyy").format(c.getTime());
    }

    @Test
    public void todaysRoundsFollowTheSavedHospitalAndRefresh() throws Exception {
        backend.data.getJSONArray("staff").getJSONObject(0).getJSONObject("profile").put("MobileScheduleHospId", "31");
        RoundsActivity rounds = rounds(2);

        assertEquals("General Hospital", rounds.tvHospital.getText().toString());
        assertEquals(day(0), rounds.tvFromDate.getText().toString());
        RoundsActivity.RoundListAdapter.ViewHolder row = row(rounds, "601");
        assertEquals("Brown, Emma", row.tvpat_Name.getText().toString());
        assertEquals("Smith, John", row.spnProvider.getSelectedItem());
        assertEquals("Seen(Face-to-Face)", row.spnStatusList.getSelectedItem());
        assertEquals("Stable", row.edCommands.getText().toString());

        backend.data.getJSONArray("rounds").getJSONObject(0).put("comments", "Walking");
        rounds.imgRefresh.performClick();
        waitUntil(() -> "Walking".equals(row(shows(rounds, 2), "601").edCommands.getText().toString()));
    }

    @Test
    public void chargesOpenWithTheRowsExtras() throws Exception {
        backend.data.getJSONArray("rounds").getJSONObject(0).put("codecount", "2");
        RoundsActivity rounds = rounds(4);
        RoundsActivity.RoundListAdapter.ViewHolder row = row(rounds, "601");
        assertEquals("Update Charges", row.tvAddCharges.getText().toString());

        row.llAddChargesbtn.performClick();
        Intent charges = nextStarted(rounds);
        assertEquals(AddChargesActivity.class.getName(), charges.getComponent().getClassName());
        assertEquals("1001 " + day(0) + " 501 601 31 2 21 Rounds", String.join(" ",
                charges.getStringExtra("PatientProfileId"), charges.getStringExtra("RoundsDate"),
                charges.getStringExtra("hospital_visit_id"), charges.getStringExtra("hospital_rounds_id"),
                charges.getStringExtra("hospital_id"), charges.getStringExtra("codes_count"),
                charges.getStringExtra("department_id"), charges.getStringExtra("fromType")));
    }

    @Test
    public void guarantorFormOffersItsChoicesAndCloses() throws Exception {
        RoundsActivity rounds = rounds(4);
        rounds.llGuarantor.performClick();
        GuarantorRoundsActivity form = open(nextStarted(rounds));

        assertEquals(13, ((Spinner) form.findViewById(R.id.spnMonth)).getCount());
        assertEquals(32, ((Spinner) form.findViewById(R.id.spnDate)).getCount());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1968, ((Spinner) form.findViewById(R.id.spnYear)).getCount());
        Spinner gender = form.findViewById(R.id.spnGender);
        assertEquals("Female", gender.getItemAtPosition(2));
        assertFalse(((android.widget.ArrayAdapter<?>) gender.getAdapter()).isEnabled(0));
        form.findViewById(R.id.llCancel).performClick();
        assertTrue(form.isFinishing());
    }
}
