/*
 * Stand-in backend: prescriptions and pharmacies, and the take-a-picture/new-med defaults.
 */
package com.pelvovan.ehr.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class Prescriptions {

    static void register(StandInServer s) {
        // Every field that PrescriptionActivity (New Med) and TakePictureActivity read.
        s.on("MobileChartDocument/GetTAPDefaultValue", r -> {
            JSONArray found = StandInServer.where(rx(s).getJSONArray("tapdefaults"), "staffid", r.q("StaffId"));
            return found.length() == 0 ? StandInServer.fail("No defaults for this staff") : StandInServer.ok(found.getJSONObject(0));
        });
        s.on("MobilePrescription/GetAllergyandWeight", r -> {
            if (Lookups.patient(s, r.q("PatientId")) == null) {
                return StandInServer.fail("No Record Found");
            }
            StringBuilder allergy = new StringBuilder();
            JSONArray allergies = StandInServer.where(rx(s).getJSONArray("allergies"), "patientprofileid", r.q("PatientId"));
            for (int i = 0; i < allergies.length(); i++) {
                allergy.append(i == 0 ? "" : ", ").append(allergies.getJSONObject(i).getString("allergy"));
            }
            return StandInServer.ok(new JSONObject().put("allergy", allergy.length() == 0 ? "NKDA" : allergy.toString())
                    .put("weight", rx(s).getJSONObject("weights").optString(r.q("PatientId"), "")));
        });
        s.on("MobilePrescription/GetQuickRx", r -> {
            JSONArray list = new JSONArray();
            JSONArray rows = StandInServer.where(rx(s).getJSONArray("rx"), "patientprofileid", r.q("PatientId"));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.getBoolean("current") == r.q("Current").equalsIgnoreCase("true")) {
                    list.put(quickRx(s, row));
                }
            }
            return StandInServer.ok(list);
        });
        s.on("MobilePrescription/RxProcessResult", r -> process(s, r));
        s.on("MobilePrescription/GetAlertDetails", r -> {
            JSONObject drug = one(rx(s).getJSONArray("drugs"), "mm_drug_id", r.q("DrugId"));
            if (drug == null) {
                return StandInServer.fail("No such drug");
            }
            JSONArray meds = new JSONArray(), allergies = new JSONArray(), icd = new JSONArray();
            JSONArray rows = StandInServer.where(rx(s).getJSONArray("rx"), "patientprofileid", r.q("PatId"));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject other = drug(s, rows.getJSONObject(i));
                if (rows.getJSONObject(i).getBoolean("current")
                        && drug.getJSONArray("interacts").toString().contains("\"" + other.getString("mm_drug_gen_id") + "\"")) {
                    meds.put(new JSONObject().put("patient_drug_id", rows.getJSONObject(i).getString("patient_drug_id"))
                            .put("prescription", prescription(other, rows.getJSONObject(i)))
                            .put("mm_drug_id", other.getString("mm_drug_id")).put("mm_drug_gen_id", other.getString("mm_drug_gen_id")));
                }
            }
            JSONArray all = StandInServer.where(rx(s).getJSONArray("allergies"), "patientprofileid", r.q("PatId"));
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("drug_allergy_cat_id").equalsIgnoreCase(drug.getString("allergycat"))) {
                    allergies.put(all.getJSONObject(i));
                }
            }
            JSONArray problems = StandInServer.where(rx(s).getJSONArray("problems"), "patientprofileid", r.q("PatId"));
            for (int i = 0; i < problems.length(); i++) {
                JSONObject p = problems.getJSONObject(i);
                if (drug.getJSONArray("codes").toString().contains("\"" + p.getString("code") + "\"")) {
                    icd.put(new JSONObject().put("diagnosisid", p.getString("diagnosisid")).put("status_id", p.getString("status_id"))
                            .put("codedesc", p.getString("code") + " - " + p.getString("description")).put("status", p.getString("status"))
                            .put("problem_desc", p.getString("description")).put("problem_datetime", Lookups.iso(p.getInt("day")))
                            .put("num", String.valueOf(icd.length() + 1)).put("code", p.getString("code"))
                            .put("description", p.getString("description")));
                }
            }
            return StandInServer.ok(new JSONObject().put("medicationList", meds).put("allergyList", allergies).put("icdList", icd));
        });
        s.on("MobilePrescription/GetDrugQtyQualifiers", r -> StandInServer.ok(rx(s).getJSONArray("qualifiers")));
        s.on("MobilePrescription/GetDrugSigRoute", r -> StandInServer.ok(rx(s).getJSONArray("routes")));
        s.on("MobilePrescription/GetDrugFreq", r -> StandInServer.ok(rx(s).getJSONArray("frequencies")));
        s.on("MobilePrescription/GetDrugSigOpt", r -> StandInServer.ok(rx(s).getJSONArray("sigoptions")));
        s.on("MobilePrescription/GetPharmacytypeddl", r -> StandInServer.ok(rx(s).getJSONArray("pharmacytypes")));
        s.on("MobilePrescription/GetDrugTemplates", r -> StandInServer.ok(rx(s).getJSONArray("templates")));
        s.on("MobilePrescription/GetDrugTemplateDetail", r -> {
            JSONObject template = one(rx(s).getJSONArray("templates"), "drug_Template_ID", r.q("TemplateID"));
            if (template == null) {
                return StandInServer.fail("No such template");
            }
            JSONObject drug = one(rx(s).getJSONArray("drugs"), "mm_drug_id", template.getString("mm_drug_id"));
            JSONObject detail = new JSONObject();
            for (String key : new String[]{"drug_strength", "route", "doseform", "mm_drug_id", "drug_name", "nc_drug_name_id", "deaclasscode", "presc_type"}) {
                detail.put(key, drug.getString(key));
            }
            for (String key : new String[]{"quantity", "duration", "refills", "dirdose", "dirdoseunit"}) {
                detail.put(key, template.getString(key));
            }
            return StandInServer.ok(detail);
        });
        s.on("MobilePrescription/SaveEditMedQuickProcess", r -> save(s, r));
        s.on("MobilePrescription/SearchPharmacy", r -> {
            JSONArray found = new JSONArray();
            JSONArray all = rx(s).getJSONArray("pharmacies");
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = all.getJSONObject(i);
                boolean wanted = false;
                for (int t = 0; t < p.getJSONArray("types").length(); t++) {
                    wanted |= r.q(p.getJSONArray("types").getString(t)).equalsIgnoreCase("true");
                }
                if (wanted && (p.getBoolean("active") || r.q("bIncludeInactive").equalsIgnoreCase("true"))
                        && (r.q("sCity").isEmpty() || p.getString("city").equalsIgnoreCase(r.q("sCity")))
                        && (r.q("sState").isEmpty() || p.getString("state").equalsIgnoreCase(r.q("sState")))) {
                    found.put(p);
                }
            }
            return StandInServer.ok(found);
        });
        s.on("MobilePrescription/SavePatientPharmacy", r -> {
            if (Lookups.patient(s, r.b("patientId")) == null || r.b("name").trim().isEmpty()) {
                return StandInServer.fail("Please enter the pharmacy name");
            }
            String id = r.b("pharmacyId");
            if (id.isEmpty()) {
                JSONArray all = rx(s).getJSONArray("pharmacies");
                id = String.valueOf(81 + all.length());
                all.put(new JSONObject().put("pharmacy_id", id).put("name", r.b("name")).put("address", r.b("address"))
                        .put("crossstreet", r.b("crossStreet")).put("city", r.b("city")).put("state", r.b("state"))
                        .put("zip", r.b("zip")).put("phone", r.b("phone")).put("types", new JSONArray().put("retail")).put("active", true));
            }
            rx(s).getJSONArray("patientpharmacies").put(new JSONObject().put("patientprofileid", r.b("patientId")).put("pharmacy_id", id));
            return StandInServer.ok("").put("message", "Pharmacy saved");
        });
    }

    private static JSONObject rx(StandInServer s) throws JSONException {
        return s.data.getJSONObject("prescriptions");
    }

    private static JSONObject one(JSONArray rows, String field, String value) throws JSONException {
        JSONArray found = StandInServer.where(rows, field, value);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    private static JSONObject drug(StandInServer s, JSONObject row) throws JSONException {
        return one(rx(s).getJSONArray("drugs"), "mm_drug_id", row.getString("mm_drug_id"));
    }

    /** The directions, e.g. "1 Tablet Oral Once daily In the morning". */
    private static String sig(JSONObject row) throws JSONException {
        return (row.getString("dirdose") + " " + row.getString("dirdoseunit") + " " + row.getString("dirroute") + " "
                + row.getString("dirfreq") + " " + row.getString("diropt")).replaceAll("\\s+", " ").trim();
    }

    private static String prescription(JSONObject drug, JSONObject row) throws JSONException {
        return drug.getString("drug_name") + " " + drug.getString("drug_strength") + " " + drug.getString("doseform") + ", " + sig(row);
    }


    private static JSONObject quickRx(StandInServer s, JSONObject row) throws JSONException {
        JSONObject drug = drug(s, row);
        JSONObject out = new JSONObject();
        for (String key : new String[]{"drug_name", "drug_strength", "route", "doseform", "presc_type", "deaclasscode", "mm_drug_id", "mm_drug_gen_id"}) {
            out.put(key, drug.getString(key));
        }
        for (String key : new String[]{"category", "refills", "quantity", "substitution", "patient_drug_id", "signedby"}) {
            out.put(key, row.getString(key));
        }
        return out.put("frequency", row.getString("dirfreq")).put("prescription", prescription(drug, row))
                .put("start_date", Lookups.iso(row.getInt("day"))).put("current_med_flag", row.getBoolean("current") ? "1" : "0");
    }

    /** Actionvalue 3 toggles, 4 deletes the listed ids; 1 (the current or historic list) and 2 (the listed ids) process. */
    private static JSONObject process(StandInServer s, StandInServer.Request r) throws JSONException {
        JSONObject patient = Lookups.patient(s, r.q("PatID"));
        if (patient == null) {
            return StandInServer.fail("No Record Found");
        }
        String ids = "," + r.q("sDurgids") + ",";
        String action = r.q("Actionvalue");
        JSONArray rows = rx(s).getJSONArray("rx");
        java.util.List<JSONObject> picked = new java.util.ArrayList<>();
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject row = rows.getJSONObject(i);
            boolean listed = ids.contains("," + row.getString("patient_drug_id") + ",");
            if (!row.getString("patientprofileid").equals(r.q("PatID"))) {
                continue;
            }
            if (action.equals("3") && listed) {
                row.put("current", !row.getBoolean("current"));
            } else if (action.equals("4") && listed) {
                rows.remove(i);
            } else if (action.equals("2") ? listed : action.equals("1") && row.getBoolean("current") == r.q("bCurrent").equalsIgnoreCase("true")) {
                picked.add(0, row);
            }
        }
        if (action.equals("3") || action.equals("4")) {
            return StandInServer.ok(action.equals("3") ? "Current flag updated" : "Deleted");
        }
        String[] address = patient.getString("address").split("\r\n");
        String city = address.length > 1 ? address[1].split(",")[0].trim() : "";
        String state = address.length > 1 && address[1].contains(",") ? address[1].split(",")[1].trim().split(" ")[0] : "";
        JSONArray pharmacies = new JSONArray();
        JSONArray links = StandInServer.where(rx(s).getJSONArray("patientpharmacies"), "patientprofileid", r.q("PatID"));
        for (int i = 0; i < links.length(); i++) {
            JSONObject p = one(rx(s).getJSONArray("pharmacies"), "pharmacy_id", links.getJSONObject(i).getString("pharmacy_id"));
            pharmacies.put(new JSONObject().put("pharmacydetails", p.getString("name") + ", " + p.getString("address") + ", "
                    + p.getString("city") + ", " + p.getString("state") + " " + p.getString("zip")));
        }
        JSONArray drugs = new JSONArray();
        for (JSONObject row : picked) {
            JSONObject drug = drug(s, row);
            JSONObject doctor = one(s.data.getJSONArray("doctors"), "doctorid", row.getString("doctorid"));
            JSONObject department = one(s.data.getJSONArray("departments"), "departmentid", patient.getString("departmentid"));
            JSONObject out = new JSONObject();
            for (String key : new String[]{"drug_name", "drug_strength", "route", "doseform", "nc_drug_id"}) {
                out.put(key, drug.getString(key));
            }
            for (String key : new String[]{"quantity", "duration", "refills", "substitution", "pharmacist_text", "dirdose",
                    "dirdoseunit", "dirroute", "dirfreq", "diropt", "qty_qual_desc", "patient_drug_id"}) {
                out.put(key, row.getString(key));
            }
            drugs.put(out.put("frequency", sig(row)).put("start_date", row.optString("start_date", Lookups.iso(row.getInt("day"))))
                    .put("doctor", doctor == null ? "" : doctor.getString("listname"))
                    .put("address1", department == null ? "" : department.getString("listname")).put("formularycoverage", "")
                    .put("classlabel", drug.getString("deaclasscode").equals("0") ? "" : "Controlled substances must be printed.")
                    .put("drugFrequencyErrorlabel", row.getString("dirfreq").isEmpty() ? "A frequency must be selected." : "")
                    .put("refillerrorlbl", "").put("quantityerrorlbl", "").put("city", city).put("state", state)
                    .put("ddlpharmacy", pharmacies));
        }
        JSONArray phones = new JSONArray();
        String[] labels = {"Home", "Work", "Cell", "Other"};
        for (int i = 0; i < 4; i++) {
            if (!patient.optString("phone" + (i + 1)).isEmpty()) {
                phones.put(new JSONObject().put("cellPhoneNumber", patient.getString("phone" + (i + 1))).put("description", labels[i]));
            }
        }
        return StandInServer.ok(new JSONObject().put("phonenumber", patient.getString("phone1")).put("sendSms", "true")
                .put("phonenumberlist", phones)
                .put("patientDemog", new JSONObject().put("title", patient.getString("name") + " (" + patient.getString("mrn") + ")")
                        .put("patientcontact", patient.getString("address").replace("\r\n", ", ")))
                .put("getDrugDetails", new JSONObject().put("totalPrescription", String.valueOf(drugs.length()))
                        .put("getPrescriptionProcesslist", drugs)));
    }

    /** A new med (patient_drug_id "0", ids for route, frequency and option) or an edit of processids (texts). */
    private static JSONObject save(StandInServer s, StandInServer.Request r) throws JSONException {
        JSONObject row;
        if (r.b("processids").isEmpty()) {
            if (Lookups.patient(s, r.b("patprofid")) == null || one(rx(s).getJSONArray("drugs"), "mm_drug_id", r.b("drugid")) == null) {
                return StandInServer.fail("Please select a template");
            }
            JSONObject freq = one(rx(s).getJSONArray("frequencies"), "frequencY_ID", r.b("dirfreq"));
            JSONObject opt = one(rx(s).getJSONArray("sigoptions"), "diropT_ID", r.b("diropt"));
            JSONObject route = one(rx(s).getJSONArray("routes"), "dirroutE_ID", r.b("dirroute"));
            long days = 0;
            try {
                Calendar today = Calendar.getInstance();
                today.setTime(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(
                        new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(today.getTime())));
                days = Math.round((new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(r.b("start_date")).getTime()
                        - today.getTimeInMillis()) / 86400000.0);
            } catch (java.text.ParseException e) {
                return StandInServer.fail("Invalid start date");
            }
            JSONArray rows = rx(s).getJSONArray("rx");
            row = new JSONObject().put("patient_drug_id", String.valueOf(5001 + rows.length())).put("patientprofileid", r.b("patprofid"))
                    .put("mm_drug_id", r.b("drugid")).put("dirdose", r.b("dirdose")).put("dirdoseunit", r.b("dirdoseunit"))
                    .put("dirroute", route == null ? "" : route.getString("description")).put("dirfreq", freq == null ? "" : freq.getString("frequency"))
                    .put("diropt", opt == null ? "" : opt.getString("description")).put("qty_qual_desc", r.b("dirdoseunit"))
                    .put("quantity", r.b("quantity")).put("duration", r.b("duration")).put("refills", r.b("refills"))
                    .put("substitution", r.b("substitution").equals("true") ? "1" : "0").put("pharmacist_text", r.b("prescriptiontext"))
                    .put("comments", r.b("comments")).put("day", days).put("doctorid", r.b("doctorid")).put("current", true)
                    .put("signedby", "0").put("category", r.b("category"));
            rows.put(row);
            return StandInServer.ok("").put("message", "Medication saved");
        }
        row = one(rx(s).getJSONArray("rx"), "patient_drug_id", r.b("processids"));
        if (row == null) {
            return StandInServer.fail("No such prescription");
        }
        JSONObject qualifier = one(rx(s).getJSONArray("qualifiers"), "code", r.b("quantityqualify"));
        row.put("dirdose", r.b("dirdose")).put("dirdoseunit", r.b("dirdoseunit")).put("dirroute", r.b("dirroute"))
                .put("dirfreq", r.b("dirfreq")).put("diropt", r.b("diropt")).put("duration", r.b("daysupply"))
                .put("quantity", r.b("quantity")).put("refills", r.b("refill")).put("substitution", r.b("substitution"))
                .put("qty_qual_desc", qualifier == null ? "" : qualifier.getString("initcap_description"))
                .put("pharmacist_text", r.b("pharmacynotes")).put("comments", r.b("comments"));
        return StandInServer.ok("").put("message", "Prescription updated");
    }
}
