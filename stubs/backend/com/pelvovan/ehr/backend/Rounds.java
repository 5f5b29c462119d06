/*
 * Stand-in backend: hospital rounds, facesheets.
 */
package com.pelvovan.ehr.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Base64;

class Rounds {

    static void register(StandInServer s) {
        s.on("MobileHospitalRounds/GetHospitalReference", r -> {
            JSONObject p = Accounts.profile(s, r.q("StaffId"));
            if (p == null) {
                return StandInServer.fail("No such staff");
            }
            return StandInServer.ok(new JSONObject()
                    .put("departmentId", p.opt("MobileScheduleDepartmentID") == null ? JSONObject.NULL : p.get("MobileScheduleDepartmentID"))
                    .put("hospitalId", p.opt("MobileScheduleHospId") == null ? JSONObject.NULL : p.get("MobileScheduleHospId"))
                    .put("statusId", p.opt("MobileScheduleRoundsStatus") == null ? JSONObject.NULL : p.get("MobileScheduleRoundsStatus"))
                    .put("documentationId", p.optString("MobileShowDocumentField", "0")));
        });
        // Rounds dated in [Startdate, Stopdate] at the hospital and department asked (0 = all);
        // status -1 = all, 0 = pending (not seen yet), 1 = complete (any other status).
        s.on("MobileHospitalRounds/GetHospitalRounds", r -> {
            JSONArray rows = new JSONArray();
            JSONArray rounds = s.data.getJSONArray("rounds");
            for (int i = 0; i < rounds.length(); i++) {
                JSONObject round = rounds.getJSONObject(i);
                JSONObject visit = visit(s, round.getString("hospital_visit_id"));
                String status = r.q("Statusid");
                if (!inRange(r, round.getInt("day")) || !any(r.q("Hosplocid"), visit.getString("hospital_id"))
                        || !any(r.q("Deptid"), visit.getString("department_id"))
                        || (status.equals("0") || status.equals("1")) && status.equals("0") != round.getString("status").equals("0")) {
                    continue;
                }
                JSONObject patient = Lookups.patient(s, visit.getString("patientprofileid"));
                rows.put(new JSONObject().put("pat_Name", patient.getString("name"))
                        .put("admit_date", Lookups.date(Lookups.iso(visit.getInt("admit_day")), "MM/dd/yyyy"))
                        .put("hospital_loc", Lookups.name(s, "hospitals", "hospital_id", visit.getString("hospital_id")))
                        .put("wing", visit.getString("wing")).put("room", visit.getString("room"))
                        .put("doctorid", round.getString("doctorid")).put("department_id", visit.getString("department_id"))
                        .put("doctorname", Lookups.name(s, "doctors", "doctorid", round.getString("doctorid")))
                        .put("comments", round.getString("comments")).put("signedby", round.getString("signedby"))
                        .put("signstaff", round.getString("signstaff")).put("status", round.getString("status"))
                        .put("hospital_visit_rounds_id", round.getString("hospital_visit_rounds_id"))
                        .put("hospital_visit_id", visit.getString("hospital_visit_id")).put("callFrom", "")
                        .put("patientprofileid", visit.getString("patientprofileid"))
                        .put("discharge_date", visit.isNull("discharge_day") ? JSONObject.NULL : Lookups.iso(visit.getInt("discharge_day")))
                        .put("roundsdt", Lookups.iso(round.getInt("day"))).put("facesheet", visit.getString("facesheet"))
                        .put("documentation", round.getString("documentation")).put("codecount", round.getString("codecount"))
                        .put("mother_name", visit.getString("mother_name")).put("hospital_id", visit.getString("hospital_id")));
            }
            return rows.length() == 0 ? StandInServer.fail("No Record Found") : StandInServer.ok(rows);
        });
        s.on("MobileHospitalRounds/GetRoundsNoVisit", r -> {
            JSONArray rows = new JSONArray();
            JSONArray marks = s.data.getJSONObject("roundsdata").getJSONArray("novisits");
            for (int i = 0; i < marks.length(); i++) {
                JSONObject mark = marks.getJSONObject(i);
                if (inRange(r, mark.getInt("day")) && any(r.q("Hosplocid"), mark.getString("hospital_id"))) {
                    rows.put(new JSONObject().put("hospital_visit_id", mark.getString("hospital_visit_id"))
                            .put("patientprofileid", "0").put("admit_date", Lookups.iso(mark.getInt("day")))
                            .put("hospital_loc", Lookups.name(s, "hospitals", "hospital_id", mark.getString("hospital_id")))
                            .put("doctorname", Lookups.name(s, "doctors", "doctorid", mark.getString("doctorid")))
                            .put("doctorID", mark.getString("doctorid")));
                }
            }
            return StandInServer.ok(rows);
        });
        s.on("MobileHospitalRounds/UpdateNoPatientSeenAtLocation", r -> {
            if (r.b("hospitalId").equals("0")) {
                return StandInServer.fail("Please select a hospital");
            }
            int day = day(r.b("hosVisitDate"));
            if (!r.b("docRoundsExits").equals("true")) {
                JSONArray rounds = StandInServer.where(s.data.getJSONArray("rounds"), "doctorid", r.b("doctorid"));
                for (int i = 0; i < rounds.length(); i++) {
                    if (rounds.getJSONObject(i).getInt("day") == day && visit(s, rounds.getJSONObject(i)
                            .getString("hospital_visit_id")).getString("hospital_id").equals(r.b("hospitalId"))) {
                        return StandInServer.fail("Hospital rounds exists for selected doctor");
                    }
                }
            }
            JSONArray marks = s.data.getJSONObject("roundsdata").getJSONArray("novisits");
            marks.put(new JSONObject().put("hospital_visit_id", nextId(marks, "hospital_visit_id"))
                    .put("hospital_id", r.b("hospitalId")).put("doctorid", r.b("doctorid")).put("day", day));
            return StandInServer.ok("Saved Successfully");
        });
        // Deletes a "no patients seen" entry (rounds list) or a visit with its rounds (hospital visit).
        s.on("MobileHospitalRounds/DeleteHospitalVisit", r -> {
            boolean found = false;
            for (JSONArray rows : new JSONArray[]{s.data.getJSONObject("roundsdata").getJSONArray("novisits"),
                    s.data.getJSONArray("visits"), s.data.getJSONArray("rounds")}) {
                for (int i = rows.length() - 1; i >= 0; i--) {
                    if (rows.getJSONObject(i).getString("hospital_visit_id").equals(r.b("hospital_visit_id"))) {
                        rows.remove(i);
                        found = true;
                    }
                }
            }
            return found ? StandInServer.ok("").put("message", "Deleted Successfully") : StandInServer.fail("No Record Found");
        });
        s.on("MobileHospitalRounds/UpdateHospitalVisitAndRounds", r -> {
            JSONObject round = Charges.round(s, r.b("hospital_visit_rounds_id"));
            if (round == null) {
                return StandInServer.fail("No Record Found");
            }
            for (String key : new String[]{"doctorid", "status", "comments", "documentation"}) {
                if (r.body.has(key)) {
                    round.put(key, r.b(key));
                }
            }
            return StandInServer.ok("").put("message", "Updated Successfully");
        });
        // dischargedate is a day offset from today ("" clears it).
        s.on("MobileHospitalRounds/UpdateDischargeDate", r -> {
            JSONObject visit = visit(s, r.b("hospvisid"));
            if (visit == null) {
                return StandInServer.fail("No Record Found");
            }
            visit.put("discharge_day", r.b("dischargedate").isEmpty() ? JSONObject.NULL : Integer.valueOf(r.b("dischargedate")));
            return StandInServer.ok("Updated Successfully");
        });
        // Each image becomes a chart document "Facesheet"; the visit's facesheet is the last one.
        s.on("MobileHospitalRounds/UploadFaceSheet", r -> {
            JSONObject visit = visit(s, r.b("hospitalvisitid"));
            JSONArray files = r.body.optJSONArray("file");
            if (visit == null || files == null || files.length() == 0) {
                return StandInServer.fail("Please select a facesheet");
            }
            JSONArray documents = s.data.getJSONArray("documents");
            for (int i = 0; i < files.length(); i++) {
                String id = nextId(documents, "documentid");
                String ext = files.getJSONObject(i).getString("file_ext").equals("PDF") ? "PDF" : "IMG";
                String path = "files/" + id + (ext.equals("PDF") ? ".pdf" : ".jpg");
                s.putFile(path, Base64.getMimeDecoder().decode(files.getJSONObject(i).getString("file_Blob")));
                documents.put(new JSONObject().put("documentid", id)
                        .put("patientprofileid", r.b("patientProfileId")).put("generic_name", "Facesheet")
                        .put("extension", ext).put("path", path).put("day", 0).put("doctorid", visit.getString("def_doctorid")));
                visit.put("facesheet", id);
            }
            return StandInServer.ok(visit.getString("facesheet")).put("message", "Facesheet uploaded successfully");
        });
    }

    static JSONObject visit(StandInServer s, String id) throws JSONException {
        JSONArray found = StandInServer.where(s.data.getJSONArray("visits"), "hospital_visit_id", id);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    /** One more than the highest id in the rows. */
    private static String nextId(JSONArray rows, String field) throws JSONException {
        int id = 0;
        for (int i = 0; i < rows.length(); i++) {
            id = Math.max(id, rows.getJSONObject(i).getInt(field));
        }
        return String.valueOf(id + 1);
    }


    /** Whether the filter value is 0 (all) or the value. */
    private static boolean any(String filter, String value) {
        return filter.equals("0") || filter.isEmpty() || filter.equals(value);
    }

    private static boolean inRange(StandInServer.Request r, int day) {
        return day >= day(r.q("Startdate")) && day <= day(r.q("Stopdate"));
    }

    /** The day offset from today of an "M/d/yyyy" date. */
    static int day(String date) {
        return (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date, DateTimeFormatter.ofPattern("M/d/yyyy")));
    }
}
