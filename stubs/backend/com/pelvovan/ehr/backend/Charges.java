/*
 * Stand-in backend: hospital visits and charge posting. A visit's rounds come from the shared
 * "visits" and "rounds" rows; picklists and saved codes from the "charges" section, where a CPT is
 * [procnum, code, description] and an ICD [diagnosis id, code, description] (id "0" = label; its
 * "code" is sent without the dot).
 */
package com.pelvovan.ehr.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class Charges {

    private static final String NO_DATE = "0001-01-01T00:00:00";

    static void register(StandInServer s) {
        s.on("MobileHospitalRounds/GetHospitalVisitId", r -> {
            JSONArray ids = new JSONArray();
            JSONArray visits = StandInServer.where(s.data.getJSONArray("visits"), "patientprofileid", r.q("PatientId"));
            for (int i = 0; i < visits.length(); i++) {
                ids.put(new JSONObject().put("hospital_visit_id", visits.getJSONObject(i).getString("hospital_visit_id")));
            }
            return StandInServer.ok(ids);
        });
        s.on("MobileHospitalRounds/GetHospitalVisit", r -> {
            JSONObject visit = Rounds.visit(s, r.q("HospVisId"));
            if (visit == null) {
                return StandInServer.fail("No Record Found");
            }
            return StandInServer.ok(new JSONArray().put(new JSONObject(visit.toString())
                    .put("admit_date", day(visit.opt("admit_day"))).put("discharge_date", day(visit.opt("discharge_day")))));
        });
        s.on("MobileHospitalRounds/GetAddHosDefaultValue", r -> {
            JSONArray staff = StandInServer.where(s.data.getJSONArray("staff"), "staffid", r.q("StaffId"));
            JSONObject patient = Lookups.patient(s, r.q("PatientId"));
            return StandInServer.ok(new JSONObject()
                    .put("defhospitalid", s.data.getJSONArray("hospitals").getJSONObject(0).getString("hospital_id"))
                    .put("definpat", "0")
                    .put("defdocid", staff.length() == 0 ? "0" : staff.getJSONObject(0).getString("doctorid"))
                    .put("defdeptid", patient == null ? "0" : patient.getString("departmentid")));
        });
        s.on("MobileHospitalRounds/GetHospitalRoundsList", r -> {
            JSONArray list = new JSONArray();
            JSONObject visit = Rounds.visit(s, r.q("HosptialVisitId"));
            JSONArray rounds = StandInServer.where(s.data.getJSONArray("rounds"), "hospital_visit_id", r.q("HosptialVisitId"));
            for (int i = 0; visit != null && i < rounds.length(); i++) {
                String date = day(rounds.getJSONObject(i).get("day")).substring(0, 10);
                if (date.compareTo(ymd(r.q("Startdate"))) >= 0 && date.compareTo(ymd(r.q("Stopdate"))) <= 0) {
                    list.put(row(s, visit, rounds.getJSONObject(i)));
                }
            }
            return StandInServer.ok(list);
        });
        s.on("MobileHospitalRounds/SignHospitalVisitRounds", r -> {
            JSONObject round = round(s, r.b("hospital_visit_rounds_id"));
            JSONArray staff = StandInServer.where(s.data.getJSONArray("staff"), "staffid", r.b("staffId"));
            if (round == null || staff.length() == 0) {
                return StandInServer.fail("No Record Found");
            }
            round.put("signedby", r.b("staffId")).put("signstaff", staff.getJSONObject(0).getString("name"));
            return StandInServer.ok("").put("message", "Signed Successfully");
        });
        s.on("MobileHospitalRounds/GetVisitAndRoundsCode", r -> {
            JSONArray list = new JSONArray();
            JSONArray saved = StandInServer.where(charges(s).getJSONArray("saved"), "round", r.q("HospVisRoundsID"));
            for (int i = 0; i < saved.length(); i++) {
                JSONArray cpt = find(charges(s).getJSONArray("cpt"), saved.getJSONObject(i).getString("procnum"));
                JSONObject row = new JSONObject().put("proccode", cpt.getString(1)).put("procdesc", cpt.getString(2))
                        .put("procedure_number", cpt.getString(0));
                JSONArray diag = saved.getJSONObject(i).getJSONArray("diag");
                for (int k = 1; k <= 4; k++) {
                    JSONArray icd = k > diag.length() ? null : find(charges(s).getJSONArray("icd"), diag.getString(k - 1));
                    row.put("diag" + k, icd == null ? JSONObject.NULL : icd.get(1))
                            .put("diagn" + k, icd == null ? JSONObject.NULL : icd.get(2))
                            .put("diag" + k + "_id", icd == null ? JSONObject.NULL : icd.get(0));
                }
                list.put(row);
            }
            return StandInServer.ok(list);
        });
        s.on("ChargePosting/GetCPTDetails", r -> {
            JSONObject result = new JSONObject().put("cptpicklistnames", new JSONArray()).put("cptlists", new JSONArray());
            JSONArray lists = charges(s).getJSONArray("cpt");
            for (int i = 0; i < lists.length(); i++) {
                JSONObject list = lists.getJSONObject(i);
                result.getJSONArray("cptpicklistnames").put(new JSONObject().put("picklistname", list.getString("picklistname")));
                for (int j = 0; list.getString("picklistname").equals(r.q("Picklist")) && j < list.getJSONArray("codes").length(); j++) {
                    JSONArray c = list.getJSONArray("codes").getJSONArray(j);
                    result.getJSONArray("cptlists").put(new JSONObject().put("procnum", c.getString(0))
                            .put("procedure_code", c.getString(1)).put("description", c.getString(2))
                            .put("codedesc", c.getString(1) + " - " + c.getString(2))
                            .put("code_desc", c.getString(1) + " - " + c.getString(2))
                            .put("procedure_number", c.getString(1) + " (" + c.getString(2) + ")"));
                }
            }
            return StandInServer.ok(result);
        });
        s.on("ChargePosting/GetICDDetails", r -> {
            JSONObject result = new JSONObject().put("icdpicklistnames", new JSONArray()).put("icd9andicd10lists", new JSONArray());
            JSONArray lists = charges(s).getJSONArray("icd");
            for (int i = 0; i < lists.length(); i++) {
                JSONObject list = lists.getJSONObject(i);
                result.getJSONArray("icdpicklistnames").put(new JSONObject().put("picklistname", list.getString("picklistname")));
                for (int j = 0; list.getString("picklistname").equals(r.q("Picklist")) && j < list.getJSONArray("codes").length(); j++) {
                    JSONArray c = list.getJSONArray("codes").getJSONArray(j);
                    boolean label = c.getString(0).equals("0");
                    result.getJSONArray("icd9andicd10lists").put(new JSONObject().put("sort_type", "")
                            .put("code", c.getString(1).replace(".", "")).put("used_yn", "N").put("codedesc", c.getString(1) + " - " + c.getString(2))
                            .put("alert", "").put("diagnosis_id", c.getString(0)).put("num", c.getString(0))
                            .put("code_desc", label ? c.getString(2) : c.getString(1) + " (" + c.getString(2) + ")")
                            .put("description", c.getString(2)).put("icd10_yn", "1")
                            .put("diagnosis_number", c.getString(1)).put("longdesc", c.getString(2)));
                }
            }
            return StandInServer.ok(result);
        });
        s.on("ChargePosting/SaveAndSign", r -> {
            JSONArray saved = charges(s).getJSONArray("saved");
            String roundId = r.b("hospitalroundsid");
            for (int i = saved.length() - 1; i >= 0 && !roundId.equals("0"); i--) {
                if (saved.getJSONObject(i).getString("round").equals(roundId)) {
                    saved.remove(i);
                }
            }
            JSONArray icdcpt = r.body.optJSONArray("icdcpt");
            for (int i = 0; icdcpt != null && i < icdcpt.length(); i++) {
                JSONObject code = icdcpt.getJSONObject(i);
                JSONArray diag = new JSONArray();
                for (int k = 1; k <= 4; k++) {
                    if (!code.optString("diagnosisid" + k, "0").equals("0")) {
                        diag.put(code.getString("diagnosisid" + k));
                    }
                }
                saved.put(new JSONObject().put("round", roundId).put("patient", r.b("patientId"))
                        .put("procnum", code.getString("procedureNumber")).put("diag", diag));
            }
            JSONObject round = round(s, roundId);
            if (round != null) {
                round.put("codecount", String.valueOf(icdcpt == null ? 0 : icdcpt.length()));
            }
            return StandInServer.ok("").put("message", "Signed Successfully");
        });
    }

    private static JSONObject charges(StandInServer s) throws JSONException {
        return s.data.getJSONObject("charges");
    }

    static JSONObject round(StandInServer s, String id) throws JSONException {
        JSONArray found = StandInServer.where(s.data.getJSONArray("rounds"), "hospital_visit_rounds_id", id);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    /** The code whose first element is the id, in any picklist of that kind; null if none. */
    private static JSONArray find(JSONArray lists, String id) throws JSONException {
        for (int i = 0; i < lists.length(); i++) {
            JSONArray codes = lists.getJSONObject(i).getJSONArray("codes");
            for (int j = 0; j < codes.length(); j++) {
                if (codes.getJSONArray(j).getString(0).equals(id)) {
                    return codes.getJSONArray(j);
                }
            }
        }
        return null;
    }

    /** A round as the rounds lists show it, with its visit's, patient's and doctor's values. */
    static JSONObject row(StandInServer s, JSONObject visit, JSONObject round) throws JSONException {
        JSONObject patient = Lookups.patient(s, visit.getString("patientprofileid"));
        JSONArray doctor = StandInServer.where(s.data.getJSONArray("doctors"), "doctorid", round.getString("doctorid"));
        JSONArray hospital = StandInServer.where(s.data.getJSONArray("hospitals"), "hospital_id", visit.getString("hospital_id"));
        JSONObject row = new JSONObject(round.toString()).put("roundsdt", day(round.get("day")))
                .put("doctorname", doctor.length() == 0 ? "" : doctor.getJSONObject(0).getString("listname"))
                .put("pat_Name", patient == null ? "" : patient.getString("name"))
                .put("hospital_loc", hospital.length() == 0 ? "null" : hospital.getJSONObject(0).getString("listname"))
                .put("admit_date", day(visit.opt("admit_day"))).put("discharge_date", day(visit.opt("discharge_day")))
                .put("callFrom", "");
        for (String key : new String[]{"wing", "room", "department_id", "patientprofileid", "facesheet", "mother_name", "hospital_id"}) {
            row.put(key, visit.getString(key));
        }
        row.remove("day");
        return row;
    }

    /** yyyy-MM-dd'T'00:00:00 of today plus the day offset; the no-date value for none. */
    static String day(Object offset) {
        if (!(offset instanceof Number)) {
            return NO_DATE;
        }
        return Lookups.iso(((Number) offset).intValue());
    }

    /** An M/d/yyyy date (padded or not) as yyyy-MM-dd; "" when it does not parse. */
    private static String ymd(String mdy) {
        try {
            Date d = new SimpleDateFormat("M/d/yyyy", Locale.US).parse(mdy);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
        } catch (java.text.ParseException e) {
            return "";
        }
    }
}
