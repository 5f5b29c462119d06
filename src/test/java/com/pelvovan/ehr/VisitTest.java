package com.pelvovan.ehr;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelvovan.ehr.Application.EHRApplication;
import com.pelvovan.ehr.Util.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The tall screen lets the rounds list lay out more than one card.
 * findViewHolderForAdapterPosition gives null for rows not laid out, so row(hv, 1) depends on
 * this.
 */
@Config(qualifiers = "h1500dp")
public class VisitTest extends StandInTest {

    /** Opens the patient's summary after signing in, taps Hospital Visit and waits for the load. */
    private HospitalVisitActivity visit(String patient) throws Exception {
        // The start page opened by sign-in is built and then dropped; only the patient screens are
        // used afterwards.
        open(signIn("drsmith", "clinic123"));
        GetPatientDetails summary = open(new Intent(RuntimeEnvironment.getApplication(), GetPatientDetails.class)
                .putExtra("PatientProfileId", patient));
        // The summary fills the name from a request, so a non-empty name marks it as loaded before
        // the tap.
        waitUntil(() -> text(summary, R.id.tvName).length() > 0);
        summary.findViewById(R.id.llHospitalVisit).performClick();
        HospitalVisitActivity hv = open(nextStarted(summary));
        // Beyond having no requests in flight, the screen counts as loaded only once the shared
        // Constants.pDialog is hidden.
        waitUntil(() -> !Constants.pDialog.isShowing());
        return hv;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String selected(View root, int id) {
        // The selected item is cast to String, so this only works on spinners whose items are
        // strings.
        return (String) ((Spinner) root.findViewById(id)).getSelectedItem();
    }

    /** The card of the round at that position, once the list shows it. */
    private static View row(HospitalVisitActivity hv, int position) throws Exception {
        RecyclerView list = hv.findViewById(R.id.recyclerViewRoundDetails);
        // A view holder exists only once the adapter has bound and laid out that position.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the action and waits until the rounds list has been drawn again. */
    interface Step {
        /**
         * Unlike Runnable, run may throw, so actions can call row(), which waits and can throw.
         */
        void run() throws Exception;
    }

    private static View afterReload(HospitalVisitActivity hv, Step action) throws Exception {
        RecyclerView list = hv.findViewById(R.id.recyclerViewRoundDetails);
        // The old adapter is kept by identity. A reload is seen when the list holds a different
        // adapter object, not when contents change.
        RecyclerView.Adapter old = list.getAdapter();
        action.run();
        waitUntil(() -> list.getAdapter() != old);
        // Returns the new first card, because views from the replaced adapter no longer belong to
        // the list.
        return row(hv, 0);
    }

    private JSONObject round(String id) throws Exception {
        JSONObject found = null;
        for (int i = 0; i < backend.data.getJSONArray("rounds").length(); i++) {
            JSONObject r = backend.data.getJSONArray("rounds").getJSONObject(i);
            // Every round is scanned and the last one with that id is kept. A missing id, as after
            // a delete, gives null.
            found = r.getString("hospital_visit_rounds_id").equals(id) ? r : found;
        }
        return found;
    }

    private static void touchAndPick(View row, int spinner, int position) {
        Spinner s = row.findViewById(spinner);
        // A touch-down reaches the spinner before the selection, as a finger would. setSelection
        // with animate false then changes the item at once.
        s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        s.setSelection(position, false);
    }

    @Test
    public void showsTheVisitAndItsRounds() throws Exception {
        HospitalVisitActivity hv = visit("1001");

        // For patient 1001 the visit was admitted two days ago and is not discharged. Today's
        // round is unsigned with its buttons shown, and the round at position 1 is signed and
        // locked.
        assertEquals("Observation after fall", text(hv, R.id.edComment));
        assertEquals("East 204", text(hv, R.id.edFloor));
        assertTrue(((android.widget.RadioButton) hv.findViewById(R.id.radioIn)).isChecked());
        assertEquals(day(-2, "MM/dd/yyyy"), text(hv, R.id.tvAdmitCalendar));
        assertEquals("", text(hv, R.id.tvDischargeCalendar));
        View screen = hv.getWindow().getDecorView();
        assertEquals("General Hospital", selected(screen, R.id.spnHospital));
        assertEquals("Smith, John", selected(screen, R.id.spnProvider));
        assertEquals("Patel, Anita", selected(screen, R.id.spnReferring));
        assertEquals("Clinical", selected(screen, R.id.spnFolder));
        assertEquals("Family Medicine", selected(screen, R.id.spnDept));
        View today = row(hv, 0);
        assertEquals(day(0, "MM/dd/yyyy"), ((TextView) today.findViewById(R.id.tvRoundsDate)).getText().toString());
        assertEquals("Seen(Face-to-Face)", selected(today, R.id.spnStatusList));
        assertEquals(View.VISIBLE, today.findViewById(R.id.llbtn).getVisibility());
        View signed = row(hv, 1);
        assertEquals("Smith, John", ((TextView) signed.findViewById(R.id.tvSignedByName)).getText().toString());
        assertFalse(signed.findViewById(R.id.edCommands).isEnabled());
    }

    @Test
    public void aPatientWithNoVisitGetsTheDefaultsAndNoRounds() throws Exception {
        HospitalVisitActivity hv = visit("1004");

        View screen = hv.getWindow().getDecorView();
        // With no visit, the provider and department spinners still get values, Smith, John and
        // Cardiology, and the empty rounds list is hidden.
        assertEquals("Smith, John", selected(screen, R.id.spnProvider));
        assertEquals("Cardiology", selected(screen, R.id.spnDept));
        assertEquals(View.GONE, hv.findViewById(R.id.recyclerViewRoundDetails).getVisibility());
    }

    @Test
    public void theAllBoxListsEveryDoctorForTheSavedEnterprise() throws Exception {
        // Changing enterpriseid before sign-in makes the All request carry 202 in both
        // EnterpriseId and CompanyId.
        backend.data.getJSONArray("staff").getJSONObject(0).put("enterpriseid", "202");
        HospitalVisitActivity hv = visit("1001");
        List<String> urls = new ArrayList<>();
        // The listener is added after the visit has loaded, so urls holds only requests from the
        // tick, with its first request at index 0.
        EHRApplication.getInstance().getRequestQueue().addRequestFinishedListener(
                (com.android.volley.RequestQueue.RequestFinishedListener<Object>) r -> urls.add(r.getUrl()));

        hv.findViewById(R.id.cball).performClick();
        Spinner referring = hv.findViewById(R.id.spnReferring);
        // Ticking All grows the referring list to four doctors, while the earlier pick, Patel,
        // Anita, stays selected.
        waitUntil(() -> referring.getCount() == 4);

        assertEquals("Okafor, Grace", referring.getItemAtPosition(3));
        assertEquals("Patel, Anita", referring.getSelectedItem());
        assertTrue(urls.get(0), urls.get(0).contains("EnterpriseId=202&CompanyId=202&"));
    }

    @Test
    public void reTickingAllListsEachDoctorOnce() throws Exception {
        HospitalVisitActivity hv = visit("1001");
        // Three clicks toggle All on, off and on. The count staying at four shows that doctors are
        // not added again on each tick.
        for (int i = 0; i < 3; i++) {
            hv.findViewById(R.id.cball).performClick();
            // With a condition that is always true, this only waits for the requests in flight to
            // finish.
            waitUntil(() -> true);
        }

        assertEquals(4, ((Spinner) hv.findViewById(R.id.spnReferring)).getCount());
    }

    @Test
    public void aRoundEditAfterTickingAllIsSaved() throws Exception {
        HospitalVisitActivity hv = visit("1001");
        hv.findViewById(R.id.cball).performClick();
        waitUntil(() -> true);
        ((TextView) row(hv, 0).findViewById(R.id.edCommands)).setText("Walking with aid");
        // A save from row 0 made after ticking All must still reach round 601 in the backend.
        afterReload(hv, () -> row(hv, 0).findViewById(R.id.btnDone).performClick());

        assertEquals("Walking with aid", round("601").getString("comments"));
    }

    @Test
    public void pickedDatesBoundTheRoundsWhenTheListReloads() throws Exception {
        HospitalVisitActivity hv = visit("1001");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        for (int id : new int[]{R.id.tvAdmitCalendar, R.id.tvDischargeCalendar}) {
            hv.findViewById(id).performClick();
            // Each picker is set to yesterday and confirmed with its OK button. Idling the looper
            // runs the date callback before the label is read.
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // A picked date shows as M/d/yyyy, without leading zeros, unlike the MM/dd/yyyy of
            // loaded dates.
            assertEquals(day(-1, "M/d/yyyy"), text(hv, id));
        }

        // The first click turns All on and its load must settle. The second, inside afterReload,
        // causes the reload that is checked: only rounds within the picked dates remain, so just
        // yesterday's shows.
        hv.findViewById(R.id.cball).performClick();
        waitUntil(() -> !Constants.pDialog.isShowing());
        View only = afterReload(hv, () -> hv.findViewById(R.id.cball).performClick());

        assertEquals(1, ((RecyclerView) hv.findViewById(R.id.recyclerViewRoundDetails)).getAdapter().getItemCount());
        assertEquals(day(-1, "MM/dd/yyyy"), ((TextView) only.findViewById(R.id.tvRoundsDate)).getText().toString());
    }

    @Test
    public void editsOfARoundAreSavedAndShownAfterTheReload() throws Exception {
        HospitalVisitActivity hv = visit("1001");
        View row = row(hv, 0);
        ((TextView) row.findViewById(R.id.edCommands)).setText("Walking with aid");
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnDone).getVisibility());

        row = afterReload(hv, () -> row(hv, 0).findViewById(R.id.btnDone).performClick());
        // Each returned card goes into a final local because the lambdas need an effectively final
        // view while row is reassigned.
        final View provider = row;
        // Provider position 2 is Garcia, Luis, saved as doctorid 13. Status position 3 is
        // Seen(Teaching), saved as status 3.
        row = afterReload(hv, () -> touchAndPick(provider, R.id.spnProvider, 2));
        final View status = row;
        row = afterReload(hv, () -> touchAndPick(status, R.id.spnStatusList, 3));
        final View documented = row;
        // Ticking the documented box is saved as documentation 1.
        row = afterReload(hv, () -> documented.findViewById(R.id.cbDocum).performClick());

        assertEquals("Walking with aid", ((TextView) row.findViewById(R.id.edCommands)).getText().toString());
        assertEquals("Garcia, Luis", selected(row, R.id.spnProvider));
        assertEquals("Seen(Teaching)", selected(row, R.id.spnStatusList));
        assertTrue(((android.widget.CheckBox) row.findViewById(R.id.cbDocum)).isChecked());
        JSONObject saved = round("601");
        assertEquals("13", saved.getString("doctorid"));
        assertEquals("3", saved.getString("status"));
        assertEquals("1", saved.getString("documentation"));
    }

