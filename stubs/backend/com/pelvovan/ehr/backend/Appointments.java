/*
 * Stand-in backend: new appointments and booking. Also keeps the appointment rows that
 * the schedule (Schedules) shows: the seed's daily rows, repeated for every day from first_day to
 * last_day (offsets from today), each with its own appointment id.
 */
package com.pelvovan.ehr.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class Appointments {

    static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);

    static void register(StandInServer s) {
        s.on("MobileChartDocument/ddlGetApptVisitTypes", r ->
                StandInServer.ok(s.data.getJSONObject("appointments").getJSONArray("visittypes")));
        s.on("MobileChartDocument/NewAppointment", r -> {
            int from = Math.max(0, day(r.q("StartDate"))), to = day(r.q("EndDate"));
            List<String> weekDays = Arrays.asList(r.q("WeekDays").split(","));
            List<JSONObject> found = new ArrayList<>();
            JSONArray rows = rows(s);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                int day = row.getInt("day"), minutes = minutes(row);
                if (row.getString("status").equals("Open") && day >= from && day <= to
                        && weekDays.contains(String.valueOf(date(day).getDayOfWeek().getValue() % 7 + 1))
                        && (r.q("Time").equals("1") ? minutes < 720 : !r.q("Time").equals("2") || minutes >= 720)
                        && (r.q("AnyOpenSlot").equals("true") || row.getString("visit_type_id").equals(r.q("ApptType")))
                        && (r.q("DoctorId").equals("0") || row.getString("doctorid").equals(r.q("DoctorId")))
                        && (r.q("DepartmentId").equals("0") || row.getString("departmentid").equals(r.q("DepartmentId")))) {
                    found.add(row);
                }
            }
            found.sort((a, b) -> a.optInt("day") * 1440 + minutes(a) - b.optInt("day") * 1440 - minutes(b));
            JSONArray result = new JSONArray();
            for (JSONObject row : found) {
                result.put(new JSONObject().put("booking_date", date(row.getInt("day")).format(MDY))
                        .put("start_minutestimeformat", row.getString("time"))
                        .put("visittype", visitType(s, row.getString("visit_type_id")))
                        .put("doctorlast", Lookups.name(s, "doctors", "doctorid", row.getString("doctorid")))
                        .put("dept", Lookups.name(s, "departments", "departmentid", row.getString("departmentid")))
                        .put("visittypeid", row.getString("visit_type_id")).put("appointmentid", row.getString("appointmentid"))
                        .put("provider_id", row.getString("doctorid")).put("department_id", row.getString("departmentid")));
            }
            return StandInServer.ok(result);
        });
        s.on("MobileChartDocument/GetApptQuestionnaire", r -> {
            JSONObject a = s.data.getJSONObject("appointments");
            JSONArray ins = StandInServer.where(a.getJSONArray("instructions"), "visit_type_id", r.q("ApptType"));
            return StandInServer.ok(new JSONObject()
                    .put("apptques", StandInServer.where(a.getJSONArray("questions"), "visit_type_id", r.q("ApptType")))
                    .put("apptins", ins.length() > 0 ? ins.getJSONObject(0) : new JSONObject().put("instruction", "")));
        });
        s.on("MobileChartDocument/BookAppointment", r -> {
            JSONObject row = row(s, r.b("appointmentid"));
            if (row == null || !row.getString("status").equals("Open")) {
                return StandInServer.fail("This slot is no longer available");
            }
            if (Lookups.patient(s, r.b("patientprofileid")) == null) {
                return StandInServer.fail("No such patient");
            }
            row.put("patientprofileid", r.b("patientprofileid")).put("status", "Booked")
                    .put("answers", r.body.optJSONArray("apptquestionnaire"));
            if (!r.b("visittypeid").matches("0?")) {
                row.put("visit_type_id", r.b("visittypeid"));
            }
            return StandInServer.ok("Appointment booked successfully");
        });
    }

    /** Every appointment row, made from the seed's daily rows on first use. */
    static JSONArray rows(StandInServer s) throws JSONException {
        JSONObject a = s.data.getJSONObject("appointments");
        if (!a.has("rows")) {
            JSONArray rows = new JSONArray(), daily = a.getJSONArray("daily");
            int first = a.getInt("first_day");
            for (int day = first; day <= a.getInt("last_day"); day++) {
                for (int i = 0; i < daily.length(); i++) {
                    JSONObject row = new JSONObject(daily.getJSONObject(i).toString()).put("day", day)
                            .put("appointmentid", String.valueOf(100000 + (day - first) * 100 + i));
                    if (day > 0 && row.getString("status").equals("Arrived")) {
                        row.put("status", "Booked").put("room_id", "0").put("room_status_id", "0");
                    }
                    rows.put(row);
                }
            }
            a.put("rows", rows);
        }
        return a.getJSONArray("rows");
    }

    /** The row with that appointment id, or null. */
    static JSONObject row(StandInServer s, String appointmentId) throws JSONException {
        JSONArray found = StandInServer.where(rows(s), "appointmentid", appointmentId);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    static LocalDate date(int day) {
        return LocalDate.now().plusDays(day);
    }

    /** The day offset of an MM/dd/yyyy date. */
    static int day(String mdy) {
        return (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(mdy, MDY));
    }

    /** Minutes after midnight of a row's "hh:mm AM" time. */
    static int minutes(JSONObject row) {
        String time = row.optString("time");
        return (Integer.parseInt(time.substring(0, 2)) % 12 + (time.endsWith("PM") ? 12 : 0)) * 60
                + Integer.parseInt(time.substring(3, 5));
    }

    static String visitType(StandInServer s, String id) throws JSONException {
        JSONArray found = StandInServer.where(s.data.getJSONObject("appointments").getJSONArray("visittypes"), "visit_type_id", id);
        return found.length() == 0 ? "null" : found.getJSONObject(0).getString("description");
    }
}
