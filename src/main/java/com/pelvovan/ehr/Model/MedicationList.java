/*
 * Holds one medication row as four text values, a prescription string and three ids. All four are
 * set by the only constructor and can be changed through setters. Because the ids are Strings,
 * comparing rows means comparing text, so "01" and "1" count as different.
 */
package com.pelvovan.ehr.Model;

public class MedicationList {

    private String prescription;

    private String patient_drug_id;

    private String mm_drug_id;

    private String mm_drug_gen_id;

    /**
     * There is no no-argument constructor, so every instance is built with all four values, any of
     * which may be null.
     */
    public MedicationList(String prescription, String patient_drug_id, String mm_drug_id, String mm_drug_gen_id) {
        this.prescription = prescription;
        this.patient_drug_id = patient_drug_id;
        this.mm_drug_id = mm_drug_id;
        this.mm_drug_gen_id = mm_drug_gen_id;
    }

    public String getPrescription() {
        return prescription;
    }

    public void setPrescription(String prescription) {
        this.prescription = prescription;
    }

    public String getPatient_drug_id() {
        return patient_drug_id;
    }

    public void setPatient_drug_id(String patient_drug_id) {
        this.patient_drug_id = patient_drug_id;
    }

    public String getMm_drug_id() {
        return mm_drug_id;
    }

    public void setMm_drug_id(String mm_drug_id) {
        this.mm_drug_id = mm_drug_id;
    }

    public String getMm_drug_gen_id() {
        return mm_drug_gen_id;
    }

    public void setMm_drug_gen_id(String mm_drug_gen_id) {
        this.mm_drug_gen_id = mm_drug_gen_id;
    }
}