    @Test
    public void signingOffMakesTheRoundReadOnlyWithTheSigner() throws Exception {
        HospitalVisitActivity hv = visit("1001");
        // Tapping sign opens a confirmation dialog, and its positive button sends the sign-off.
        // The reload that follows shows the round read-only.
        View row = afterReload(hv, () -> {
            row(hv, 0).findViewById(R.id.llSignbtn).performClick();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });

        assertEquals("Signed Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row.findViewById(R.id.lltxt).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.llbtn).getVisibility());
        assertEquals("Smith, John", ((TextView) row.findViewById(R.id.tvSignedByName)).getText().toString());
        assertFalse(row.findViewById(R.id.spnStatusList).isEnabled());
        // The backend round records signer 3, while the card shows the name Smith, John.
        assertEquals("3", round("601").getString("signedby"));
    }

    @Test
    public void aRoundNotSeenYetCannotBeSigned() throws Exception {
        HospitalVisitActivity hv = visit("1003");

        // Patient 1003's first round is not yet seen, so its sign button stays disabled.
        assertFalse(row(hv, 0).findViewById(R.id.llSignbtn).isEnabled());
    }

    @Test
    public void deletingTheVisitReloadsTheScreenWithoutIt() throws Exception {
        HospitalVisitActivity hv = visit("1001");
        // Confirming the wrong-entry button on a round deletes the whole visit. The screen then
        // reloads as for a patient with none, so the rounds list going hidden marks the end.
        row(hv, 0).findViewById(R.id.llwrong).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> hv.findViewById(R.id.recyclerViewRoundDetails).getVisibility() == View.GONE);

        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
        // After the delete the form fields are empty, the spinners fall back to two hospitals and
        // three departments, and round 601 is gone from the backend.
        assertEquals("", text(hv, R.id.edComment));
        assertEquals("", text(hv, R.id.tvAdmitCalendar));
        assertEquals(2, ((Spinner) hv.findViewById(R.id.spnHospital)).getCount());
        assertEquals(3, ((Spinner) hv.findViewById(R.id.spnDept)).getCount());
        assertEquals(null, round("601"));
    }

