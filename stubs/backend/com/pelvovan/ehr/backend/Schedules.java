/*
 * Stand-in backend: the day's schedule, its filters, booking details and rooming. The rows are
 * the appointment rows that Appointments keeps, so a booked slot shows on the schedule.
 */
package com.pelvovan.ehr.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

class Schedules {

    /** The statuses that Schedulefilter 1 (Active: in the clinic) and 2 (Upcoming: not yet come) keep. */
    private static final List<String> ACTIVE = Arrays.asList("Arrived", "Registered", "Admitted");
    private static final List<String> UPCOMING = Arrays.asList("Booked", "Confirmed", "Over Booked");

    static void register(StandInServer s) {
        s.on("Schedule/GetScheduleDefaultDoctorId", r ->
                StandInServer.ok(chosen(s, r, "ScheduleDoctorId", "doctors", "doctorid")));
        s.on("Schedule/GetScheduleDefaultDeparmentId", r ->
                StandInServer.ok(chosen(s, r, "ScheduleDepartmentId", "departments", "departmentid")));
        s.on("Schedule/GetSchedule", r -> {
            int day = Appointments.day(r.q("ApptDate"));
            List<String> doctors = Arrays.asList(r.q("DoctorIds").split(","));
            List<String> departments = Arrays.asList(r.q("DepartmentIds").split(","));
            JSONArray rows = Appointments.rows(s), result = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                String status = row.getString("status");
                if (row.getInt("day") == day && doctors.contains(row.getString("doctorid"))
                        && (departments.contains("0") || departments.contains(row.getString("departmentid")))
                        && (r.q("Schedulefilter").equals("1") ? ACTIVE.contains(status)
                        : !r.q("Schedulefilter").equals("2") || UPCOMING.contains(status))) {
                    JSONObject patient = Lookups.patient(s, row.getString("patientprofileid"));
                    result.put(new JSONObject().put("start_minutes", row.getString("time"))
                            .put("patientprofileid", row.getString("patientprofileid"))
                            .put("type", Appointments.visitType(s, row.getString("visit_type_id")))
                            .put("pat_name", patient == null ? "null" : patient.getString("name"))
                            .put("patientid", patient == null ? "0" : patient.getString("patientid"))
                            .put("doctor", Lookups.name(s, "doctors", "doctorid", row.getString("doctorid")))
                            .put("status", status).put("duration", row.getString("length"))
                            .put("appointmentid", row.getString("appointmentid")).put("room_name", room(s, row))
                            .put("non_pat_comment", row.getString("non_pat_comment")));
                }
            }
            return StandInServer.ok(result);
        });
        s.on("MobileChartDocument/GetBookingDetails", r -> {
            JSONObject row = Appointments.row(s, r.q("Appointmentid"));
            if (row == null) {
                return StandInServer.fail("No Record Found");
            }
            return StandInServer.ok(new JSONObject()
                    .put("facility", Lookups.name(s, "departments", "departmentid", row.getString("departmentid")))
                    .put("apptStart", Appointments.date(row.getInt("day")) + " " + row.getString("time"))
                    .put("doctor", Lookups.name(s, "doctors", "doctorid", row.getString("doctorid")))
                    .put("type", Appointments.visitType(s, row.getString("visit_type_id")))
                    .put("length", row.getString("length")).put("status", row.getString("status"))
                    .put("previousvisittypeid", row.getString("visit_type_id")).put("apptmin", row.getString("length")));
        });
        s.on("Schedule/GetPatientDetailInfo", r -> {
            JSONObject patient = Lookups.patient(s, r.q("Patientid"));
            if (patient == null) {
                return StandInServer.fail("No Record Found");
            }
            JSONArray infos = StandInServer.where(section(s, "patientinfo"), "patientprofileid", r.q("Patientid"));
            JSONObject info = infos.length() == 0 ? new JSONObject() : infos.getJSONObject(0);
            JSONObject details = new JSONObject().put("dob", Lookups.date(patient.getString("birthdate"), "MM/dd/yyyy"))
                    .put("doctorname", Lookups.name(s, "doctors", "doctorid", patient.getString("doctorid")));
            for (String key : new String[]{"phone1", "phone2", "phone3", "phone4", "sex", "emailaddress", "name",
                    "address", "ssn", "mrn", "patientid"}) {
                details.put(key, patient.getString(key));
            }
            for (String key : new String[]{"lrelabel", "lrevalue", "refprovider", "refdocphone1", "refdocphone2"}) {
                details.put(key, info.optString(key, ""));
            }
            JSONObject pharmacies = new JSONObject();
            for (String key : new String[]{"pharmacy_name", "pharmacy2_name", "pharmacy3_name"}) {
                pharmacies.put(key, info.optString(key, "null"));
            }
            return StandInServer.ok(new JSONObject().put("patdetailinfo", new JSONArray().put(details))
                    .put("patpharmacyinfo", new JSONArray().put(pharmacies)));
        });
        s.on("Schedule/GetGuarantorInfo", r -> {
            JSONArray found = StandInServer.where(section(s, "guarantors"), "patientprofileid", r.q("Patientid"));
            return found.length() == 0 ? StandInServer.fail("No guarantor") : StandInServer.ok(found.getJSONObject(0));
        });
        s.on("Schedule/GetRoomingInfo", r -> {
            JSONObject row = today(s, r.q("Patientid"));
            if (row == null) {
                return StandInServer.fail("No appointment today");
            }
            return StandInServer.ok(new JSONObject().put("patientTodayAppts", new JSONObject()
                    .put("appointmentid", row.getString("appointmentid")).put("doctorid", row.getString("doctorid"))
                    .put("type", Appointments.visitType(s, row.getString("visit_type_id")))
                    .put("current_room_status_id", row.getString("room_status_id"))
                    .put("current_room_id", row.getString("room_id")).put("status", row.getString("status"))
                    .put("apptstart", Appointments.date(0) + " " + row.getString("time")))
                    .put("ddlGetroom", section(s, "rooms")).put("getRoomStatuses", section(s, "roomstatuses")));
        });
        s.on("Schedule/UpdateddlApptRoomtatus", r -> {
            JSONObject row = Appointments.row(s, r.b("appointmenttId"));
            if (row == null) {
                return StandInServer.fail("No Record Found");
            }
            // A room admits the patient to it; "0" (Discharged, No Show) or "Admitted" only set the status.
            boolean room = StandInServer.where(section(s, "rooms"), "room_id", r.b("roomId")).length() > 0
                    && !r.b("roomId").equals("0");
            row.put("room_id", room ? r.b("roomId") : "0").put("room_status_id", "0")
                    .put("status", room ? "Admitted" : r.b("appointmentStatus"));
            return StandInServer.ok("Updated Successfully");
        });
        s.on("Schedule/UpdateApptRoomStatus", r -> {
            JSONObject row = Appointments.row(s, r.b("appointmenttId"));
            if (row == null) {
                return StandInServer.fail("No Record Found");
            }
            row.put("room_status_id", r.b("roomStatusId"));
            return StandInServer.ok("Updated Successfully");
        });
    }

    private static JSONArray section(StandInServer s, String name) throws JSONException {
        return s.data.getJSONObject("schedule").getJSONArray(name);
    }

    /** The staff's saved ids under the key, as [{id, name}]; none for "" or "0" (all). */
    private static JSONArray chosen(StandInServer s, StandInServer.Request r, String key, String table, String idField)
            throws JSONException {
        JSONObject profile = Accounts.profile(s, r.q("StaffId"));
        JSONArray list = new JSONArray();
        for (String id : (profile == null ? "" : profile.optString(key)).split(",")) {
            String name = Lookups.name(s, table, idField, id);
            if (!name.equals("null")) {
                list.put(new JSONObject().put("id", id).put("name", name));
            }
        }
        return list;
    }

    /** The room's name, then the short name of its status if one is set; "" when not roomed. */
    private static String room(StandInServer s, JSONObject row) throws JSONException {
        JSONArray rooms = StandInServer.where(section(s, "rooms"), "room_id", row.getString("room_id"));
        if (row.getString("room_id").equals("0") || rooms.length() == 0) {
            return "";
        }
        JSONArray statuses = StandInServer.where(section(s, "roomstatuses"), "room_status_id", row.getString("room_status_id"));
        return rooms.getJSONObject(0).getString("room_name")
                + (statuses.length() == 0 ? "" : " - " + statuses.getJSONObject(0).getString("short_desc"));
    }

    /** The patient's appointment today (not an open slot), or null. */
    private static JSONObject today(StandInServer s, String patientProfileId) throws JSONException {
        JSONArray rows = Appointments.rows(s);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getInt("day") == 0 && row.getString("patientprofileid").equals(patientProfileId)) {
                return row;
            }
        }
        return null;
    }
}
