/*
 * Holds one prescription entry as 29 mutable values, 28 of them text and one a list of strings,
 * all supplied in a single constructor call and then read or replaced one at a time through
 * getters and setters. No method validates, converts or derives anything. Numbers and dates such
 * as quantity, refills and start_date stay exactly as the text that was passed in, and a null
 * argument is kept as null. The nested Ddlpharmacy type is a separate holder of one string and is
 * not the element type of the ddlpharmacy list.
 */
package com.pelvovan.ehr.Model;

import java.util.List;

public class GetPrescriptionProcessList
{
    private String drug_name;

    private String drug_strength;

    private String route;

    private String doseform;

    private String frequency;

    /**
     * Quantity, like duration and refills, is held as text. A caller that compares or adds these
     * values must parse them first and decide how to treat null or non-numeric text, because
     * nothing here checks them.
     */
    private String quantity;

    private String duration;

    private String refills;

    private String substitution;

    private String pharmacist_text;

    /**
     * The start date is plain text in whatever format the supplier used; neither the setter nor
     * the constructor parses it or checks its range.
     */
    private String start_date;

    private String doctor;

    private String address1;

    private String formularycoverage;

    private String classlabel;

    /**
     * This field, refillerrorlbl and quantityerrorlbl are ordinary settable text. Nothing in this
     * class fills them from frequency, refills or quantity.
     */
    private String drugFrequencyErrorlabel;

    private String refillerrorlbl;

    /**
     * This is the only non-String field. It is a list of plain strings, not of the nested
     * Ddlpharmacy type, and it stays null if null is passed, since no default list is assigned.
     */
    private List<String> ddlpharmacy;

    private String dirdose;

    private String dirdoseunit;

    private String dirroute;

    private String dirfreq;

    private String diropt;

    private String qty_qual_desc;

    private String nc_drug_id;

    private String patient_drug_id;

    private String city;

    private String state;

    private String quantityerrorlbl;

    public String getDrug_name()
    {
        return drug_name;
    }

    public void setDrug_name(String drug_name)
    {
        this.drug_name = drug_name;
    }

    public String getDrug_strength()
    {
        return drug_strength;
    }

    public void setDrug_strength(String drug_strength)
    {
        this.drug_strength = drug_strength;
    }

    public String getRoute()
    {
        return route;
    }

    public void setRoute(String route)
    {
        this.route = route;
    }

    public String getDoseform()
    {
        return doseform;
    }

    public void setDoseform(String doseform)
    {
        this.doseform = doseform;
    }

    public String getFrequency()
    {
        return frequency;
    }

    public void setFrequency(String frequency)
    {
        this.frequency = frequency;
    }

    public String getQuantity()
    {
        return quantity;
    }

    public void setQuantity(String quantity)
    {
        this.quantity = quantity;
    }

    public String getDuration()
    {
        return duration;
    }

    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    public String getRefills()
    {
        return refills;
    }

    public void setRefills(String refills)
    {
        this.refills = refills;
    }

    public String getSubstitution()
    {
        return substitution;
    }

    public void setSubstitution(String substitution)
    {
        this.substitution = substitution;
    }

    public String getPharmacist_text()
    {
        return pharmacist_text;
    }

    public void setPharmacist_text(String pharmacist_text)
    {
        this.pharmacist_text = pharmacist_text;
    }

    public String getStart_date()
    {
        return start_date;
    }

    public void setStart_date(String start_date)
    {
        this.start_date = start_date;
    }

    public String getDoctor()
    {
        return doctor;
    }

    public void setDoctor(String doctor)
    {
        this.doctor = doctor;
    }

    public String getAddress1()
    {
        return address1;
    }

    public void setAddress1(String address1)
    {
        this.address1 = address1;
    }

    public String getFormularycoverage()
    {
        return formularycoverage;
    }