    @Test
    public void aVisitThatCannotFinishLoadingLeavesTheScreenUsable() throws Exception {
        // Three failed loads must each leave the progress dialog closed: a visit without
        // category_id, an empty category list, and no network.
        backend.data.getJSONArray("visits").getJSONObject(0).remove("category_id");
        visit("1001");
        assertFalse(Constants.pDialog.isShowing());

        backend.data.put("categories", new JSONArray());
        visit("1004");
        assertFalse(Constants.pDialog.isShowing());

        goOffline();
        // While offline, the activity is opened directly rather than through visit(), and it
        // reports the failure by toast.
        open(new Intent(RuntimeEnvironment.getApplication(), HospitalVisitActivity.class).putExtra("PatientProfileId", "1004"));
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(Constants.pDialog.isShowing());
    }

    @Test
    public void theCptIcdScreenHasItsThreeTabs() throws Exception {
        HospitalVisitActivity hv = visit("1001");
        // Tapping CPT details starts CPTICDActivity. Its TabHost runs with real tabs because of
        // the RealTabHost shadow in StandInTest.
        hv.findViewById(R.id.llCPTDetails).performClick();
        CPTICDActivity codes = open(nextStarted(hv));
        TabHost tabs = codes.findViewById(R.id.tabHost);

        // The tabs run Selected, CPT, ICD in that order. The submit bar shows on Selected and is
        // gone on ICD, while each search tab shows its own search bar.
        assertEquals("Selected", tabs.getCurrentTabTag());
        assertEquals(View.VISIBLE, codes.findViewById(R.id.llSubmitbtn).getVisibility());
        tabs.setCurrentTab(1);
        assertEquals("CPT", tabs.getCurrentTabTag());
        assertEquals(View.VISIBLE, codes.findViewById(R.id.llcptSearch).getVisibility());
        tabs.setCurrentTab(2);
        assertEquals("ICD", tabs.getCurrentTabTag());
        assertEquals(View.VISIBLE, codes.findViewById(R.id.llicdSearch).getVisibility());
        assertEquals(View.GONE, codes.findViewById(R.id.llSubmitbtn).getVisibility());
    }
}
