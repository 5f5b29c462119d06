/*
 * Tests charge posting in AddChargesActivity: picking CPT and ICD codes on its first two tabs,
 * reviewing them on the summary tab and signing. The screen is opened either from a patient
 * summary or straight from a hospital round. A listener on the shared Volley queue copies the body
 * of each queued SaveAndSign request into signed, so tests can check what was sent. The backend's
 * data shows what was kept, such as a round's code count or the staff member's picklist. Helpers
 * tap boxes by their text, switch tabs and turn the summary into header and row lines.
 */
package com.pelvovan.ehr;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.pelvovan.ehr.Application.EHRApplication;
import com.pelvovan.ehr.Util.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@Config(qualifiers = "h1500dp")
public class ChargesTest extends StandInTest {

    /**
     * The body of the last queued SaveAndSign; null until one is queued, and overwritten by each
     * later one.
     */
    private String signed;

    /** Signs in and keeps the body of the app's last SaveAndSign. */
    private void signInAndWatch() throws Exception {
        open(signIn("drsmith", "clinic123"));
        // The listener sits on the application's single queue, so it sees requests from every
        // screen queued after sign-in.
        EHRApplication.getInstance().getRequestQueue().addRequestEventListener((Request<?> r, int event) -> {
            // The URL's ending picks out sign requests, and the body bytes are decoded as UTF-8.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && r.getUrl().endsWith("SaveAndSign")) {
                try {
                    signed = new String(r.getBody(), "UTF-8");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private void settle() throws Exception {
        // An always-true condition, so this only gives pending work a pass of waitUntil.
        waitUntil(() -> true);
    }

    private AddChargesActivity fromSummary() throws Exception {
        signInAndWatch();
        GetPatientDetails summary = open(new Intent(RuntimeEnvironment.getApplication(), GetPatientDetails.class)
                .putExtra("PatientProfileId", "1001"));
        settle();
        // The summary's charge-posting entry starts AddChargesActivity, which is opened from the
        // next started intent.
        summary.findViewById(R.id.llChargePosting).performClick();
        AddChargesActivity ac = open(nextStarted(summary));
        settle();
        return ac;
    }

    private AddChargesActivity fromRound(String round, String codes) throws Exception {
        signInAndWatch();
        // The extras describe a round: its date, visit, round, hospital and department ids, how
        // many codes it already has, and fromType Rounds. After signing, that screen goes to
        // RoundsActivity.
        AddChargesActivity ac = open(new Intent(RuntimeEnvironment.getApplication(), AddChargesActivity.class)
                .putExtra("PatientProfileId", "1001").putExtra("RoundsDate", "12/01/2026")
                .putExtra("hospital_visit_id", "501").putExtra("hospital_rounds_id", round).putExtra("hospital_id", "31")
                .putExtra("codes_count", codes).putExtra("department_id", "21").putExtra("fromType", "Rounds"));
        settle();
        return ac;
    }

    private void tab(AddChargesActivity ac, int index) throws Exception {
        ((TabHost) ac.findViewById(R.id.tabHost)).setCurrentTab(index);
        settle();
    }

    /** Taps the box with that text in the shown CPT or ICD list; returns the box. */
    private static CheckBox check(AddChargesActivity ac, int list, String text) {
        RecyclerView rv = ac.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only visible boxes are compared, and the first visible box with matching text is
            // tapped and returned.
            CheckBox box = rv.getChildAt(i).findViewById(R.id.cbCPT);
            if (box.getVisibility() == View.VISIBLE && box.getText().toString().equals(text)) {
                box.performClick();
                return box;
            }
        }
        // fail throws, so the null return after it is never reached.
        fail("no " + text);
        return null;
    }

    /** The summary as shown: "# header" lines and their rows' texts. */
    private static List<String> summary(AddChargesActivity ac) {
        // The main looper is idled first so pending summary updates are on screen before rows are
        // read.
        ShadowLooper.idleMainLooper();
        RecyclerView rv = ac.findViewById(R.id.recyclerViewSummary);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView header = rv.getChildAt(i).findViewById(R.id.header_id);
            // Rows with header_id are written as "# text" and stand for CPT codes; every other row
            // takes its text from item_content, one ICD per row.
            shown.add(header != null ? "# " + header.getText() : ((TextView) rv.getChildAt(i).findViewById(R.id.item_content)).getText().toString());
        }
        return shown;
    }

    private void submit(AddChargesActivity ac) throws Exception {
        ac.findViewById(R.id.llSubmitbtn).performClick();
        settle();
    }

    private JSONObject profile() throws Exception {
        // The first staff member's profile holds the saved picklist choice, such as
        // ChargePostingPickListCPT.
        return backend.data.getJSONArray("staff").getJSONObject(0).getJSONObject("profile");
    }

    private JSONObject round(String id) throws Exception {
        JSONArray rounds = backend.data.getJSONArray("rounds");
        for (int i = 0; i < rounds.length(); i++) {
            if (rounds.getJSONObject(i).getString("hospital_visit_rounds_id").equals(id)) {
                return rounds.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void chargesPostedFromThePatientSummaryUseTheStaffsPicklists() throws Exception {
        // Saving Office Visits to the profile before the screen opens makes the CPT spinner start
        // on it.
        profile().put("ChargePostingPickListCPT", "Office Visits");
        AddChargesActivity ac = fromSummary();

        assertEquals("Brown, Emma", ((TextView) ac.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Office Visits", ((Spinner) ac.findViewById(R.id.spnCPT)).getSelectedItem());
        check(ac, R.id.recyclerViewCPT, "99213 - Office visit, established");
        tab(ac, 1);
        assertEquals("Common Diagnoses", ((Spinner) ac.findViewById(R.id.spnICD)).getSelectedItem());
        check(ac, R.id.recyclerViewICD, "I10 (Essential hypertension)");
        check(ac, R.id.recyclerViewICD, "I21.9 (Acute myocardial infarction)");
        tab(ac, 2);
        assertEquals(Arrays.asList("# 99213 - Office visit, established", "I10 (Essential hypertension)",
                "I21.9 (Acute myocardial infarction)"), summary(ac));
        submit(ac);

        assertEquals("Signed Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(ac.isFinishing());
        // ICDs fill numbered fields in the order they were picked: I10 goes to diagnosiscodes1,
        // and I21.9 to diagnosiscodes2, with its name from the parentheses in diagnosisnames2.
        JSONObject code = new JSONObject(signed).getJSONArray("icdcpt").getJSONObject(0);
        assertEquals("9011", code.getString("procedureNumber"));
        assertEquals("I10", code.getString("diagnosiscodes1"));
        assertEquals("I21.9", code.getString("diagnosiscodes2"));
        assertEquals("Acute myocardial infarction", code.getString("diagnosisnames2"));
    }

    @Test
    public void aRoundsChargeNeedsACptAndAtMostFourIcdsAndCountsItsCodes() throws Exception {
        // Round 601 starts with a code count of 0, so nothing is picked yet.
        AddChargesActivity ac = fromRound("601", "0");
        tab(ac, 2);
        // Submit checks for a CPT first and then for an ICD, showing one message each time.
        submit(ac);
        assertEquals("Please select atleast one CPT", ShadowToast.getTextOfLatestToast());
        tab(ac, 0);
        check(ac, R.id.recyclerViewCPT, "99221 - Initial hospital care");
        tab(ac, 2);
        submit(ac);
        assertEquals("Please select atleast one ICD", ShadowToast.getTextOfLatestToast());

        tab(ac, 1);
        for (String icd : new String[]{"I10 (Essential hypertension)", "I21.9 (Acute myocardial infarction)",
                "R07.9 (Chest pain, unspecified)", "E11.9 (Type 2 diabetes mellitus)"}) {
            check(ac, R.id.recyclerViewICD, icd);
        }
        // A fifth tap is refused with a toast and its box stays unchecked, so four ICDs is the
        // cap.
        CheckBox fifth = check(ac, R.id.recyclerViewICD, "J18.9 (Pneumonia, unspecified)");
        assertEquals("Maximum 4 ICDs allowed", ShadowToast.getTextOfLatestToast());
        assertFalse(fifth.isChecked());
        tab(ac, 2);
        submit(ac);

        assertEquals("Signed Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(RoundsActivity.class.getName(), nextStarted(ac).getComponent().getClassName());
        // After signing, the round's codecount is 1, matching the one CPT signed. The fourth ICD
        // picked is sent as diagnosisid4, 804.
        assertEquals("1", round("601").getString("codecount"));
        assertEquals("804", new JSONObject(signed).getJSONArray("icdcpt").getJSONObject(0).getString("diagnosisid4"));
    }

    @Test
    public void aRoundsSavedCodesAreShownAndSignedAgain() throws Exception {
        // Round 602 has two saved CPTs, and the summary shows them with their ICDs without any
        // picking.
        AddChargesActivity ac = fromRound("602", "2");

        assertEquals(Arrays.asList("# 99221 - Initial hospital care", "W19 (Unspecified fall)", "I10 (Essential hypertension)",
                "# 99231 - Subsequent hospital care", "W19 (Unspecified fall)"), summary(ac));
        submit(ac);

        assertEquals("Signed Successfully", ShadowToast.getTextOfLatestToast());
        JSONArray codes = new JSONObject(signed).getJSONArray("icdcpt");
        assertEquals(2, codes.length());
        // The second CPT signs with its own first ICD, W19, whose id is 806.
        assertEquals("9002", codes.getJSONObject(1).getString("procedureNumber"));
        assertEquals("806", codes.getJSONObject(1).getString("diagnosisid1"));
        assertEquals("2", round("602").getString("codecount"));
    }

    @Test
    public void reviewedCodesSignedAgainAfterALookAtTheIcdTabAreKept() throws Exception {
        AddChargesActivity ac = fromRound("602", "2");
        // Opening the ICD tab and going back must not drop the saved codes: both are still signed,
        // and the count stays 2.
        tab(ac, 1);
        tab(ac, 2);
        submit(ac);

        assertEquals(2, new JSONObject(signed).getJSONArray("icdcpt").length());
        assertEquals("2", round("602").getString("codecount"));
    }

    @Test
    public void anotherPicklistIsRememberedAndClearDropsThePicks() throws Exception {
        AddChargesActivity ac = fromSummary();
        check(ac, R.id.recyclerViewCPT, "99221 - Initial hospital care");
        Spinner cpt = ac.findViewById(R.id.spnCPT);
        // The touch-down comes before setSelection so the spinner counts as touched.
        // setSelection(1, false) then picks Office Visits without animating.
        cpt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        cpt.setSelection(1, false);
        waitUntil(() -> "Office Visits".equals(profile().optString("ChargePostingPickListCPT")));
        settle();
        check(ac, R.id.recyclerViewCPT, "99203 - Office visit, new patient");

        // Clear removes every CPT pick, including 99221 picked before the switch, so submit finds
        // no CPT and the second row's box is unchecked.
        ac.findViewById(R.id.llCPTClear).performClick();
        settle();
        submit(ac);

        assertEquals("Please select atleast one CPT", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) ((RecyclerView) ac.findViewById(R.id.recyclerViewCPT)).getChildAt(1).findViewById(R.id.cbCPT)).isChecked());
    }

    @Test
    public void anOfflinePickOfATouchedPicklistSaysSoTwiceAndLeavesTheScreenUsable() throws Exception {
        AddChargesActivity ac = fromSummary();
        goOffline();
        // The toast count is taken here so the check below counts only the toasts from the offline
        // pick: exactly two, ending with the connection message, with the progress dialog gone.
        int toasts = ShadowToast.shownToastCount();
        Spinner cpt = ac.findViewById(R.id.spnCPT);
        cpt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        cpt.setSelection(1, false);
        settle();

        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(Constants.pDialog.isShowing());
    }

    @Test
    public void emptyPicklistsLeaveTheScreenUsable() throws Exception {
        // The first CPT list loses its codes and the ICD lists are emptied. The progress dialog
        // must still be hidden after opening, after the tab switch and after Clear.
        backend.data.getJSONObject("charges").getJSONArray("cpt").getJSONObject(0).put("codes", new JSONArray());
        backend.data.getJSONObject("charges").put("icd", new JSONArray());
        AddChargesActivity ac = fromRound("601", "0");
        assertFalse(Constants.pDialog.isShowing());
        tab(ac, 1);
        assertFalse(Constants.pDialog.isShowing());

        ac.findViewById(R.id.llICDClear).performClick();
        assertFalse(Constants.pDialog.isShowing());
    }

    @Test
    public void codesCanBeRemovedFromTheSummary() throws Exception {
        AddChargesActivity ac = fromSummary();
        check(ac, R.id.recyclerViewCPT, "99221 - Initial hospital care");
        check(ac, R.id.recyclerViewCPT, "99231 - Subsequent hospital care");
        tab(ac, 1);
        check(ac, R.id.recyclerViewICD, "I10 (Essential hypertension)");
        check(ac, R.id.recyclerViewICD, "W19 (Unspecified fall)");
        tab(ac, 2);
        RecyclerView rv = ac.findViewById(R.id.recyclerViewSummary);
        // Removing I10 at row 1 takes it off both CPTs, as the final list shows only W19 under
        // 99231. summary then idles the looper before the header's tvheaderdash removes 99221 and
        // its rows.
        rv.getChildAt(1).findViewById(R.id.dashLine).performClick();
        summary(ac);
        rv.getChildAt(0).findViewById(R.id.tvheaderdash).performClick();

        assertEquals(Arrays.asList("# 99231 - Subsequent hospital care", "W19 (Unspecified fall)"), summary(ac));
    }
}
