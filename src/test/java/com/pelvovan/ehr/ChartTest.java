/*
 * Robolectric tests that drive the patient search, the patient summary, the chart-history tabs and
 * the prescription screen against the `backend` whose `data` JSON a test may edit before it opens
 * a screen. The static helpers chain in the order a user would go: `signIn` leads to the
 * dashboard, then `search`, then `rows` on the result list, then `summary`, then `chart`, then
 * `tab`, then `page` for a document viewer. Loading is asynchronous, so every step ends in a
 * `waitUntil` poll on something the screen shows before the next step touches it. `PictureTest`
 * reuses `summary`, `tab`, `page`, `fetch` and `text`, so changing their waits or return values
 * affects both classes.
 */
package com.pelvovan.ehr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChartTest extends StandInTest {

    @Test
    public void searchByNameAccountAndBirthDateListsTheMatches() throws Exception {
        DashboardActivity dashboard = open(signIn("drsmith", "clinic123"));
        // Matching is case-insensitive here: the lowercase "brown" finds both Brown patients.
        assertEquals(2, rows(search(dashboard, "brown", "")).getAdapter().getItemCount());

        ((EditText) dashboard.findViewById(R.id.edName)).setText("");
        set(dashboard, R.id.spnMonth, 4);
        set(dashboard, R.id.spnDate, 7);
        set(dashboard, R.id.spnYear, "1980");
        // The name is cleared, so only the account prefix "a100" and the birth date 04/07/1980
        // filter. That leaves only Emma, even though Olivia's account A1003 also starts with A100.
        RecyclerView list = rows(search(dashboard, "", "a100"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Brown, Emma", text(list.getChildAt(0), R.id.tvPatientName));
        assertEquals("A1001", text(list.getChildAt(0), R.id.tvPatientId));
        // Month position 4, day position 7 and year 1980 come back on the row as "04/07/1980", the
        // date the search was filtered on.
        assertEquals("04/07/1980", text(list.getChildAt(0), R.id.tvPatientDob));
    }

    @Test
    public void aSearchThatMatchesNobodyShowsTheServerMessage() throws Exception {
        DashboardActivity dashboard = open(signIn("drsmith", "clinic123"));
        // The name and the account each exist, but not for the same patient, so nothing matches
        // and no list screen starts; `search` returns null after the toast.
        search(dashboard, "Brown", "A1002");
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
        assertEquals("No Record Found", text(dashboard.getWindow().getDecorView(), R.id.tvNoRecord));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tvNoRecord).getVisibility());
    }

    @Test
    public void aPatientWithABirthDateInAnotherFormatKeepsTheRestListed() throws Exception {
        // The first patient's birth date is rewritten in ISO form before the list loads. The list
        // must show it as received and still bind the second row.
        backend.data.getJSONArray("patients").getJSONObject(0).put("birthdate", "1980-04-07");
        RecyclerView list = rows(search(open(signIn("drsmith", "clinic123")), "brown", ""));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1980-04-07", text(list.getChildAt(0), R.id.tvPatientDob));
        assertEquals("Brown, Olivia", text(list.getChildAt(1), R.id.tvPatientName));
    }

    @Test
    public void monthAndYearRebuildTheDayList() throws Exception {
        DashboardActivity dashboard = open(signIn("drsmith", "clinic123"));
        Spinner days = dashboard.findViewById(R.id.spnDate);
        set(dashboard, R.id.spnMonth, 4);
        // The day count follows the chosen month and is rebuilt on each change.
        assertEquals(31, days.getCount());
        set(dashboard, R.id.spnMonth, 2);
        assertEquals(29, days.getCount());
        set(dashboard, R.id.spnDate, 28);
        set(dashboard, R.id.spnYear, "2012");
        // With year 2012 the February list grows from 29 to 30 entries. The selection stays on
        // "28", so the rebuild keeps the chosen day when it still exists.
        assertEquals(30, days.getCount());
        assertEquals("28", days.getSelectedItem());
        assertTrue(dashboard.findViewById(R.id.btnSearch).isEnabled());
    }

    @Test
    public void aRowOpensThePatientSummary() throws Exception {
        PatientDetails list = open(search(open(signIn("drsmith", "clinic123")), "Olivia", ""));
        View row = rows(list.findViewById(R.id.recyclerViewPatient)).getChildAt(0);
        row.findViewById(R.id.llParent).performClick();
        // Tapping the row body starts the summary without a "PatientId" extra; only the arrow at
        // 90 passes "A1003". Yet the summary opened from the body intent still loads Olivia.
        Intent started = nextStarted(list);
        assertNull(started.getStringExtra("PatientId"));
        row.findViewById(R.id.imgArrow).performClick();
        assertEquals("A1003", nextStarted(list).getStringExtra("PatientId"));

        GetPatientDetails summary = open(started);
        // The summary fills its fields after a load, so the test polls for the name before reading
        // the other fields.
        waitUntil(() -> text(summary.getWindow().getDecorView(), R.id.tvName).equals("Brown, Olivia"));
        assertEquals("02/29/2012", text(summary.getWindow().getDecorView(), R.id.tvDob));
        assertTrue(text(summary.getWindow().getDecorView(), R.id.tvDetails).endsWith(" Yrs Female"));
        assertEquals(R.mipmap.woman, shadowOf(((ImageView) summary.findViewById(R.id.imgGender)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theSummaryOpensEachModuleWithThePatient() throws Exception {
        GetPatientDetails summary = summary("Wilson");
        // `tiles` and `screens` are parallel arrays: a tap on `tiles[i]` must start `screens[i]`.
        int[] tiles = {R.id.llTakePicture, R.id.imgChartHistory, R.id.llHospitalVisit, R.id.imgPrescription, R.id.llNewAppointment};
        Class<?>[] screens = {TakePictureActivity.class, ChatHistoryActivity.class, HospitalVisitActivity.class,
                PrescriptionActivity.class, NewAppointmentActivity.class};
        // Each module must receive the same three extras: profile id, display name and date of
        // birth.
        for (int i = 0; i < tiles.length; i++) {
            summary.findViewById(tiles[i]).performClick();
            Intent started = nextStarted(summary);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals("1002", started.getStringExtra("PatientProfileId"));
            assertEquals("Wilson, Noah", started.getStringExtra("profileName"));
            assertEquals("11/23/1975", started.getStringExtra("profileDob"));
        }
        summary.findViewById(R.id.imgChargePosting).performClick();
        Intent charges = nextStarted(summary);
        assertEquals(AddChargesActivity.class.getName(), charges.getComponent().getClassName());
        assertEquals("1002", charges.getStringExtra("PatientProfileId"));
        // Charge posting from the summary carries "0" as the hospital visit id, since no visit is
        // chosen here.
        assertEquals("0", charges.getStringExtra("hospital_visit_id"));
    }

    @Test
    public void chartHistoryTabsListTheirItems() throws Exception {
        ChatHistoryActivity chart = chart("Emma");
        RecyclerView all = rows(chart.findViewById(R.id.recyclerViewAll));
        // The "All" list holds every chart item of Emma, 7 in the backend data.
        assertEquals(7, all.getAdapter().getItemCount());
        View first = all.getChildAt(0);
        assertTrue(text(first, R.id.tvChartName).endsWith(" Ibuprofen 400 mg Smith, John"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgHoldFlagIcon).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.imgMessageIcon).getVisibility());
        // Picasso hands its loaded pictures over after a short delay: let the clock run.
        waitUntil(() -> {
            // Each poll advances the main looper's clock by 250 ms, so the delayed image delivery
            // can run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return ((ImageView) first.findViewById(R.id.imgchartIcon)).getDrawable() != null;
        });

        // `lists`, `names`, `counts` and `tabs` are parallel. Tab index `tabs[i]` must show
        // `lists[i]` with `counts[i]` rows, and the first row must name `names[i]`.
        int[] lists = {R.id.recyclerViewAppt, R.id.recyclerViewNote, R.id.recyclerViewRx, R.id.recyclerViewDocs, R.id.recyclerViewResult};
        String[] names = {"Office Visit", "Progress Note", "Ibuprofen 400 mg", "Insurance Card", "Lipid Panel"};
        int[] counts = {1, 1, 2, 2, 1};
        int[] tabs = {1, 2, 3, 4, 6};
        for (int i = 0; i < lists.length; i++) {
            RecyclerView list = tab(chart, tabs[i], lists[i]);
            assertEquals(counts[i], list.getAdapter().getItemCount());
            assertTrue(text(list.getChildAt(0), R.id.tvChartName).contains(names[i]));
            // Leaving the first tab must hide the "All" list.
            assertEquals(View.GONE, chart.findViewById(R.id.recyclerViewAll).getVisibility());
        }
    }

    @Test
    public void aTabWithNothingShowsItsNoRecordText() throws Exception {
        ChatHistoryActivity chart = chart("Wilson");
        ((TabHost) chart.findViewById(R.id.tabHost)).setCurrentTab(4);
        // Wilson has no documents, so tab 4 shows its no-record text instead of a list.
        waitUntil(() -> chart.findViewById(R.id.tvNoRecordDocs).getVisibility() == View.VISIBLE);
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, chart.findViewById(R.id.recyclerViewAll).getVisibility());
    }

    @Test
    public void aChartHistoryLoadKeepsThePatientOutOfTheLog() throws Exception {
        GetPatientDetails summary = summary("Emma");
        summary.findViewById(R.id.llChartHistory).performClick();
        Intent started = nextStarted(summary);
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard output is captured only while the chart screen loads. The `finally` restores it
        // so a failure cannot leave later tests printing into the buffer.
        System.setOut(new PrintStream(log, true));
        try {
            ChatHistoryActivity chart = open(started);
            assertEquals(7, rows(chart.findViewById(R.id.recyclerViewAll)).getAdapter().getItemCount());
        } finally {
            System.setOut(out);
        }
        String printed = log.toString();
        // The captured text is the failure message, so a failing run shows what was printed. The
        // check covers the id in request form, the patient's name and a drug from her chart.
        assertFalse(printed, printed.contains("PatientId=1001") || printed.contains("Emma") || printed.contains("Ibuprofen"));
    }

    @Test
    public void documentsNotesAndResultsOpenTheirServedFiles() throws Exception {
        ChatHistoryActivity chart = chart("Emma");
        RecyclerView docs = tab(chart, 4, R.id.recyclerViewDocs);
        String image = page(chart, docs.getChildAt(0));
        // An image document is shown as an HTML page that embeds the served file, so `page`
        // returns the markup.
        assertTrue(image, image.contains("<img src = \"" + backend.baseUrl() + "files/702.jpg\""));
        assertEquals((byte) 0xFF, fetch(backend.baseUrl() + "files/702.jpg")[0]);
        String pdf = page(chart, docs.getChildAt(1));
        // A PDF document is opened by URL, with the served file passed in the "url" query
        // parameter.
        assertEquals(backend.baseUrl() + "files/701.pdf", Uri.parse(pdf).getQueryParameter("url"));
        assertTrue(new String(fetch(backend.baseUrl() + "files/701.pdf")).startsWith("%PDF-"));

        String note = page(chart, tab(chart, 2, R.id.recyclerViewNote).getChildAt(0));
        assertEquals(backend.baseUrl() + "files/note-811.pdf", Uri.parse(note).getQueryParameter("url"));
        String result = page(chart, tab(chart, 6, R.id.recyclerViewResult).getChildAt(0));
        // The result row's file is fetched through the URL the viewer got, which proves that URL
        // serves the lab PDF.
        assertTrue(new String(fetch(Uri.parse(result).getQueryParameter("url"))).contains("(Lipid Panel) Tj"));
    }

    @Test
    public void aSignedRxRowShowsThePrescription() throws Exception {
        ChatHistoryActivity chart = chart("Emma");
        RecyclerView rx = tab(chart, 3, R.id.recyclerViewRx);
        rx.getChildAt(0).findViewById(R.id.llParent).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the first Rx row starts no screen; only the second row opens the details.
        assertNull(shadowOf(chart).getNextStartedActivity());
        rx.getChildAt(1).findViewById(R.id.llParent).performClick();
        RxDetailsActivity details = open(nextStarted(chart));
        View v = details.getWindow().getDecorView();
        waitUntil(() -> text(v, R.id.tvProvider).equals("Smith, John"));
        // The details text must start with the drug line, a blank line and then the directions,
        // and end with the substitution wording.
        assertTrue(text(v, R.id.tvPrescriptionDetails).startsWith("Amoxicillin 500 mg capsule\n\nTake one capsule"));
        assertTrue(text(v, R.id.tvPrescriptionDetails).endsWith("Dispense as Written"));
        assertEquals("Springfield Pharmacy\n100 Main Street\n555-0199", text(v, R.id.tvpharmacy));
        // The e-sent time is formatted in 12-hour form with AM/PM, followed by " Sent".
        assertTrue(text(v, R.id.tveSent).endsWith(" 12:00 AM Sent"));
    }

    @Test
    public void anRxWithoutPharmacyOrESentHidesThoseRows() throws Exception {
        ChatHistoryActivity chart = chart("Wilson");
        tab(chart, 3, R.id.recyclerViewRx).getChildAt(0).findViewById(R.id.llParent).performClick();
        // Wilson's prescription has no pharmacy and was not e-sent, so the three optional rows
        // must be hidden rather than shown empty.
        RxDetailsActivity details = open(nextStarted(chart));
        waitUntil(() -> text(details.getWindow().getDecorView(), R.id.tvPrescriptionDetails).endsWith("Substitution Allowed"));
        assertEquals(View.GONE, details.findViewById(R.id.lleSent).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.llpharmacy).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.llPharmacyNote).getVisibility());
    }

    @Test
    public void anRxTextStartingOrEndingWithALineBreakIsShown() throws Exception {
        // Item 823 is Wilson's signed atorvastatin.
        JSONObject rx = backend.data.getJSONObject("charts").getJSONArray("items").getJSONObject(6).getJSONObject("rx");
        ChatHistoryActivity chart = chart("Wilson");
        // Each pair is the prescription text stored in the backend and the part the details screen
        // must show. The first pair also shows that the first letter of the text is shown in upper
        // case.
        String[][] textAndShown = {{"atorvastatin 20 mg tablet\r\n", "Atorvastatin 20 mg tablet"},
                {"\r\nTake one tablet by mouth at bedtime", "Take one tablet by mouth at bedtime"}};
        for (String[] c : textAndShown) {
            rx.put("prescription_text", c[0]);
            // The text is changed in the backend data before each tap, and a new details screen is
            // opened so it loads the changed text.
            tab(chart, 3, R.id.recyclerViewRx).getChildAt(0).findViewById(R.id.llParent).performClick();
            View v = ((Activity) open(nextStarted(chart))).getWindow().getDecorView();
            waitUntil(() -> text(v, R.id.tvPrescriptionDetails).endsWith("Substitution Allowed"));
            assertTrue(text(v, R.id.tvPrescriptionDetails).contains(c[1]));
        }
    }

    /** Types the name and account on the dashboard, searches, and returns what it started (or null). */
    static Intent search(DashboardActivity dashboard, String name, String account) throws Exception {
        ((EditText) dashboard.findViewById(R.id.edName)).setText(name);
        ((EditText) dashboard.findViewById(R.id.edAcc)).setText(account);
        // The toast record is cleared so a toast from an earlier step cannot end the wait below
        // early.
        ShadowToast.reset();
        dashboard.findViewById(R.id.btnSearch).performClick();
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda store the started intent. The wait ends on either a
        // started screen or a toast; if only a toast came, the result is null.
        waitUntil(() -> (started[0] = shadowOf(dashboard).getNextStartedActivity()) != null
                || ShadowToast.getTextOfLatestToast() != null);
        return started[0];
    }

    /**
     * Opens the patient list that a search started and returns its laid-out rows.
     */
    static RecyclerView rows(Intent patientDetails) throws Exception {
        return rows((RecyclerView) open(patientDetails).findViewById(R.id.recyclerViewPatient));
    }

    /** The list, laid out so that its rows are bound. */
    static RecyclerView rows(View view) {
        // Robolectric does not lay out views by itself. Without a measure and layout pass the
        // adapter binds no rows, and `getChildAt` finds nothing.
        RecyclerView list = (RecyclerView) view;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Signs in, searches the name and opens the first match's summary once it has loaded. */
    static GetPatientDetails summary(String name) throws Exception {
        // The first row's body is tapped, so this follows the intent without a "PatientId" extra.
        PatientDetails list = open(search(open(signIn("drsmith", "clinic123")), name, ""));
        rows(list.findViewById(R.id.recyclerViewPatient)).getChildAt(0).findViewById(R.id.llParent).performClick();
        GetPatientDetails summary = open(nextStarted(list));
        // An empty date of birth means the summary has not loaded yet.
        waitUntil(() -> !text(summary.getWindow().getDecorView(), R.id.tvDob).isEmpty());
        return summary;
    }

    /**
     * Opens the chart history from the patient's summary. It returns once either the "All" list
     * has an adapter or its no-record text is visible.
     */
    static ChatHistoryActivity chart(String name) throws Exception {
        GetPatientDetails summary = summary(name);
        summary.findViewById(R.id.llChartHistory).performClick();
        ChatHistoryActivity chart = open(nextStarted(summary));
        waitUntil(() -> ((RecyclerView) chart.findViewById(R.id.recyclerViewAll)).getAdapter() != null
                || chart.findViewById(R.id.tvNoRecordAll).getVisibility() == View.VISIBLE);
        return chart;
    }

    static RecyclerView tab(ChatHistoryActivity chart, int tab, int list) throws Exception {
        ((TabHost) chart.findViewById(R.id.tabHost)).setCurrentTab(tab);
        // The list becomes visible only once the tab's data has arrived, so the wait stands in for
        // the load.
        waitUntil(() -> chart.findViewById(list).getVisibility() == View.VISIBLE);
        // The result is laid out so the tab's rows are bound.
        return rows(chart.findViewById(list));
    }

    /** Taps the row and returns what the viewer's WebView was given: the URL, or the HTML page. */
    static String page(Activity chart, View row) throws Exception {
        row.findViewById(R.id.llParent).performClick();
        ChartHistoryPdfActivity viewer = open(nextStarted(chart));
        WebView web = viewer.findViewById(R.id.wbView);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null || shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // HTML data loaded with a base URL takes precedence; otherwise the last loaded URL is
        // returned.
        return shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().data
                : shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Reads the whole response of the URL, one byte at a time until the stream ends, and returns
     * it.
     */
    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
            return out.toByteArray();
        }
    }

    /** Picks a spinner entry (a position or a text) once the screen is laid out, as on a device. */
    static void set(Activity activity, int spinner, Object choice) {
        Spinner s = activity.findViewById(spinner);
        // An Integer is used as the position. A String is looked up in the spinner's string
        // adapter, which gives -1 if it is absent.
        int position = choice instanceof Integer ? (Integer) choice : ((android.widget.ArrayAdapter<String>) s.getAdapter()).getPosition((String) choice);
        // Robolectric's spinner would call the listener at once, besides the real one after layout.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            // The layout runs before the selection so the real selection listener is attached. It
            // runs again afterwards so that listener's callback runs.
            layOut(activity);
            s.setSelection(position);
            layOut(activity);
        } finally {
            // The property is cleared even on failure so other tests get the default spinner
            // behavior.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    static void layOut(Activity activity) {
        // Three idle passes of 20 ms each advance the main looper by 60 ms, enough for the posted
        // layout work.
        for (int i = 0; i < 3; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    static String text(View root, int id) {
        // Returns the text of the TextView with that id under `root`, as a String.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
