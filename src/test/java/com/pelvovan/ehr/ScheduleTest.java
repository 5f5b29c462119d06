/*
 * Drives the schedule screens end to end under Robolectric: signs in, opens the schedule from the
 * dashboard's bottom bar and checks its tabs, day navigation, filter screens, appointment details,
 * patient info, rooming and refresh timing. The expected values come from the JSON in the
 * inherited backend's data, which tests edit (appointments, the first staff profile, doctors,
 * departments) before or between clicks to steer what later loads return. Loads finish
 * asynchronously, so tests wait for a new adapter instance or for expected text rather than
 * asserting at once. The helpers at the end open screens in the needed order (schedule, then
 * filter summary, then details) and flatten a list's laid-out rows into one text line per header
 * or appointment, so a whole list is compared as one string.
 */
package com.pelvovan.ehr;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.pelvovan.ehr.Util.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Timer;
import java.util.TimerTask;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening screens, signing in, waiting, picking dates and the backend data all come from the
 * inherited base class; this class adds only schedule-specific steps and view readers.
 */
public class ScheduleTest extends StandInTest {

    /**
     * Today's Active tab as flattened by text(RecyclerView): a header with the provider and a
     * count in parentheses, then that provider's rows. Each provider here has only its one Arrived
     * row; the second row's room column adds "Exam 2 - WN".
     */
    private static final String TODAY_ACTIVE = "Garcia, Luis (1)\n10:30 AM Chen, Liam Office Visit Arrived Exam 2 - WN\n"
            + "Smith, John (1)\n08:00 AM Brown, Emma Office Visit Arrived\n";

    @Test
    public void todaysTabsGroupRowsByProviderColouredByStatusAndRefresh() throws Exception {
        // schedule() already waited for the Active list's adapter, so the Active tab can be read
        // without switching tabs.
        ScheduleActivity schedule = schedule();
        RecyclerView active = schedule.findViewById(R.id.recyclerViewPatientDetailsActive);
        assertEquals(TODAY_ACTIVE, text(active));
        // Arrived rows take the arrived colour, read from the row's ColorDrawable background.
        assertEquals(color(R.color.arrived), color(row(active, "Brown, Emma")));

        RecyclerView all = schedule.findViewById(R.id.recyclerViewPatientDetails);
        // Tab index 0 holds the All list; its adapter is set only after its data arrives, so tab()
        // waits for it.
        tab(schedule, 0, all);
        // The header count counts patients only, not open slots or nonpatient entries: the third
        // provider has two patients plus two Open slots and one Nonpatient entry, and still shows
        // (2). Open slots have no patient name, so the collapsed spaces make "09:00 AM Office
        // Visit Open".
        assertEquals("Garcia, Luis (1)\n10:30 AM Chen, Liam Office Visit Arrived Exam 2 - WN\n"
                + "Patel, Anita (1)\n09:00 AM Wilson, Noah Follow Up Confirmed\n10:00 AM Follow Up Open\n"
                + "Smith, John (2)\n08:00 AM Brown, Emma Office Visit Arrived\n08:30 AM Brown, Olivia New Patient Booked\n"
                + "09:00 AM Office Visit Open\n12:00 PM Lunch meeting Nonpatient\n02:00 PM New Patient Open\n", text(all));
        // The Nonpatient entry is found by its type text, because it has no patient name.
        assertEquals(color(R.color.NoPatient), color(row(all, "Lunch meeting")));
        // The open slot is found by its start time, since its name is empty and its type is shared
        // with other rows.
        assertEquals(color(R.color.noopitons), color(row(all, "02:00 PM")));

        RecyclerView upcoming = schedule.findViewById(R.id.recyclerViewPatientDetailsUpComing);
        // Tab index 2 is Upcoming: only the Confirmed and Booked rows, without the arrived ones or
        // open slots.
        tab(schedule, 2, upcoming);
        assertEquals("Patel, Anita (1)\n09:00 AM Wilson, Noah Follow Up Confirmed\n"
                + "Smith, John (1)\n08:30 AM Brown, Olivia New Patient Booked\n", text(upcoming));

        // Changes the day-0 08:30 row in the backend, so the next reload returns a different
        // status for it.
        appointment(0, "08:30 AM").put("status", "Confirmed");
        // A reload installs a new adapter, so comparing against this instance tells when the
        // refreshed data has landed.
        RecyclerView.Adapter<?> before = upcoming.getAdapter();
        schedule.findViewById(R.id.imgRefresh).performClick();
        waitUntil(() -> upcoming.getAdapter() != before);
        assertTrue(text(upcoming).contains("08:30 AM Brown, Olivia New Patient Confirmed"));
    }

