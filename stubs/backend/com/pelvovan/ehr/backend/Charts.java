/*
 * Stand-in backend: patient search, chart history (its items, documents, notes, results and
 * prescriptions) and pictures taken for the chart.
 */
package com.pelvovan.ehr.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

class Charts {

    static void register(StandInServer s) throws JSONException {
        JSONObject charts = s.data.getJSONObject("charts");
        String[] icons = {"appt", "note", "rx", "doc", "result", "annotation", "new", "message", "hold"};
        int[] colours = {0x1E88E5, 0x43A047, 0x8E24AA, 0x6D4C41, 0x00ACC1, 0xFDD835, 0xFB8C00, 0x3949AB, 0xE53935};
        for (int i = 0; i < icons.length; i++) {
            s.putFile("icons/" + icons[i] + ".png", icon(colours[i]));
        }
        JSONArray documents = s.data.getJSONArray("documents");
        for (int i = 0; i < documents.length(); i++) {
            JSONObject d = documents.getJSONObject(i);
            s.putFile(d.getString("path"), d.getString("extension").equals("PDF") ? pdf(d.getString("generic_name")) : image("jpg"));
        }
        JSONArray items = charts.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).has("path")) {
                s.putFile(items.getJSONObject(i).getString("path"), pdf(items.getJSONObject(i).getString("generic_name")));
            }
        }

        s.on("MobileChartFind/FindPatient", r -> {
            JSONArray found = new JSONArray();
            JSONArray patients = s.data.getJSONArray("patients");
            for (int i = 0; i < patients.length(); i++) {
                JSONObject p = patients.getJSONObject(i);
                boolean match = contains(p.getString("patientid"), r.q("PatientID"))
                        && (r.q("DOB").isEmpty() || r.q("DOB").equals(Lookups.date(p.getString("birthdate"), "M/d/yyyy")));
                for (String word : r.q("PatientName").split("[ ,]+")) {
                    match &= contains(p.getString("name"), word);
                }
                if (match) {
                    found.put(new JSONObject().put("name", p.getString("name")).put("patientid", p.getString("patientid"))
                            .put("birthdate", p.getString("birthdate")).put("patientprofileid", p.getString("patientprofileid")));
                }
            }
            return found.length() == 0 ? StandInServer.fail("No Record Found") : StandInServer.ok(found);
        });

        s.on("MobilePatChartHistory/GetChartHistory", r -> {
            String type = r.q("ItemTypeId").equals("15") ? "7" : r.q("ItemTypeId");
            List<JSONObject> rows = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item.getString("patientprofileid").equals(r.q("PatientId"))
                        && (type.equals("0") || type.equals(item.getString("type_id")))) {
                    rows.add(row(s, item, item.getString("id"), item.getString("type_id"), "null"));
                }
            }
            if (type.equals("0") || type.equals("9")) {
                for (int i = 0; i < documents.length(); i++) {
                    JSONObject d = documents.getJSONObject(i);
                    if (d.getString("patientprofileid").equals(r.q("PatientId"))) {
                        rows.add(row(s, d, d.getString("documentid"), "9", d.getString("extension")));
                    }
                }
            }
            if (rows.isEmpty()) {
                return StandInServer.fail("No Record Found");
            }
            rows.sort((a, b) -> b.optString("generic_date").compareTo(a.optString("generic_date")));
            return StandInServer.ok(new JSONArray(rows));
        });
        s.on("MobilePatChartHistory/GetChartHistoryURL", r -> {
            JSONArray d = StandInServer.where(documents, "documentid", r.q("DocumentId"));
            return d.length() == 0 ? StandInServer.fail("Document not found")
                    : StandInServer.ok(s.baseUrl() + d.getJSONObject(0).getString("path"));
        });
        s.on("MobilePatChartHistory/GetNotePdfUrl", r -> path(items, r.q("lNoteId"), "4"));
        s.on("MobilePatChartHistory/GetResultRptPdf", r -> path(items, r.q("labid"), "7"));
        s.on("MobilePatChartHistory/GetPrescription", r -> {
            JSONArray found = StandInServer.where(items, "id", r.q("PrescriptionId"));
            if (found.length() == 0 || !found.getJSONObject(0).has("rx")) {
                return StandInServer.fail("Prescription not found");
            }
            JSONObject item = found.getJSONObject(0);
            JSONObject rx = new JSONObject(item.getJSONObject("rx").toString());
            rx.put("doctor", doctor(s, item.getString("doctorid"))).put("start_date", Lookups.iso(item.getInt("day")))
                    .put("esenD_DATETIME", rx.isNull("esent_day") ? "2001-01-01T00:00:00" : Lookups.iso(rx.getInt("esent_day")))
                    .put("esenD_STATUS", rx.opt("esent_status"));
            return StandInServer.ok(new JSONArray().put(rx));
        });

        s.on("LookUp/GetLookupStatus", r -> StandInServer.ok(charts.getJSONArray("teams")));
        s.on("LookUp/GetDocumentTypes", r -> StandInServer.ok(charts.getJSONArray("doctypes")));
        s.on("MobileChartDocument/GetLookup", r -> StandInServer.ok(charts.getJSONArray("docnames")));
        s.on("MobileChartDocument/TakeAPicture", r -> {
            JSONArray files = r.body.optJSONArray("file");
            if (Lookups.patient(s, r.b("patientProfileId")) == null) {
                return StandInServer.fail("No such patient");
            }
            if (files == null || files.length() == 0) {
                return StandInServer.fail("Please add a picture");
            }
            Calendar today = Calendar.getInstance();
            Calendar on = Calendar.getInstance();
            try {
                on.setTime(new SimpleDateFormat("M/d/yyyy", Locale.US).parse(r.b("doc_Date")));
            } catch (java.text.ParseException e) {
                return StandInServer.fail("Invalid document date");
            }
            int day = (int) Math.round((on.getTimeInMillis() - midnight(today).getTimeInMillis()) / 86400000.0);
            for (int i = 0; i < files.length(); i++) {
                int last = 700;
                for (int j = 0; j < documents.length(); j++) {
                    last = Math.max(last, documents.getJSONObject(j).optInt("documentid"));
                }
                String id = String.valueOf(last + 1);
                String path = "files/" + id + ".jpg";
                s.putFile(path, Base64.getMimeDecoder().decode(files.getJSONObject(i).getString("file_Blob")));
                documents.put(new JSONObject().put("documentid", id).put("patientprofileid", r.b("patientProfileId"))
                        .put("generic_name", r.b("file_Name")).put("extension", "IMG").put("path", path).put("day", day)
                        .put("doctorid", r.b("doctorId")).put("description", r.b("description")));
            }
            return StandInServer.ok(JSONObject.NULL).put("message", "Document Saved Successfully");
        });
    }

    /** A chart history row with all the keys the app reads. */
    private static JSONObject row(StandInServer s, JSONObject item, String id, String typeId, String extension)
            throws JSONException {
        String date = Lookups.iso(item.getInt("day"));
        String[] kinds = {"3", "Appointment", "appt", "4", "Note", "note", "5", "Prescription", "rx", "7", "Result", "result",
                "9", "Document", "doc"};
        int k = java.util.Arrays.asList(kinds).indexOf(typeId);
        JSONObject patient = Lookups.patient(s, item.getString("patientprofileid"));
        return new JSONObject().put("description", item.has("description") ? item.get("description") : JSONObject.NULL)
                .put("extension", extension).put("generic_date", date).put("genericdate", Lookups.date(date, "MM/dd/yyyy"))
                .put("patient_name", patient == null ? "" : patient.getString("name")).put("generic_id", id)
                .put("type_id", typeId).put("generic_name", item.getString("generic_name")).put("message", JSONObject.NULL)
                .put("doctor", doctor(s, item.optString("doctorid"))).put("filename", "icons/" + kinds[k + 2] + ".png")
                .put("notificationicon", item.opt("notificationicon") == null ? JSONObject.NULL : item.get("notificationicon"))
                .put("generic_type", kinds[k + 1]).put("doctorid", item.optString("doctorid")).put("fileIcon", JSONObject.NULL)
                .put("messageicon", item.opt("messageicon") == null ? JSONObject.NULL : item.get("messageicon"))
                .put("holdflagicon", item.opt("holdflagicon") == null ? JSONObject.NULL : item.get("holdflagicon"))
                .put("annotationicon", item.opt("annotationicon") == null ? JSONObject.NULL : item.get("annotationicon"))
                .put("signedby", item.optString("signedby", "0")).put("signed_name", item.optString("signed_name", ""));
    }

    /** The file path of a note ("4") or lab result ("7"), relative to the file address. */
    private static JSONObject path(JSONArray items, String id, String typeId) throws JSONException {
        JSONArray found = StandInServer.where(StandInServer.where(items, "id", id), "type_id", typeId);
        return found.length() == 0 ? StandInServer.fail("File not found") : StandInServer.ok(found.getJSONObject(0).getString("path"));
    }

    private static String doctor(StandInServer s, String doctorId) throws JSONException {
        JSONArray found = StandInServer.where(s.data.getJSONArray("doctors"), "doctorid", doctorId);
        return found.length() == 0 ? "" : found.getJSONObject(0).getString("listname");
    }

    private static boolean contains(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.trim().toLowerCase(Locale.ROOT));
    }

    private static Calendar midnight(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** A small picture in the given format ("png" or "jpg"). */
    static byte[] image(String format) {
        BufferedImage picture = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            picture.setRGB(x, x, 0x4AB0F1);
        }
        return write(picture, format);
    }

    /** A 16x16 PNG icon: one solid disc in the colour on a clear ground. */
    static byte[] icon(int rgb) {
        BufferedImage picture = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                if ((x - 7.5) * (x - 7.5) + (y - 7.5) * (y - 7.5) <= 64) {
                    picture.setRGB(x, y, 0xFF000000 | rgb);
                }
            }
        }
        return write(picture, "png");
    }

    private static byte[] write(BufferedImage picture, String format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A one-page PDF that shows the text. */
    static byte[] pdf(String text) {
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                null, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        String stream = "BT /F1 18 Tf 72 720 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        objects[3] = "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream";
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
