/*
 * Stand-in backend: the look-up lists that many screens share (doctors, departments, hospitals,
 * categories) and a patient's header (name, birth date, age and gender).
 */
package com.pelvovan.ehr.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.util.Date;
import java.util.Locale;

class Lookups {

    static void register(StandInServer s) {
        s.on("LookUp/GetDoctors", r -> {
            JSONArray doctors = new JSONArray();
            JSONArray all = s.data.getJSONArray("doctors");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getBoolean("active") || r.q("GetAllDoctors").equalsIgnoreCase("true")) {
                    doctors.put(all.getJSONObject(i));
                }
            }
            return StandInServer.ok(withAll(r, doctors, "doctorid", "listname"));
        });
        s.on("LookUp/GetDepartments", r ->
                StandInServer.ok(withAll(r, s.data.getJSONArray("departments"), "departmentid", "listname")));
        s.on("LookUp/GetHospitals", r ->
                StandInServer.ok(withAll(r, s.data.getJSONArray("hospitals"), "hospital_id", "listname")));
        s.on("LookUp/GetCategory", r ->
                StandInServer.ok(withAll(r, s.data.getJSONArray("categories"), "category_id", "category_name")));
        s.on("MobilePatientChart/GetPatientDetails", r -> {
            JSONObject patient = patient(s, r.q("PatientId"));
            if (patient == null) {
                return StandInServer.fail("No Record Found");
            }
            return StandInServer.ok(new JSONObject().put("name", patient.getString("name"))
                    .put("birthDate", date(patient.getString("birthdate"), "MM/dd/yyyy"))
                    .put("ageGender", age(patient.getString("birthdate")) + " Yrs "
                            + (patient.getString("sex").equals("F") ? "Female" : "Male")));
        });
    }

    /** The list, after an entry "All" with id 0 when the app asks IncludeAll=true. */
    private static JSONArray withAll(StandInServer.Request r, JSONArray rows, String id, String name)
            throws JSONException {
        if (!r.q("IncludeAll").equalsIgnoreCase("true")) {
            return rows;
        }
        JSONArray list = new JSONArray().put(new JSONObject().put(id, "0").put(name, "All"));
        for (int i = 0; i < rows.length(); i++) {
            list.put(rows.getJSONObject(i));
        }
        return list;
    }

    /** The patient with that profile id, or null. */
    static JSONObject patient(StandInServer s, String patientProfileId) throws JSONException {
        JSONArray found = StandInServer.where(s.data.getJSONArray("patients"), "patientprofileid", patientProfileId);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    /** A yyyy-MM-dd'T'HH:mm:ss date in another format. */
    static String date(String iso, String format) {
        return new SimpleDateFormat(format, Locale.US).format(parse(iso));
    }

    static Date parse(String iso) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(iso);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(iso, e);
        }
    }

    /** Whole years from the birth date to today. */
    static int age(String birthdate) {
        return Period.between(LocalDateTime.parse(birthdate).toLocalDate(), LocalDate.now()).getYears();
    }

    /** Today plus the offset in days, as yyyy-MM-dd'T'00:00:00. */
    static String iso(int day) {
        return LocalDate.now().plusDays(day) + "T00:00:00";
    }

    /** The listname of the row with that id in the list, or "null". */
    static String name(StandInServer s, String list, String idField, String id) throws JSONException {
        JSONArray found = StandInServer.where(s.data.getJSONArray(list), idField, id);
        return found.length() == 0 ? "null" : found.getJSONObject(0).getString("listname");
    }
}