    public void setFormularycoverage(String formularycoverage)
    {
        this.formularycoverage = formularycoverage;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this object's
     * state too.
     */
    public List<String> getDdlpharmacy()
    {
        return ddlpharmacy;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later edits to that list by the caller
     * show up through getDdlpharmacy.
     */
    public void setDdlpharmacy(List<String> ddlpharmacy)
    {
        this.ddlpharmacy = ddlpharmacy;
    }

    public String getClasslabel() {
        return classlabel;
    }

    public void setClasslabel(String classlabel) {
        this.classlabel = classlabel;
    }

    public String getDrugFrequencyErrorlabel() {
        return drugFrequencyErrorlabel;
    }

    public void setDrugFrequencyErrorlabel(String drugFrequencyErrorlabel) {
        this.drugFrequencyErrorlabel = drugFrequencyErrorlabel;
    }

    public String getRefillerrorlbl() {
        return refillerrorlbl;
    }

    public void setRefillerrorlbl(String refillerrorlbl) {
        this.refillerrorlbl = refillerrorlbl;
    }

    public String getDirdose() {
        return dirdose;
    }

    public void setDirdose(String dirdose) {
        this.dirdose = dirdose;
    }

    public String getDirdoseunit() {
        return dirdoseunit;
    }

    public void setDirdoseunit(String dirdoseunit) {
        this.dirdoseunit = dirdoseunit;
    }

    public String getDirroute() {
        return dirroute;
    }

    public void setDirroute(String dirroute) {
        this.dirroute = dirroute;
    }

    public String getDirfreq() {
        return dirfreq;
    }

    public void setDirfreq(String dirfreq) {
        this.dirfreq = dirfreq;
    }

    public String getDiropt() {
        return diropt;
    }

    public void setDiropt(String diropt) {
        this.diropt = diropt;
    }

    public String getNc_drug_id() {
        return nc_drug_id;
    }

    public void setNc_drug_id(String nc_drug_id) {
        this.nc_drug_id = nc_drug_id;
    }

    public String getPatient_drug_id() {
        return patient_drug_id;
    }

    public void setPatient_drug_id(String patient_drug_id) {
        this.patient_drug_id = patient_drug_id;
    }

    public String getQty_qual_desc() {
        return qty_qual_desc;
    }

    public void setQty_qual_desc(String qty_qual_desc) {
        this.qty_qual_desc = qty_qual_desc;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getQuantityerrorlbl() {
        return quantityerrorlbl;
    }

    public void setQuantityerrorlbl(String quantityerrorlbl) {
        this.quantityerrorlbl = quantityerrorlbl;
    }


    /**
     * This is the only constructor, and it takes all 29 values in the order the fields are
     * declared. Every argument except ddlpharmacy is a String, so two swapped text arguments still
     * compile; call sites must keep exactly this order. Any argument may be null.
     */
    public GetPrescriptionProcessList(String drug_name, String drug_strength, String route,
                                      String doseform, String frequency, String quantity, String duration,
                                      String refills, String substitution, String pharmacist_text,
                                      String start_date, String doctor, String address1,
                                      String formularycoverage,String classlabel, String drugFrequencyErrorlabel,
                                      String refillerrorlbl, List<String> ddlpharmacy, String dirdose,
                                      String dirdoseunit, String dirroute, String dirfreq, String diropt,
                                      String qty_qual_desc,String nc_drug_id, String patient_drug_id,String city,
                                      String state, String quantityerrorlbl)
    {
        this.drug_name = drug_name;
        this.drug_strength = drug_strength;
        this.route = route;
        this.doseform = doseform;
        this.frequency = frequency;
        this.quantity = quantity;
        this.duration = duration;
        this.refills = refills;
        this.substitution = substitution;
        this.pharmacist_text = pharmacist_text;
        this.start_date = start_date;
        this.doctor = doctor;
        this.address1 = address1;
        this.formularycoverage = formularycoverage;
        this.classlabel = classlabel;
        this.drugFrequencyErrorlabel = drugFrequencyErrorlabel;
        this.refillerrorlbl = refillerrorlbl;
        // The list is shared in the same way as in setDdlpharmacy; no copy is taken here.
        this.ddlpharmacy = ddlpharmacy;
        this.dirdose = dirdose;
        this.dirdoseunit = dirdoseunit;
        this.dirroute = dirroute;
        this.dirfreq = dirfreq;
        this.diropt = diropt;
        this.qty_qual_desc = qty_qual_desc;
        this.nc_drug_id = nc_drug_id;
        this.patient_drug_id = patient_drug_id;
        this.city = city;
        this.state = state;
        this.quantityerrorlbl = quantityerrorlbl;
    }

    /**
     * Because it is static, it can be created without an enclosing GetPrescriptionProcessList. It
     * wraps one string and has no link to an outer instance or to the ddlpharmacy list.
     */
    public static class Ddlpharmacy
    {
        /**
         * The field is public as well as having accessors, so other code can change it directly
         * without going through setPharmacydetails.
         */
        public String pharmacydetails;

        public String getPharmacydetails()
        {
            return pharmacydetails;
        }

        public void setPharmacydetails(String pharmacydetails)
        {
            this.pharmacydetails = pharmacydetails;
        }

        /**
         * This is the only constructor, so every instance starts with the supplied value, which
         * may be null.
         */
        public Ddlpharmacy(String pharmacydetails)
        {
            this.pharmacydetails = pharmacydetails;
        }
    }
}