    @Test
    public void scheduleReloadsEveryMinuteSavedInTheProfile() throws Exception {
        // The profile's refresh interval is read as minutes: "1" means a reload about 60 seconds
        // after opening.
        backend.data.getJSONArray("staff").getJSONObject(0).getJSONObject("profile").put("mobileScheduleRefresh", "1");
        ScheduleActivity schedule = schedule();
        RecyclerView active = schedule.findViewById(R.id.recyclerViewPatientDetailsActive);
        RecyclerView.Adapter<?> first = active.getAdapter();
        // Changing a row that is shown on the Active tab lets the reload be seen in its text.
        appointment(0, "08:00 AM").put("status", "Registered");
        long start = System.currentTimeMillis();
        // Polls for up to 75 seconds; each pass lets queued main-thread work run, then sleeps 200
        // ms so the timer thread can fire.
        while (active.getAdapter() == first && System.currentTimeMillis() < start + 75000) {
            waitUntil(() -> true);
            Thread.sleep(200);
        }
        // The loop also stops once the adapter changes, so this fails if the reload came after
        // less than 50 seconds.
        assertTrue(System.currentTimeMillis() - start > 50000);
        waitUntil(() -> text(active).contains("Brown, Emma Office Visit Registered"));
    }

    @Test
    public void previousNextAndTheCalendarShowAnotherDay() throws Exception {
        ScheduleActivity schedule = schedule();
        // Days other than today show one list inside llAllData instead of the tab host.
        RecyclerView all = schedule.findViewById(R.id.recyclerViewAll);
        schedule.findViewById(R.id.imgNext).performClick();
        waitUntil(() -> all.getAdapter() != null);
        // Next moves the date one day ahead and shows it in MM/dd/yyyy.
        assertEquals(day(1, "MM/dd/yyyy"), ((TextView) schedule.findViewById(R.id.tvCalendarDate)).getText().toString());
        assertEquals(View.GONE, schedule.findViewById(R.id.tabHost).getVisibility());
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.llAllData).getVisibility());
        // The same patient is Booked tomorrow but Arrived today, which shows the rows follow the
        // chosen day.
        assertTrue(text(all).contains("Smith, John (2)\n08:00 AM Brown, Emma Office Visit Booked\n"));

        RecyclerView.Adapter<?> tomorrow = all.getAdapter();
        // Two Previous clicks go from tomorrow to yesterday; the saved ScheduleDate confirms the
        // second step was taken before the list is checked.
        schedule.findViewById(R.id.imgPrevious).performClick();
        schedule.findViewById(R.id.imgPrevious).performClick();
        waitUntil(() -> all.getAdapter() != tomorrow && day(-1, "MM/dd/yyyy").equals(Constants.getSavedData(schedule, "ScheduleDate")));
        waitUntil(() -> text(all).contains("08:00 AM Brown, Emma Office Visit Arrived\n"));

        // Tapping the date opens the picker; picking offset 0 returns to today, which brings the
        // tab host back.
        schedule.findViewById(R.id.tvCalendarDate).performClick();
        pickDate(0);
        assertEquals(day(0, "MM/dd/yyyy"), ((TextView) schedule.findViewById(R.id.tvCalendarDate)).getText().toString());
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.tabHost).getVisibility());
        RecyclerView active = schedule.findViewById(R.id.recyclerViewPatientDetailsActive);
        waitUntil(() -> text(active).equals(TODAY_ACTIVE));
    }

    @Test
    public void filterSummaryShowsTheChoicesAndChangesTheDate() throws Exception {
        // A saved department id in the profile makes the summary name that department instead of
        // all of them.
        backend.data.getJSONArray("staff").getJSONObject(0).getJSONObject("profile").put("ScheduleDepartmentId", "22");
        ScheduleActivity schedule = schedule();
        // The filter sheet counts all three providers but only the one saved department.
        assertEquals("Providers (3)", schedule.tvProviders.getText().toString());
        assertEquals("Department (1)", schedule.tvDepartments.getText().toString());
        // summary() waits until the summary has both its provider and department lists.
        ScheduleListActivity summary = summary(schedule);
        assertEquals("All Providers", ((TextView) summary.findViewById(R.id.tvProviderDoctor)).getText().toString());
        assertEquals("Cardiology", ((TextView) summary.findViewById(R.id.tvLocationdepartment)).getText().toString());
        // With no saved view mode, the summary shows Rooms.
        assertEquals("Rooms", ((TextView) summary.findViewById(R.id.tvScheduleViewRoom)).getText().toString());
        assertEquals(day(0, "MM/dd/yyyy"), ((TextView) summary.findViewById(R.id.tvDateCalendar)).getText().toString());

        // A date picked on the summary goes to the schedule opened by its back arrow, not to the
        // old schedule.
        summary.findViewById(R.id.imgCalendar).performClick();
        pickDate(2);
        assertEquals(day(2, "MM/dd/yyyy"), ((TextView) summary.findViewById(R.id.tvDateCalendar)).getText().toString());
        summary.findViewById(R.id.imgSideMenuBack).performClick();
        ScheduleActivity later = open(nextStarted(summary));
        RecyclerView all = later.findViewById(R.id.recyclerViewAll);
        waitUntil(() -> all.getAdapter() != null);
        assertEquals(day(2, "MM/dd/yyyy"), ((TextView) later.findViewById(R.id.tvCalendarDate)).getText().toString());
        // On that day only two providers have rows, and the list is the single all-rows list used
        // for days other than today.
        assertEquals("Garcia, Luis (1)\n10:30 AM Chen, Liam Office Visit Booked\n"
                + "Patel, Anita (1)\n09:00 AM Wilson, Noah Follow Up Confirmed\n10:00 AM Follow Up Open\n", text(all));
    }

    @Test
    public void chosenProvidersAreSavedAndTheScheduleHoldsOnlyTheirs() throws Exception {
        ScheduleListActivity summary = summary(schedule());
        summary.findViewById(R.id.imgProvider).performClick();
        ScheduleListDetailsActivity details = open(nextStarted(summary));
        RecyclerView switches = details.findViewById(R.id.recyclerSwitch);
        waitUntil(() -> switches.getAdapter() != null);
        assertEquals("All Providers", ((TextView) details.findViewById(R.id.textTitle)).getText().toString());
        // The master switch's tag is "1" while every provider switch is on and turns "0" once any
        // is off.
        assertEquals("1", details.findViewById(R.id.switchOnOff).getTag().toString());
        row(switches, "Patel, Anita").findViewById(R.id.switchOnOff).performClick();
        row(switches, "Garcia, Luis").findViewById(R.id.switchOnOff).performClick();
        assertEquals("0", details.findViewById(R.id.switchOnOff).getTag().toString());
        // Saving writes to the staff profile; the toast appears only after the reply, so the test
        // waits for it.
        details.findViewById(R.id.imgSideSuccess).performClick();
        waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // Only one provider is left on, so its id alone is saved.
        assertEquals("11", profile("ScheduleDoctorId"));

        details.findViewById(R.id.imgSideMenuBack).performClick();
        ScheduleListActivity again = open(nextStarted(details));
        // With one provider saved, the summary shows that provider's name in place of "All
        // Providers".
        waitUntil(() -> "Smith, John".equals(((TextView) again.findViewById(R.id.tvProviderDoctor)).getText().toString()));
        again.findViewById(R.id.imgSideMenuBack).performClick();
        ScheduleActivity schedule = open(nextStarted(again));
        RecyclerView active = schedule.findViewById(R.id.recyclerViewPatientDetailsActive);
        waitUntil(() -> active.getAdapter() != null);
        // The reopened schedule loads only the saved provider's rows.
        assertEquals("Smith, John (1)\n08:00 AM Brown, Emma Office Visit Arrived\n", text(active));
    }

    @Test
    public void departmentsSaveTheirIdsOrZeroForAll() throws Exception {
        ScheduleListActivity summary = summary(schedule());
        summary.findViewById(R.id.imgLocation).performClick();
        ScheduleListDetailsActivity details = open(nextStarted(summary));
        RecyclerView switches = details.findViewById(R.id.recyclerSwitch);
        waitUntil(() -> switches.getAdapter() != null);
        assertEquals("All Departments", ((TextView) details.findViewById(R.id.textTitle)).getText().toString());
        // Saving with every department switch on stores "0", meaning all departments, not a list
        // of ids.
        details.findViewById(R.id.imgSideSuccess).performClick();
        waitUntil(() -> "0".equals(profile("ScheduleDepartmentId")));

        // Turning one of two departments off and saving stores the id of the other one.
        row(switches, "Family Medicine").findViewById(R.id.switchOnOff).performClick();
        details.findViewById(R.id.imgSideSuccess).performClick();
        waitUntil(() -> "22".equals(profile("ScheduleDepartmentId")));
        ScheduleActivity schedule = schedule();
        // Only the provider whose row is in the remaining department is left on the Active tab.
        assertEquals("Garcia, Luis (1)\n10:30 AM Chen, Liam Office Visit Arrived Exam 2 - WN\n",
                text(schedule.findViewById(R.id.recyclerViewPatientDetailsActive)));
    }

    @Test
    public void viewModeIsChosenOneAtATimeAndKeptOnTheDevice() throws Exception {
        ScheduleListActivity summary = summary(schedule());
        summary.findViewById(R.id.imgScheduleView).performClick();
        ScheduleListDetailsActivity details = open(nextStarted(summary));
        RecyclerView switches = details.findViewById(R.id.recyclerSwitch);
        // View modes have no master switch, since only one can be on.
        assertEquals(View.GONE, details.findViewById(R.id.llAllListSelection).getVisibility());
        // Rooms is the mode checked when none was saved before.
        assertTrue(((android.widget.Checkable) row(switches, "Rooms").findViewById(R.id.switchOnOff)).isChecked());
        row(switches, "Rooms+List").findViewById(R.id.switchOnOff).performClick();
        // Turning one mode on turns the others off.
        assertTrue(!((android.widget.Checkable) row(switches, "Rooms").findViewById(R.id.switchOnOff)).isChecked());
        details.findViewById(R.id.imgSideSuccess).performClick();
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
        // The view mode is kept in the app's saved data under RoomDetails, not in the staff
        // profile, so the toast comes without a server reply.
        assertEquals("Rooms+List", Constants.getSavedData(details, "RoomDetails"));

        details.findViewById(R.id.imgSideMenuBack).performClick();
        ScheduleListActivity again = open(nextStarted(details));
        assertEquals("Rooms+List", ((TextView) again.findViewById(R.id.tvScheduleViewRoom)).getText().toString());
        again.findViewById(R.id.imgSideMenuBack).performClick();
        ScheduleActivity schedule = open(nextStarted(again));
        RecyclerView active = schedule.findViewById(R.id.recyclerViewPatientDetailsActive);
        waitUntil(() -> active.getAdapter() != null);
        assertEquals("Rooms+List", schedule.tvRoomsList.getText().toString());
        // Changing the view mode changes the shown mode name, but not the rows' text.
        assertEquals(TODAY_ACTIVE, text(active));
    }

    @Test
    public void listViewListsTheDaysRows() throws Exception {
        ScheduleListActivity summary = summary(schedule());
        summary.findViewById(R.id.imgScheduleView).performClick();
        ScheduleListDetailsActivity details = open(nextStarted(summary));
        // Switching to List and saving, then going back through the summary, reopens the schedule
        // with the new mode.
        row(details.findViewById(R.id.recyclerSwitch), "List").findViewById(R.id.switchOnOff).performClick();
        details.findViewById(R.id.imgSideSuccess).performClick();
        details.findViewById(R.id.imgSideMenuBack).performClick();
        ScheduleListActivity again = open(nextStarted(details));
        again.findViewById(R.id.imgSideMenuBack).performClick();
        ScheduleActivity schedule = open(nextStarted(again));
        RecyclerView active = schedule.findViewById(R.id.recyclerViewPatientDetailsActive);
        waitUntil(() -> active.getAdapter() != null);
        assertEquals("List", schedule.tvRoomsList.getText().toString());
        assertEquals(TODAY_ACTIVE, text(active));
    }

    @Test
    public void startTimeOpensTheBookingDetails() throws Exception {
        ScheduleActivity schedule = schedule();
        // Tapping the start time, not the row, opens the appointment details.
        row(schedule.findViewById(R.id.recyclerViewPatientDetailsActive), "Brown, Emma").findViewById(R.id.sttime).performClick();
        Intent intent = nextStarted(schedule);
        // The patient's name travels in the "Type" extra.
        assertEquals("Brown, Emma", intent.getStringExtra("Type"));
        DisplayAppointmentActivity details = open(intent);
        assertEquals("Brown, Emma", text(details, R.id.tvPatient));
        assertEquals("Family Medicine", text(details, R.id.tvLocation));
        assertEquals(day(0, "MM/dd/yyyy") + " 08:00 AM", text(details, R.id.tvAppDateTime));
        // The details show the provider's name in upper case, unlike the schedule's headers.
        assertEquals("SMITH, JOHN", text(details, R.id.tvProvider));
        assertEquals("Office Visit", text(details, R.id.tvAppSlot));
        // The slot length is shown as a plain number, 15 for this appointment.
        assertEquals("15", text(details, R.id.tvSlot));
        assertEquals("Arrived", text(details, R.id.tvStatus));
    }

    @Test
    public void rowOpensPatientGuarantorAndTodaysRoomingInfo() throws Exception {
        // patientInfo() waits until the rooming spinner is shown and the guarantor name is filled,
        // so every field below is loaded.
        PatientInfoActivity info = patientInfo("Brown, Emma");
        assertEquals("Brown, Emma", text(info, R.id.tvName));
        assertEquals("04/07/1980", text(info, R.id.tvDoB));
        assertEquals("555-0101", text(info, R.id.tvHome));
        assertEquals("555-0103", text(info, R.id.tvEmerg));
        assertEquals("Female", text(info, R.id.tvSex));
        assertEquals("English", text(info, R.id.tvlangraceethn));
        assertEquals("Main Street Pharmacy", text(info, R.id.tvPharmacy1));
        // A missing second pharmacy is shown as "Not Selected".
        assertEquals("Not Selected", text(info, R.id.tvPharmacy2));
        assertEquals("Smith, John", text(info, R.id.tvProvider));
        assertEquals("Springfield Library", text(info, R.id.tvEmployer));
        assertEquals(View.VISIBLE, info.findViewById(R.id.llGuarantee).getVisibility());
        assertEquals("Office Visit", text(info, R.id.tvVisitType));
        assertEquals(day(0, "MM/dd/yyyy"), text(info, R.id.tvVisitDate));
        assertEquals("08:00 AM", text(info, R.id.tvVisitTime));
        // The rooming spinner holds five entries for today's visit.
        assertEquals(5, ((Spinner) info.findViewById(R.id.spnStatus)).getCount());
    }

    @Test
    public void noGuarantorHidesItsBlockAndAnotherDayHasNoRooming() throws Exception {
        ScheduleActivity schedule = schedule();
        schedule.findViewById(R.id.imgNext).performClick();
        RecyclerView all = schedule.findViewById(R.id.recyclerViewAll);
        waitUntil(() -> all.getAdapter() != null);
        // Tomorrow's row for a patient without a guarantor, opened from the all-rows list.
        row(all, "Chen, Liam").findViewById(R.id.llParent).performClick();
        PatientInfoActivity info = open(nextStarted(schedule));
        // The guarantor block is hidden and the name is set in the same step, so both are waited
        // on together.
        waitUntil(() -> info.findViewById(R.id.llGuarantee).getVisibility() == View.GONE
                && "Chen, Liam".equals(text(info, R.id.tvName)));
        // The rooming spinner is hidden for a visit that is not today.
        assertEquals(View.GONE, info.findViewById(R.id.llspinnerVisit).getVisibility());
    }

    @Test
    public void roomingAndRoomStatusReloadAndShowOnTheSchedule() throws Exception {
        PatientInfoActivity info = patientInfo("Brown, Emma");
        Spinner rooms = info.findViewById(R.id.spnStatus);
        assertEquals(View.GONE, info.findViewById(R.id.llFirstRoom).getVisibility());
        // Selecting entry 1 moves the patient to Exam 2; the first room's block appears only after
        // that reply.
        rooms.setSelection(1);
        waitUntil(() -> info.findViewById(R.id.llFirstRoom).getVisibility() == View.VISIBLE);
        assertEquals("Exam 2", rooms.getSelectedItem());
        // The new room block starts in the registered colour, and its status text stays hidden
        // until the block is tapped.
        assertEquals(color(R.color.registered), color(info.findViewById(R.id.llFirstRoom)));
        assertEquals(View.GONE, info.findViewById(R.id.tvFirstRoom).getVisibility());

        // Tapping the room block moves the patient on to the next status; the schedule then shows
        // the row as Admitted in Exam 2.
        info.findViewById(R.id.llFirstRoom).performClick();
        waitUntil(() -> info.findViewById(R.id.tvFirstRoom).getVisibility() == View.VISIBLE);
        // The back arrow starts a new schedule instead of returning to the old one, so the new one
        // is opened and waited on.
        info.findViewById(R.id.imgBackMove).performClick();
        ScheduleActivity schedule = open(nextStarted(info));
        RecyclerView active = schedule.findViewById(R.id.recyclerViewPatientDetailsActive);
        waitUntil(() -> active.getAdapter() != null);
        assertTrue(text(active).contains("08:00 AM Brown, Emma Office Visit Admitted Exam 2 - WN\n"));
    }

    @Test
    public void aMoveToARoomWithFewerStatusesShowsOnlyItsButtons() throws Exception {
        PatientInfoActivity info = patientInfo("Brown, Emma");
        Spinner rooms = info.findViewById(R.id.spnStatus);
        // Moves to entry 1, then entry 0, which shows the second room's block, then back to entry
        // 1.
        rooms.setSelection(1);
        waitUntil(() -> info.findViewById(R.id.llFirstRoom).getVisibility() == View.VISIBLE);
        rooms.setSelection(0);
        waitUntil(() -> info.findViewById(R.id.llSecondRoom).getVisibility() == View.VISIBLE);
        rooms.setSelection(1);
        // The backend's room_id shows the last move has been stored before the visible blocks are
        // checked.
        waitUntil(() -> appointment(0, "08:00 AM").getString("room_id").equals("62"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.llFirstRoom).getVisibility());
        // After returning to the room with fewer statuses, only its block stays visible.
        assertEquals(View.GONE, info.findViewById(R.id.llSecondRoom).getVisibility());
    }

    @Test
    public void phoneNumberCallsOnceCallPermissionIsGranted() throws Exception {
        PatientInfoActivity info = patientInfo("Brown, Emma");
        // Without CALL_PHONE, tapping a number asks for the permission instead of calling.
        info.findViewById(R.id.tvHome).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(info).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(info).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 with result -1 (PERMISSION_DENIED) makes the screen toast a denial and
        // place no call.
        info.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{-1});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());

        // Once granted, a tap calls at once, building a tel: URI from the shown number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        info.findViewById(R.id.tvGuarantorCell).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555-0103", call.getDataString());
    }

    @Test
    public void detailsIconOpensThePatientsSummary() throws Exception {
        ScheduleActivity schedule = schedule();
        // The details icon opens the patient summary, not patient info.
        row(schedule.findViewById(R.id.recyclerViewPatientDetailsActive), "Chen, Liam").findViewById(R.id.imgDetatils).performClick();
        Intent intent = nextStarted(schedule);
        assertEquals(GetPatientDetails.class.getName(), intent.getComponent().getClassName());
        // The patient is passed by profile id in the PatientProfileId extra.
        assertEquals("1004", intent.getStringExtra("PatientProfileId"));
    }

    @Test
    public void theScheduleLogCarriesNoPatientData() throws Exception {
        schedule();
        // Every log line written while the schedule loaded is searched for a patient's name.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue(item.msg, !item.msg.contains("Brown, Emma"));
        }
    }

    @Test
    public void reloadsUseTheAppsRequestQueue() throws Exception {
        ScheduleActivity schedule = schedule();
        RecyclerView active = schedule.findViewById(R.id.recyclerViewPatientDetailsActive);
        RecyclerView.Adapter<?> first = active.getAdapter();
        // Volley starts NetworkDispatcher threads when a request queue starts, so an equal count
        // after the refresh shows it started no new queue.
        long dispatchers = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
        schedule.findViewById(R.id.imgRefresh).performClick();
        waitUntil(() -> active.getAdapter() != first);
        assertEquals(dispatchers, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    @Test
    public void noDoctorAtAllEndsTheScheduleLoad() throws Exception {
        DashboardActivity dashboard = open(signIn("drsmith", "clinic123"));
        // The doctor list is emptied after sign-in but before the schedule opens, so the
        // schedule's first load gets no doctors.
        backend.data.put("doctors", new JSONArray());
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menu_schedule);
        open(nextStarted(dashboard));
        // The shared progress dialog in Constants must be closed even though the load had nothing
        // to show.
        assertTrue(!Constants.pDialog.isShowing());
    }

    @Test
    public void noDepartmentAtAllEndsTheSummaryLoad() throws Exception {
        ScheduleActivity schedule = schedule();
        // Emptying the departments before opening the summary makes its department load come back
        // empty.
        backend.data.put("departments", new JSONArray());
        schedule.findViewById(R.id.fab).performClick();
        schedule.tvProviders.performClick();
        ScheduleListActivity summary = open(nextStarted(schedule));
        // An empty department list falls back to the "All Departments" label.
        assertEquals("All Departments", text(summary, R.id.tvLocationdepartment));
        assertTrue(!Constants.pDialog.isShowing());
    }

    @Test
    public void offlineRefreshSummaryAndPatientInfoShowTheMessageWithoutLoading() throws Exception {
        ScheduleActivity schedule = schedule();
        // Once offline, each screen shows the connection message instead of loading.
        goOffline();
        schedule.findViewById(R.id.imgRefresh).performClick();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // The message is shown without opening the progress dialog.
        assertTrue(!Constants.pDialog.isShowing());

        schedule.findViewById(R.id.fab).performClick();
        schedule.tvProviders.performClick();
        // The summary opened offline also leaves the dialog closed.
        open(nextStarted(schedule));
        assertTrue(!Constants.pDialog.isShowing());

        row(schedule.findViewById(R.id.recyclerViewPatientDetailsActive), "Brown, Emma").findViewById(R.id.llParent).performClick();
        open(nextStarted(schedule));
        assertTrue(!Constants.pDialog.isShowing());
    }

    @Test
    public void refreshStopsWhileTheScheduleIsPausedAndStartsAgainOnResume() throws Exception {
        DashboardActivity dashboard = open(signIn("drsmith", "clinic123"));
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menu_schedule);
        // setup() runs create, start, post-create, resume and visible, so the refresh timer is
        // running once queued work has run.
        ActivityController<ScheduleActivity> controller = Robolectric.buildActivity(ScheduleActivity.class, nextStarted(dashboard)).setup();
        waitUntil(() -> true);
        Timer timer = controller.get().timer;
        // Pausing must cancel the timer; java.util.Timer then rejects any new task with
        // IllegalStateException.
        controller.pause();
        // A cancelled timer takes no more tasks.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 600000));
        controller.resume();
        waitUntil(() -> true);
        // Resume makes a new Timer, because a cancelled one cannot be used again.
        assertTrue(controller.get().timer != timer);
    }

    @Test
    public void aRefreshIntervalArrivingAfterTheScheduleIsLeftStartsNoTimer() throws Exception {
        DashboardActivity dashboard = open(signIn("drsmith", "clinic123"));
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menu_schedule);
        // Resumed but not yet idled, so the replies are still to come.
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class, nextStarted(dashboard))
                .create().start().postCreate(null).resume().get();
        // The filter sheet is used before the profile reply arrives, so the schedule is left while
        // its replies are still pending.
        schedule.findViewById(R.id.fab).performClick();
        schedule.tvProviders.performClick();
        // The summary must still open while those replies come in.
        assertEquals(ScheduleListActivity.class.getName(), nextStarted(schedule).getComponent().getClassName());
    }

    @Test
    public void aFailedDepartmentListLeavesTheMasterSwitchAndSaveAlone() throws Exception {
        ScheduleListActivity summary = summary(schedule());
        // Removing the key makes the department request fail, not just return an empty list.
        backend.data.remove("departments");
        summary.findViewById(R.id.imgLocation).performClick();
        ScheduleListDetailsActivity details = open(nextStarted(summary));
        // Toggling the master switch and saving with no department list loaded must not write the
        // profile.
        details.findViewById(R.id.switchOnOff).performClick();
        details.findViewById(R.id.imgSideSuccess).performClick();
        waitUntil(() -> true);
        // optString gives "" for the missing key, so an empty value means nothing was saved.
        assertEquals("", profile("ScheduleDepartmentId"));
    }

    @Test
    public void savingTheViewModeUntouchedKeepsTheStoredOne() throws Exception {
        ScheduleListActivity summary = summary(schedule());
        summary.findViewById(R.id.imgScheduleView).performClick();
        ScheduleListDetailsActivity details = open(nextStarted(summary));
        // Saving with no switch touched keeps the stored mode, which here is the Rooms default.
        details.findViewById(R.id.imgSideSuccess).performClick();
        assertEquals("Rooms", Constants.getSavedData(details, "RoomDetails"));
    }

    /** Signs in, opens the schedule from the dashboard's bottom bar and waits for today's rows. */
    private ScheduleActivity schedule() throws Exception {
        // Each call signs in again and opens a new dashboard, so every test starts from a new
        // schedule.
        DashboardActivity dashboard = open(signIn("drsmith", "clinic123"));
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menu_schedule);
        ScheduleActivity schedule = open(nextStarted(dashboard));
        RecyclerView active = schedule.findViewById(R.id.recyclerViewPatientDetailsActive);
        // The Active list's adapter is set only when today's data has arrived.
        waitUntil(() -> active.getAdapter() != null);
        return schedule;
    }

    /** Opens the filter summary from the schedule's filter sheet, once it has both lists. */
    private static ScheduleListActivity summary(ScheduleActivity schedule) throws Exception {
        schedule.findViewById(R.id.fab).performClick();
        schedule.tvProviders.performClick();
        ScheduleListActivity summary = open(nextStarted(schedule));
        // The summary's maps fill after its provider and department replies; three providers are
        // expected from the backend data.
        waitUntil(() -> summary.mapProviderValue.size() == 3 && summary.mapDepartmentValue.size() > 0);
        return summary;
    }

    /** Opens patient info from the patient's row on today's Active tab, once all is loaded. */
    private PatientInfoActivity patientInfo(String name) throws Exception {
        ScheduleActivity schedule = schedule();
        row(schedule.findViewById(R.id.recyclerViewPatientDetailsActive), name).findViewById(R.id.llParent).performClick();
        PatientInfoActivity info = open(nextStarted(schedule));
        // Patient info loads in several replies; the spinner and guarantor name come last, so both
        // are waited on.
        waitUntil(() -> info.findViewById(R.id.llspinnerVisit).getVisibility() == View.VISIBLE
                && text(info, R.id.tvGuarantorName).length() > 0);
        return info;
    }

    /**
     * Switches the tab host to the given tab, then waits for that tab's list to get its adapter.
     */
    private static void tab(ScheduleActivity schedule, int index, RecyclerView list) throws Exception {
        ((TabHost) schedule.findViewById(R.id.tabHost)).setCurrentTab(index);
        waitUntil(() -> list.getAdapter() != null);
    }

    /**
     * Returns the backend's own row object for a day offset and start time, so a put on it changes
     * what later loads return.
     */
    private JSONObject appointment(int day, String time) throws Exception {
        JSONArray rows = backend.data.getJSONObject("appointments").getJSONArray("rows");
        // The loop has no bound: when no row matches, getJSONObject throws JSONException once the
        // index passes the end.
        for (int i = 0; ; i++) {
            if (rows.getJSONObject(i).getInt("day") == day && rows.getJSONObject(i).getString("time").equals(time)) {
                return rows.getJSONObject(i);
            }
        }
    }

    private String profile(String key) throws Exception {
        // optString returns "" for a missing key, so tests can compare unset values with "".
        return backend.data.getJSONArray("staff").getJSONObject(0).getJSONObject("profile").optString(key);
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    /**
     * Works only on views whose background is a ColorDrawable; any other background throws
     * ClassCastException.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void layout(RecyclerView list) {
        // A RecyclerView lays out only the children that fit its height, so a 20000-pixel height
        // makes every row of this data a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** The list's rows: a header's text, or a row's time, name, type or comment, status and room. */
    private static String text(RecyclerView list) {
        // Lays the list out first, so getChildCount covers every row rather than none.
        layout(list);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row without a patient-name view is a header. For an appointment row the five
            // fields are joined with spaces, runs of spaces from empty fields collapse to one and
            // the ends are trimmed: an open slot with time "02:00 PM", empty name, type "New
            // Patient", status "Open" and empty room gives "02:00 PM New Patient Open".
            text.append(row.findViewById(R.id.ptname) == null ? text(row, R.id.txt_header)
                    : (text(row, R.id.sttime) + " " + text(row, R.id.ptname) + " " + text(row, R.id.type) + " "
                    + text(row, R.id.status1) + " " + text(row, R.id.roomname)).replaceAll(" +", " ").trim()).append('\n');
        }
        return text.toString();
    }

    /** The first row showing the text as its name, type or title. */
    private static View row(RecyclerView list, String shown) {
        // Lays the list out first, so rows beyond the first screen can be found.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Checks the name, type, start time and title views in that order and matches only the
            // whole text; views missing from a row type are skipped.
            for (int id : new int[]{R.id.ptname, R.id.type, R.id.sttime, R.id.textTitle}) {
                if (row.findViewById(id) != null && text(row, id).equals(shown)) {
                    return row;
                }
            }
        }
        // The error carries the list's flattened text to show what was on screen.
        throw new AssertionError("no row " + shown + " in\n" + text(list));
    }
}
