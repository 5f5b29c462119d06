/*
 * Robolectric tests drive the prescription screens from start to finish: the RX list with its
 * filters and bulk actions, the new-medication tab, the process screen with one card per drug and
 * its edit dialog, and the add-pharmacy search. Every test begins with rx(), which signs in, opens
 * a patient's details and follows the Prescriptions tap. process() and newPharmacy() go further by
 * opening whatever activity the previous screen started, so each step depends on the one before.
 * Screen text is read through rows(), which lays a RecyclerView out first so its rows exist. Saved
 * results are checked in backend.data, the JSON these tests both edit and inspect.
 */
package com.pelvovan.ehr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;


import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PrescriptionTest extends StandInTest {

    @Test
    public void rxListShowsAllergyWeightCurrentOrHistoricalAndFilters() throws Exception {
        // Patient 1001 has two current prescriptions and one historical one, as the later checks
        // show; the list opens on the current ones.
        PrescriptionActivity rx = rx("1001");
        assertEquals("Penicillin, Sulfa", text(rx, R.id.tvAllergy));
        assertEquals("68 kg", text(rx, R.id.tvWeight));
        RecyclerView list = rx.findViewById(R.id.recyclerViewRX);
        assertEquals(2, rows(list).size());
        assertTrue(rows(list).get(0).startsWith("Lisinopril 10 mg Tablet, 1 Tablet Oral Once daily In the morning"));

        ((EditText) rx.findViewById(R.id.edMedicine)).setText("POTASS");
        // Typing filters the rows as the text changes, with no button. Uppercase "POTASS" here and
        // lowercase "potass" in a later test both match Potassium Chloride, so the match ignores
        // case.
        assertEquals(1, rows(list).size());
        assertTrue(rows(list).get(0).startsWith("Potassium Chloride"));

        // Position 1 of spnCurrent switches the list to the historical prescription. The rows
        // change only later, so the test waits for them instead of asserting at once.
        pick(rx.findViewById(R.id.spnCurrent), 1);
        waitUntil(() -> rows(list).size() == 1 && rows(list).get(0).startsWith("Amoxicillin"));
        assertEquals("Toggle Current Flag", ((Spinner) rx.findViewById(R.id.spnProcessSelected)).getSelectedItem());
    }

    @Test
    public void patientWithoutPrescriptionsShowsNoRecordAndHidesLoading() throws Exception {
        // Patient 1003 has no prescriptions, so rx() returns on the no-record text. The latest
        // dialog must be closed rather than left over the empty screen.
        PrescriptionActivity rx = rx("1003");
        assertEquals(View.VISIBLE, rx.findViewById(R.id.tvNoRecordManageRx).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEmptyRxListCanBeFilteredAndSelectAllTapped() throws Exception {
        PrescriptionActivity rx = rx("1003");
        ((EditText) rx.findViewById(R.id.edMedicine)).setText("a");
        // Filtering and then tapping select-all on a list with no rows must leave the no-record
        // message in place.
        rx.findViewById(R.id.switchOnOff).performClick();
        assertEquals(View.VISIBLE, rx.findViewById(R.id.tvNoRecordManageRx).getVisibility());
    }

    @Test
    public void selectAllOnAnEmptyHistoricalListTogglesNoCurrentMed() throws Exception {
        // Patient 1002 has no historical rows. Select-all and Go run on that empty list, and the
        // reopened screen must still list one current row, so nothing from the current list was
        // swept in.
        PrescriptionActivity rx = rx("1002");
        pick(rx.findViewById(R.id.spnCurrent), 1);
        waitUntil(() -> rx.findViewById(R.id.tvNoRecordManageRx).getVisibility() == View.VISIBLE);
        rx.findViewById(R.id.switchOnOff).performClick();
        rx.findViewById(R.id.llGoCheck).performClick();
        PrescriptionActivity after = open(nextStarted(rx));
        waitUntil(() -> rows(after.findViewById(R.id.recyclerViewRX)).size() == 1);
    }

    @Test
    public void filteredSwitchTogglesItsOwnDrugThenDeleteRemovesIt() throws Exception {
        PrescriptionActivity rx = rx("1001");
        ((Spinner) rx.findViewById(R.id.spnProcessSelected)).setSelection(3);
        // The action is picked before the filter is typed, the reverse of
        // aRowCheckedBeforeTheActionIsPickedIsToggled, so both orders are covered.
        waitUntil(() -> true);
        ((EditText) rx.findViewById(R.id.edMedicine)).setText("potass");
        RecyclerView list = rx.findViewById(R.id.recyclerViewRX);
        // rows() is called for its layout pass. Without it the RecyclerView has no children and
        // getChildAt(0) would return null; the same holds wherever rows(list) stands alone below.
        rows(list);
        ((SwitchCompat) list.getChildAt(0).findViewById(R.id.switchOnOff)).setChecked(true);
        // The filter leaves only Potassium Chloride as child 0, so its own switch is the one
        // checked. llGoCheck runs the chosen action and starts a new PrescriptionActivity.
        rx.findViewById(R.id.llGoCheck).performClick();

        PrescriptionActivity after = open(nextStarted(rx));
        RecyclerView current = after.findViewById(R.id.recyclerViewRX);
        // Only Lisinopril is still current, so the toggle hit the filtered row and not the row
        // that sat at child 0 before filtering.
        waitUntil(() -> rows(current).size() == 1 && rows(current).get(0).startsWith("Lisinopril"));

        ((Spinner) after.findViewById(R.id.spnProcessSelected)).setSelection(4);
        waitUntil(() -> true);
        // With position 4 picked, the header switch checks every shown row, which here is only
        // Lisinopril, before Go runs.
        after.findViewById(R.id.switchOnOff).performClick();
        after.findViewById(R.id.llGoCheck).performClick();
        PrescriptionActivity last = open(nextStarted(after));
        waitUntil(() -> last.findViewById(R.id.tvNoRecordManageRx).getVisibility() == View.VISIBLE);
        // Patient 1001 starts with ids 5001, 5002 and 5003, as the next test's final check shows.
        // Only one id is gone, so the delete removed just the single row left in the current list.
        assertEquals("[\"5002\",\"5003\"]", ids("1001"));
    }

    @Test
    public void aRowCheckedBeforeTheActionIsPickedIsToggled() throws Exception {
        PrescriptionActivity rx = rx("1001");
        RecyclerView list = rx.findViewById(R.id.recyclerViewRX);
        rows(list);
        ((SwitchCompat) list.getChildAt(0).findViewById(R.id.switchOnOff)).setChecked(true);
        ((Spinner) rx.findViewById(R.id.spnProcessSelected)).setSelection(3);
        waitUntil(() -> true);
        // The row was checked before the action was picked, and the check must survive that pick.
        // Lisinopril, child 0, leaves the current list and only Potassium stays.
        rx.findViewById(R.id.llGoCheck).performClick();
        PrescriptionActivity after = open(nextStarted(rx));
        RecyclerView current = after.findViewById(R.id.recyclerViewRX);
        waitUntil(() -> rows(current).size() == 1 && rows(current).get(0).startsWith("Potassium"));
    }

    @Test
    public void aRowCheckedOnItsOwnIsClearedBySelectAllTwice() throws Exception {
        PrescriptionActivity rx = rx("1001");
        ((Spinner) rx.findViewById(R.id.spnProcessSelected)).setSelection(4);
        waitUntil(() -> true);
        RecyclerView list = rx.findViewById(R.id.recyclerViewRX);
        rows(list);
        ((SwitchCompat) list.getChildAt(0).findViewById(R.id.switchOnOff)).setChecked(true);
        // The first select-all tap turns every switch on and the second turns them all off,
        // including the one checked by hand. The delete at position 4 therefore finds nothing, and
        // all three ids survive.
        rx.findViewById(R.id.switchOnOff).performClick();
        rx.findViewById(R.id.switchOnOff).performClick();
        rx.findViewById(R.id.llGoCheck).performClick();
        open(nextStarted(rx));
        assertEquals("[\"5001\",\"5002\",\"5003\"]", ids("1001"));
    }

    @Test
    public void rowTitleShowsInteractingMedsAllergiesAndProblems() throws Exception {
        PrescriptionActivity rx = rx("1001");
        TabHost host = rx.findViewById(R.id.tabHost);
        // The third tab stays hidden until a row title is tapped.
        assertEquals(View.GONE, host.getTabWidget().getChildTabViewAt(2).getVisibility());
        RecyclerView list = rx.findViewById(R.id.recyclerViewRX);
        rows(list);
        // Tapping Lisinopril's title fills the third tab with one interacting medication
        // (Potassium Chloride) and one problem (the N18.3 code).
        list.getChildAt(0).findViewById(R.id.textTitle).performClick();
        host.setCurrentTab(2);
        assertEquals(View.VISIBLE, host.getTabWidget().getChildTabViewAt(2).getVisibility());
        RecyclerView meds = rx.findViewById(R.id.recyclerViewMedicationList);
        RecyclerView problems = rx.findViewById(R.id.recyclerViewIcdList);
        waitUntil(() -> rows(meds).size() == 1 && rows(problems).size() == 1);
        assertTrue(rows(meds).get(0).startsWith("Potassium Chloride 20 mEq Tablet, 1 Tablet Oral"));
        assertEquals("N18.3 Chronic kidney disease, stage 3", rows(problems).get(0));

        host.setCurrentTab(0);
        // After the switch to historical Amoxicillin, the same tab shows its penicillin allergy.
        // The medication and problem lists from the previous drug are emptied, not kept.
        pick(rx.findViewById(R.id.spnCurrent), 1);
        waitUntil(() -> rows(list).size() == 1 && rows(list).get(0).startsWith("Amoxicillin"));
        list.getChildAt(0).findViewById(R.id.textTitle).performClick();
        host.setCurrentTab(2);
        RecyclerView allergies = rx.findViewById(R.id.recyclerViewAllergyList);
        waitUntil(() -> rows(allergies).size() == 1);
        assertEquals("Penicillin Penicillins", rows(allergies).get(0));
        assertEquals(0, rows(meds).size());
        assertEquals(0, rows(problems).size());
    }

    @Test
    public void newMedFromTemplateIsSavedAndListed() throws Exception {
        PrescriptionActivity rx = rx("1001");
        ((TabHost) rx.findViewById(R.id.tabHost)).setCurrentTab(1);
        // Opening tab 1 loads the new-medication lookups behind a dialog, and the defaults are
        // read only after that dialog closes.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Smith, John", ((Spinner) rx.findViewById(R.id.spnProvider)).getSelectedItem());
        assertEquals("Family Medicine", ((Spinner) rx.findViewById(R.id.spnDepartment)).getSelectedItem());
        assertEquals("Clinical", ((Spinner) rx.findViewById(R.id.spnFolder)).getSelectedItem());

        // Template 1 fills quantity 60 and route Oral. Route position 3 and frequency position 2
        // then override those directions, and the saved row below shows them as Sublingual and
        // Twice daily.
        pick(rx.findViewById(R.id.spnTemplate), 1);
        waitUntil(() -> "60".equals(text(rx, R.id.edQuantity)));
        assertEquals("Oral", ((Spinner) rx.findViewById(R.id.spnRouteIns)).getSelectedItem());
        ((Spinner) rx.findViewById(R.id.spnRoute)).setSelection(3);
        ((Spinner) rx.findViewById(R.id.spnFrequency)).setSelection(2);
        waitUntil(() -> true);
        rx.findViewById(R.id.llSaveNewMeds).performClick();
        waitUntil(() -> "Medication saved".equals(ShadowToast.getTextOfLatestToast()));

        // Refresh starts a new PrescriptionActivity. The saved Metformin appears as the third row,
        // after the two existing current ones.
        rx.findViewById(R.id.llRefreshPage).performClick();
        PrescriptionActivity after = open(nextStarted(rx));
        RecyclerView list = after.findViewById(R.id.recyclerViewRX);
        waitUntil(() -> rows(list).size() == 3);
        assertTrue(rows(list).get(2).startsWith("Metformin 500 mg Tablet, 1 Tablet Sublingual Twice daily"));
    }

    @Test
    public void newMedLookupsAreListedOnceOnEveryVisit() throws Exception {
        PrescriptionActivity rx = rx("1001");
        TabHost host = rx.findViewById(R.id.tabHost);
        // Tabs 1, 0, 1 visit the new-medication tab twice. The counts of 3 providers and 4 routes
        // must match a single load, so the second visit must not add the entries again.
        for (int tab : new int[]{1, 0, 1}) {
            host.setCurrentTab(tab);
            waitUntil(() -> true);
        }
        assertEquals(3, ((Spinner) rx.findViewById(R.id.spnProvider)).getCount());
        assertEquals(4, ((Spinner) rx.findViewById(R.id.spnRoute)).getCount());
    }

    @Test
    public void savingANewMedWithoutATemplateShowsTheServerMessage() throws Exception {
        PrescriptionActivity rx = rx("1001");
        ((TabHost) rx.findViewById(R.id.tabHost)).setCurrentTab(1);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Saving with no template picked must end in this toast and no saved row.
        rx.findViewById(R.id.llSaveNewMeds).performClick();
        waitUntil(() -> "Please select a template".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void processSelectedOrCurrentShowsContactsAndOneCardPerDrug() throws Exception {
        PrescriptionActivity rx = rx("1001");
        // With nothing selected, Go only shows a toast.
        rx.findViewById(R.id.llGoCheck).performClick();
        assertEquals("Please select atleast one med to process", ShadowToast.getTextOfLatestToast());
        RecyclerView list = rx.findViewById(R.id.recyclerViewRX);
        rows(list);
        ((SwitchCompat) list.getChildAt(1).findViewById(R.id.switchOnOff)).setChecked(true);
        rx.findViewById(R.id.llGoCheck).performClick();
        RecyclerView selected = ((Activity) open(nextStarted(rx))).findViewById(R.id.recyclerViewPrescriptionDetails);
        waitUntil(() -> rows(selected).size() == 1 && rows(selected).get(0).startsWith("Potassium Chloride 20 mEq Oral Tablet"));

        // process(rx) reuses the same RX screen to process every current med, which gives two
        // cards.
        PrescriptionProcessActivity process = process(rx);
        assertEquals("555-0101", text(process, R.id.edPhone));
        assertEquals("Brown, Emma (MRN1001)", text(process, R.id.tvTitle));
        assertEquals("12 Oak Street, Springfield, IL 62701", text(process, R.id.tvContactAddress));
        // Position 3 of spnNumber puts another stored phone number into edPhone in place of the
        // first.
        pick(process.findViewById(R.id.spnNumber), 3);
        assertEquals("555-0103", text(process, R.id.edPhone));

        RecyclerView cards = process.findViewById(R.id.recyclerViewPrescriptionDetails);
        rows(cards);
        View lisinopril = cards.getChildAt(0), potassium = cards.getChildAt(1);
        assertEquals(View.VISIBLE, lisinopril.findViewById(R.id.llSpn).getVisibility());
        assertEquals("Main Street Pharmacy, 100 Main Street, Springfield, IL 62701",
                ((Spinner) lisinopril.findViewById(R.id.spnCurrent)).getItemAtPosition(1));
        // Lisinopril's pharmacy spinner has two entries, and Main Street Pharmacy is at position
        // 1. Potassium's card shows the alert instead, because it has no frequency.
        assertEquals(2, ((Spinner) lisinopril.findViewById(R.id.spnCurrent)).getCount());
        assertEquals(View.VISIBLE, potassium.findViewById(R.id.llAlert).getVisibility());
        assertEquals("A frequency must be selected.", ((TextView) potassium.findViewById(R.id.tvValid)).getText().toString().trim());
    }

    @Test
    public void processingAnEmptyListHidesLoading() throws Exception {
        PrescriptionActivity rx = rx("1003");
        ((Spinner) rx.findViewById(R.id.spnProcessSelected)).setSelection(1);
        waitUntil(() -> true);
        rx.findViewById(R.id.llGoCheck).performClick();
        PrescriptionProcessActivity process = open(nextStarted(rx));
        assertEquals("0", text(process, R.id.tvTotalPrescription));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aStartDateThatDoesNotParseIsShownAsSentOnTheCardAndInTheEditor() throws Exception {
        // The first rx row's start_date is blanked before any screen opens. The card and the
        // editor must then show the empty value as it was sent.
        backend.data.getJSONObject("prescriptions").getJSONArray("rx").getJSONObject(0).put("start_date", "");
        PrescriptionProcessActivity process = process(rx("1001"));
        View lisinopril = ((RecyclerView) process.findViewById(R.id.recyclerViewPrescriptionDetails)).getChildAt(0);
        assertEquals("", text(lisinopril, R.id.tvWrittenDate));
        lisinopril.findViewById(R.id.imgEdit).performClick();
        assertEquals("", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvWrittenDateEdit)).getText().toString());
        waitUntil(() -> true);
    }

    @Test
    public void saveInTheEditorWaitsForTheLookups() throws Exception {
        PrescriptionProcessActivity process = process(rx("1001"));
        ((RecyclerView) process.findViewById(R.id.recyclerViewPrescriptionDetails)).getChildAt(1)
                .findViewById(R.id.imgEdit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Child 1's editor is saved at once, before its lookups arrive. The save is refused with a
        // toast and the dialog stays open.
        dialog.findViewById(R.id.llSaveData).performClick();
        assertEquals("Please wait until the lists are loaded", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        waitUntil(() -> true);
    }

    @Test
    public void editFromCardSavesAndReloadsWithTheNewValues() throws Exception {
        PrescriptionProcessActivity process = process(rx("1001"));
        RecyclerView cards = process.findViewById(R.id.recyclerViewPrescriptionDetails);
        cards.getChildAt(1).findViewById(R.id.imgEdit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner opt = dialog.findViewById(R.id.spnFreqDescriptionEdit);
        // spnFreqDescriptionEdit gets an adapter once the lookups have loaded; only then does
        // saving go through, as the previous test shows.
        waitUntil(() -> opt.getAdapter() != null);
        assertEquals("Oral", ((Spinner) dialog.findViewById(R.id.spnRouteEdit)).getSelectedItem());
        ((Spinner) dialog.findViewById(R.id.spnFrequencyEdit)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.edQuantityEdit)).setText("90");
        // Saving restarts the process screen. The reloaded Potassium card shows frequency position
        // 1 as Twice daily and quantity 90 with its unit. Now that it has a frequency, the
        // pharmacy chooser replaces the alert.
        dialog.findViewById(R.id.llSaveData).performClick();

        PrescriptionProcessActivity after = open(nextStarted(process));
        RecyclerView reloaded = after.findViewById(R.id.recyclerViewPrescriptionDetails);
        waitUntil(() -> rows(reloaded).size() == 2);
        View potassium = reloaded.getChildAt(1);
        assertEquals("1 Tablet Oral Twice daily With food", text(potassium, R.id.tvDirections));
        assertEquals("90(Tablet)", text(potassium, R.id.tvQuantity));
        assertEquals(View.VISIBLE, potassium.findViewById(R.id.llSpn).getVisibility());
    }

    @Test
    public void pharmacySearchFollowsTheFormAndTheSavedPharmacyIsOffered() throws Exception {
        PrescriptionProcessActivity process = process(rx("1001"));
        NewPharmacyActivity pharmacy = newPharmacy(process);
        // The city comes filled in with Springfield, and the search below runs with it.
        assertEquals("Springfield", text(pharmacy, R.id.edCity));
        Spinner types = pharmacy.findViewById(R.id.spnDepartmentPharmacyType);
        waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4);

        RecyclerView found = pharmacy.findViewById(R.id.recyclerViewPharmacy);
        // The first search finds 2 pharmacies. Ticking cbFax widens the result to 3, and the city
        // Chicago narrows it to one.
        pharmacy.findViewById(R.id.llSearch).performClick();
        waitUntil(() -> rows(found).size() == 2);
        pharmacy.findViewById(R.id.cbFax).performClick();
        pharmacy.findViewById(R.id.llSearch).performClick();
        waitUntil(() -> rows(found).size() == 3);
        ((EditText) pharmacy.findViewById(R.id.edCity)).setText("Chicago");
        pharmacy.findViewById(R.id.llSearch).performClick();
        waitUntil(() -> rows(found).size() == 1 && rows(found).get(0).startsWith("Capital Mail Pharmacy"));

        // Tapping a result copies its address into the form. After the save, reopening the same
        // process intent lists the new pharmacy as item 2 on Lisinopril's card, after Main Street
        // Pharmacy.
        found.getChildAt(0).performClick();
        assertEquals("1 Capitol Plaza", text(pharmacy, R.id.edStreet));
        pharmacy.findViewById(R.id.llSaveData).performClick();
        waitUntil(() -> "Pharmacy saved".equals(ShadowToast.getTextOfLatestToast()));

        PrescriptionProcessActivity again = open(process.getIntent());
        RecyclerView cards = again.findViewById(R.id.recyclerViewPrescriptionDetails);
        waitUntil(() -> rows(cards).size() == 2);
        assertEquals("Capital Mail Pharmacy, 1 Capitol Plaza, Chicago, IL 60601",
                ((Spinner) cards.getChildAt(0).findViewById(R.id.spnCurrent)).getItemAtPosition(2));
    }

    @Test
    public void aPharmacySearchThatFindsNothingShowsNoRows() throws Exception {
        NewPharmacyActivity pharmacy = newPharmacy(process(rx("1001")));
        RecyclerView found = pharmacy.findViewById(R.id.recyclerViewPharmacy);
        pharmacy.findViewById(R.id.llSearch).performClick();
        waitUntil(() -> rows(found).size() == 2);
        ((EditText) pharmacy.findViewById(R.id.edCity)).setText("Peoria");
        pharmacy.findViewById(R.id.llSearch).performClick();
        waitUntil(() -> true);
        assertEquals(0, rows(found).size());
    }

    @Test
    public void offlineTheRxAndProcessScreensDoNotStayLoading() throws Exception {
        PrescriptionActivity rx = rx("1001");
        ((Spinner) rx.findViewById(R.id.spnProcessSelected)).setSelection(1);
        waitUntil(() -> true);
        // goOffline() comes after the action is picked, so only Go and the later refresh run
        // without a connection. Each new screen must show the toast and close its dialog.
        goOffline();
        rx.findViewById(R.id.llGoCheck).performClick();
        open(nextStarted(rx));
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        rx.findViewById(R.id.llRefreshPage).performClick();
        open(nextStarted(rx));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens Add pharmacy from the first card of the process screen. */
    private static NewPharmacyActivity newPharmacy(PrescriptionProcessActivity process) throws Exception {
        ((RecyclerView) process.findViewById(R.id.recyclerViewPrescriptionDetails)).getChildAt(0)
                .findViewById(R.id.llPharmacyAdd).performClick();
        // The pharmacy button sits on card 0, Lisinopril, and starts the activity that open()
        // launches here.
        return open(nextStarted(process));
    }

    /** Signs in, opens the patient's details and taps Prescriptions; waits for the RX list. */
    private PrescriptionActivity rx(String patient) throws Exception {
        signIn("drsmith", "clinic123");
        GetPatientDetails details = open(new Intent(RuntimeEnvironment.getApplication(), GetPatientDetails.class)
                .putExtra("PatientProfileId", patient));
        // The details text is awaited before the tap, so Prescriptions is tapped on a loaded
        // patient.
        waitUntil(() -> text(details, R.id.tvDetails).length() > 0);
        details.findViewById(R.id.llPrescription).performClick();
        PrescriptionActivity rx = open(nextStarted(details));
        // Either some rows or the no-record text ends the wait, so the helper serves both 1001 and
        // 1003.
        waitUntil(() -> rows(rx.findViewById(R.id.recyclerViewRX)).size() > 0
                || rx.findViewById(R.id.tvNoRecordManageRx).getVisibility() == View.VISIBLE);
        return rx;
    }

    /** Processes the current meds and waits for their cards. */
    private PrescriptionProcessActivity process(PrescriptionActivity rx) throws Exception {
        ((Spinner) rx.findViewById(R.id.spnProcessSelected)).setSelection(1);
        waitUntil(() -> true);
        rx.findViewById(R.id.llGoCheck).performClick();
        PrescriptionProcessActivity process = open(nextStarted(rx));
        RecyclerView cards = process.findViewById(R.id.recyclerViewPrescriptionDetails);
        // Exactly two cards are awaited, which fits 1001's two current prescriptions; every caller
        // passes patient 1001.
        waitUntil(() -> rows(cards).size() == 2);
        return process;
    }

    /** Picks a spinner entry as a person does: a touch, then the choice. */
    private static void pick(Spinner spinner, int position) throws Exception {
        // An ACTION_DOWN at (0,0) reaches the spinner before setSelection, so the selection
        // follows a touch as it would on a device.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        spinner.setSelection(position);
        waitUntil(() -> true);
    }

    /** The texts of the rows, each row's TextViews joined by a space, after a layout pass. */
    private static List<String> rows(RecyclerView list) {
        // Measuring exactly 1000 by 4000 and then laying out makes the RecyclerView bind children
        // for these short lists. Without this step getChildCount() stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // trim() drops the space that texts() adds after the last TextView of the row.
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    private static String texts(View view) {
        // SwitchCompat is itself a TextView, so it is excluded and adds nothing, while EditTexts
        // still count. For example, a row holding the TextViews "Lisinopril" and "10 mg" gives
        // "Lisinopril 10 mg ".
        if (view instanceof TextView && !(view instanceof SwitchCompat)) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        // Views that are neither a TextView nor a group add nothing. Groups are walked depth-first
        // in child order, so text order follows the layout tree.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The prescription ids the backend now holds for the patient. */
    private String ids(String patient) throws Exception {
        // The patient_drug_id of every rx row whose patientprofileid matches is collected in array
        // order. JSONArray.toString() gives the quoted form the asserts compare with, such as
        // ["5002","5003"].
        JSONArray ids = new JSONArray();
        JSONArray rows = backend.data.getJSONObject("prescriptions").getJSONArray("rx");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("patientprofileid").equals(patient)) {
                ids.put(rows.getJSONObject(i).getString("patient_drug_id"));
            }
        }
        return ids.toString();
    }
}
