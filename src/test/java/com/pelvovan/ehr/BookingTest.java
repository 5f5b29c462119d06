/*
 * Drives the appointment flow end to end with Robolectric: finding open slots, refining the
 * results, booking a slot, and searching when the lookups never load. Tests sign in, open the
 * new-appointment screen with the intent a patient summary sends, and step between screens by
 * opening the next started intent. Assertions read the shown views, the latest toast and the
 * backend's data. slots turns the result list into one text line per row, so order and content are
 * checked together. Rows exist to be read only after layout has measured and laid out the list.
 */
package com.pelvovan.ehr;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvovan.ehr.Util.Constants;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BookingTest extends StandInTest {

    @Test
    public void searchListsOpenSlotsOrSaysNoneFound() throws Exception {
        NewAppointmentActivity search = search();
        ((Spinner) search.findViewById(R.id.spnLocation)).setSelection(2);
        // search() waited for three locations, so index 2 is the last one. The always-true wait
        // lets the selection be handled before the click.
        waitUntil(() -> true);
        search.findViewById(R.id.llSearchbtn).performClick();
        // The results screen opens even when nothing matches; it reports that through the toast
        // and the tvNoRecord view.
        NewAppointmentSearchListActivity none = open(nextStarted(search));
        waitUntil(() -> "No appointments found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, none.findViewById(R.id.tvNoRecord).getVisibility());

        // This search reuses the same screen, so location index 2 is still selected, and ticking
        // cbSlot now yields rows. The first is the first weekday's 10:00 AM Follow Up, and no row
        // has a PM time or an Office type at an AM time.
        search.findViewById(R.id.cbSlot).performClick();
        search.findViewById(R.id.llSearchbtn).performClick();
        String slots = slots(list(search));
        assertTrue(slots, slots.startsWith(weekday("EEE, dd MMM") + " 10:00 AM Follow Up Patel, Anita Cardiology"));
        assertFalse(slots, slots.contains("AM Office") || slots.contains("PM"));
    }

    @Test
    public void refineChecksTheDatesAndKeepsDaysAndTimeOfDay() throws Exception {
        NewAppointmentActivity search = search();
        search.findViewById(R.id.cbSlot).performClick();
        NewAppointmentSearchListActivity list = list(search);
        list.findViewById(R.id.fab).performClick();
        // Clear empties both dates, so the From check fails first. Each later click reports only
        // the first check still failing: From missing, then To missing, then From after To.
        list.llClearbtn.performClick();
        list.llSearchbtn.performClick();
        assertEquals("Enter From Date!", ShadowToast.getTextOfLatestToast());
        list.llStartDate.performClick();
        // From is picked with 3 and To later with 1, an order the third check rejects.
        pickDate(3);
        list.llSearchbtn.performClick();
        assertEquals("Enter To Date!", ShadowToast.getTextOfLatestToast());
        list.llEndDate.performClick();
        pickDate(1);
        list.llSearchbtn.performClick();
        assertEquals("From Date cannot be after To Date!", ShadowToast.getTextOfLatestToast());

        list.llEndDate.performClick();
        pickDate(9);
        // Sunday and Wednesday are tapped, and every row that comes back falls on one of the other
        // five days, so a tapped day is left out of the search.
        list.llSunday.performClick();
        list.llWednesday.performClick();
        list.spnTime.setSelection(2);
        RecyclerView rows = list.findViewById(R.id.recyclerViewAppointment);
        // The old adapter is kept so the wait ends only when the new search installs a different
        // one, not while the earlier rows still show.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        list.llSearchbtn.performClick();
        waitUntil(() -> rows.getAdapter() != before);
        String[] slots = slots(list).split("\n");
        // Five rows fall in the picked range on the kept days. Time-of-day index 2 leaves only
        // 02:00 PM slots.
        assertEquals(5, slots.length);
        for (String slot : slots) {
            assertTrue(slot, slot.matches("(Mon|Tue|Thu|Fri|Sat), .* 02:00 PM New Patient Smith, John Family Medicine"));
        }
    }

    @Test
    public void bookingASlotOpensTheSummaryAndPutsItOnTheSchedule() throws Exception {
        NewAppointmentActivity search = search();
        ((Spinner) search.findViewById(R.id.spnAppType)).setSelection(1);
        // Visit type index 1 of the three loaded is chosen, and the wait lets the selection be
        // handled before searching.
        waitUntil(() -> true);
        NewAppointmentSearchListActivity list = list(search);
        RecyclerView rows = list.findViewById(R.id.recyclerViewAppointment);
        layout(rows);
        // The first row is the slot that gets booked; its llParent view takes the tap.
        rows.getChildAt(0).findViewById(R.id.llParent).performClick();
        AppointmentBookingActivity booking = open(nextStarted(list));
        RecyclerView questions = booking.findViewById(R.id.recyclerQuestion);
        // The booking screen is ready once its question list shows two questions.
        waitUntil(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() == 2);
        assertEquals("Family Medicine", ((TextView) booking.findViewById(R.id.tvLocation)).getText().toString());
        assertEquals("Please arrive 15 minutes early.", ((TextView) booking.findViewById(R.id.tvInstruction)).getText().toString());
        layout(questions);
        ((EditText) questions.getChildAt(0).findViewById(R.id.edCommands)).setText("Knee pain");
        // Booking sends the typed answer, then opens the patient summary for the same profile,
        // 1002.
        booking.findViewById(R.id.llBookbtn).performClick();
        Intent summary = nextStarted(booking);
        assertEquals(GetPatientDetails.class.getName(), summary.getComponent().getClassName());
        assertEquals("1002", summary.getStringExtra("PatientProfileId"));

        JSONArray answers = null;
        JSONArray all = backend.data.getJSONObject("appointments").getJSONArray("rows");
        // The loop keeps the last appointment row that has answers. Its first answer must be the
        // text typed into the first question.
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).has("answers")) {
                answers = all.getJSONObject(i).getJSONArray("answers");
            }
        }
        assertEquals("Knee pain", answers.getJSONObject(0).getString("responsevalue"));
        String first = slots(list).split("\n")[0];
        // A new search must not start with the slot just booked, so a booked slot drops out of the
        // results.
        assertFalse(slots(list(search)).startsWith(first));

        String date = weekday("MM/dd/yyyy");
        // The schedule shows today in recyclerViewPatientDetails and other days in
        // recyclerViewAll. For example, on a Saturday weekday() gives Monday, so the all-days list
        // is the one read.
        boolean today = date.equals(day(0, "MM/dd/yyyy"));
        // The schedule is opened with these saved values, so its date and filter are set before it
        // starts.
        Constants.saveData(booking, "ScheduleDate", date);
        Constants.saveData(booking, "TypeValue", "0");
        ScheduleActivity schedule = open(new Intent(booking, ScheduleActivity.class));
        RecyclerView day = schedule.findViewById(today ? R.id.recyclerViewPatientDetails : R.id.recyclerViewAll);
        waitUntil(() -> day.getAdapter() != null);
        layout(day);
        boolean booked = false;
        for (int i = 0; i < day.getChildCount(); i++) {
            View row = day.getChildAt(i);
            // The null check comes first, so rows without ptname are skipped. Because |= keeps any
            // earlier true, one matching row is enough.
            booked |= row.findViewById(R.id.ptname) != null
                    && ((TextView) row.findViewById(R.id.ptname)).getText().toString().equals("Wilson, Noah")
                    && ((TextView) row.findViewById(R.id.sttime)).getText().toString().equals("02:00 PM")
                    && ((TextView) row.findViewById(R.id.status1)).getText().toString().equals("Booked");
        }
        assertTrue(booked);
    }

    @Test
    public void searchWithoutTheLookupsSearchesAnyProviderAndLocation() throws Exception {
        signIn("drsmith", "clinic123");
        // Going offline after sign-in keeps the provider and location lists from loading. The
        // search still goes ahead, with "0" for both ids.
        goOffline();
        NewAppointmentActivity search = open(newAppointment());
        search.findViewById(R.id.llSearchbtn).performClick();
        Intent slots = nextStarted(search);
        assertEquals("0", slots.getStringExtra("DoctorId"));
        assertEquals("0", slots.getStringExtra("DepartmentId"));
    }

    @Test
    public void refineAsksForAFromDateThatDoesNotRead() throws Exception {
        NewAppointmentActivity search = search();
        search.findViewById(R.id.llSearchbtn).performClick();
        // The startDate extra is in yyyy-MM-dd, which the refine panel does not read as a From
        // date, so it asks for one.
        NewAppointmentSearchListActivity list = open(nextStarted(search).putExtra("startDate", day(1, "yyyy-MM-dd")));
        list.llSearchbtn.performClick();
        assertEquals("Enter From Date!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingShowsAStartTimeWithoutAmPm() throws Exception {
        // The edited entry heads the list, since the first row booked shows 09:00. The booking
        // screen shows this bare time after the date, without adding AM or PM.
        backend.data.getJSONObject("appointments").getJSONArray("daily").getJSONObject(2).put("time", "09:00");
        NewAppointmentSearchListActivity list = list(search());
        RecyclerView rows = list.findViewById(R.id.recyclerViewAppointment);
        layout(rows);
        rows.getChildAt(0).findViewById(R.id.llParent).performClick();
        AppointmentBookingActivity booking = open(nextStarted(list));
        assertEquals(weekday("MM/dd/yyyy") + " 09:00", ((TextView) booking.findViewById(R.id.tvApptDateTime)).getText().toString());
    }

    /** Signs in and opens a new appointment for Noah Wilson as his summary does, once its lists are in. */
    private NewAppointmentActivity search() throws Exception {
        signIn("drsmith", "clinic123");
        NewAppointmentActivity search = open(newAppointment());
        // Counts of 3, 4 and 3 mean each spinner's list has arrived; the tests then pick positions
        // within these ranges.
        waitUntil(() -> ((Spinner) search.findViewById(R.id.spnAppType)).getCount() == 3
                && ((Spinner) search.findViewById(R.id.spnProvider)).getCount() == 4
                && ((Spinner) search.findViewById(R.id.spnLocation)).getCount() == 3);
        return search;
    }

    /** A new appointment for Noah Wilson, as his summary opens it. */
    private static Intent newAppointment() {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewAppointmentActivity.class)
                .putExtra("PatientProfileId", "1002").putExtra("PatientId", "A1002").putExtra("profileName", "Wilson, Noah")
                .putExtra("profileDob", "11/23/1975").putExtra("profileDetails", "51 Yrs Male");
    }

    /** Searches and opens the list of slots found, once it has rows. */
    private static NewAppointmentSearchListActivity list(NewAppointmentActivity search) throws Exception {
        search.findViewById(R.id.llSearchbtn).performClick();
        NewAppointmentSearchListActivity list = open(nextStarted(search));
        // A non-null adapter is the sign that the results have arrived; the rows are not laid out
        // yet.
        waitUntil(() -> ((RecyclerView) list.findViewById(R.id.recyclerViewAppointment)).getAdapter() != null);
        return list;
    }

    /** Each slot's date, time, visit type, provider and location, a line each. */
    private static String slots(NewAppointmentSearchListActivity list) {
        RecyclerView rows = list.findViewById(R.id.recyclerViewAppointment);
        layout(rows);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (int id : new int[]{R.id.tvDate, R.id.tvTime, R.id.tvVisitType, R.id.tvProvider, R.id.tvLocation}) {
                // Fields are joined by spaces, and a newline follows each row's tvLocation, so a
                // row reads date, time, visit type, provider and location.
                text.append(((TextView) rows.getChildAt(i).findViewById(id)).getText()).append(id == R.id.tvLocation ? "\n" : " ");
            }
        }
        return text.toString();
    }

    /** The first day from today that the first search offers (Monday to Friday). */
    private static String weekday(String format) {
        Calendar c = Calendar.getInstance();
        // Weekend days are skipped, so on a Saturday this returns the Monday two days on, and on a
        // weekday it returns today.
        while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            c.add(Calendar.DATE, 1);
        }
        // Locale.US keeps day and month names in English, so they can be compared with the shown
        // text.
        return new SimpleDateFormat(format, Locale.US).format(c.getTime());
    }

    private static void layout(RecyclerView list) {
        // Measuring and laying out at 1080 by 20000 pixels makes the RecyclerView create its child
        // rows before getChildAt reads them. The tall height lets rows far down the list be
        // created too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }
}
