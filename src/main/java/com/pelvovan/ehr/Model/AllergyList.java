/*
 * Holds one allergy entry for a patient as a flat set of String fields, with a getter and setter
 * for each and a toString that prints all of them. Only three fields are filled at construction,
 * and every other field starts as null until its setter is called. No field is parsed, checked or
 * derived from another, so identifiers, dates and status codes stay as text exactly as given.
 */
package com.pelvovan.ehr.Model;

/**
 * Only the three-argument constructor is declared, so Java supplies no no-argument constructor and
 * every instance must be built with an id, a name and a category.
 */
public class AllergyList
{
    /**
     * Kept apart from reaction, so setting either one leaves the other unchanged.
     */
    private String allergyreaction;

    /**
     * Stored as text with no format enforced, and update_datetime is handled the same way.
     */
    private String start_date;

    private String status;

    /**
     * Independent of status, so changing one does not change the other.
     */
    private String status_id;

    private String application;

    private String patientprofileid;

    /**
     * Separate from drug_allergy_cat, which the constructor sets; this id stays null unless
     * setDrug_allergy_cat_id is called.
     */
    private String drug_allergy_cat_id;

    private String last_updatedby;

    private String treatment;

    private String reaction;

    private String company_id;

    private String update_datetime;

    private String allergy_id;

    private String allergy;

    private String nc_allergy_cat_id;

    private String severity_level;

    private String drug_allergy_cat;

    /**
     * All three parameters are Strings, so passing them in another order compiles and silently
     * swaps values; for example, AllergyList(name, id, cat) would store the name as allergy_id.
     * The remaining fourteen fields stay null.
     */
    public AllergyList (String allergy_id,String allergy,String drug_allergy_cat){
        this.allergy_id = allergy_id;
        this.allergy = allergy;
        this.drug_allergy_cat = drug_allergy_cat;

    }

    public String getTreatment ()
    {
        return treatment;
    }

    public void setTreatment (String treatment)
    {
        this.treatment = treatment;
    }

    public String getReaction ()
    {
        return reaction;
    }

    public void setReaction (String reaction)
    {
        this.reaction = reaction;
    }

    public String getCompany_id ()
    {
        return company_id;
    }

    public void setCompany_id (String company_id)
    {
        this.company_id = company_id;
    }

    public String getUpdate_datetime ()
    {
        return update_datetime;
    }

    public void setUpdate_datetime (String update_datetime)
    {
        this.update_datetime = update_datetime;
    }

    public String getAllergy_id ()
    {
        return allergy_id;
    }

    public void setAllergy_id (String allergy_id)
    {
        this.allergy_id = allergy_id;
    }

    public String getAllergy ()
    {
        return allergy;
    }

    public void setAllergy (String allergy)
    {
        this.allergy = allergy;
    }

    public String getNc_allergy_cat_id ()
    {
        return nc_allergy_cat_id;
    }

    public void setNc_allergy_cat_id (String nc_allergy_cat_id)
    {
        this.nc_allergy_cat_id = nc_allergy_cat_id;
    }

    public String getSeverity_level ()
    {
        return severity_level;
    }

    public void setSeverity_level (String severity_level)
    {
        this.severity_level = severity_level;
    }

    public String getDrug_allergy_cat ()
    {
        return drug_allergy_cat;
    }

    public void setDrug_allergy_cat (String drug_allergy_cat)
    {
        this.drug_allergy_cat = drug_allergy_cat;
    }

    public String getAllergyreaction ()
    {
        return allergyreaction;
    }

    public void setAllergyreaction (String allergyreaction)
    {
        this.allergyreaction = allergyreaction;
    }

    public String getStatus_id ()
    {
        return status_id;
    }

    public void setStatus_id (String status_id)
    {
        this.status_id = status_id;
    }

    public String getApplication ()
    {
        return application;
    }

    public void setApplication (String application)
    {
        this.application = application;
    }

    public String getPatientprofileid ()
    {
        return patientprofileid;
    }

    public void setPatientprofileid (String patientprofileid)
    {
        this.patientprofileid = patientprofileid;
    }

    public String getDrug_allergy_cat_id ()
    {
        return drug_allergy_cat_id;
    }

    public void setDrug_allergy_cat_id (String drug_allergy_cat_id)
    {
        this.drug_allergy_cat_id = drug_allergy_cat_id;
    }

    public String getLast_updatedby ()
    {
        return last_updatedby;
    }

    public void setLast_updatedby (String last_updatedby)
    {
        this.last_updatedby = last_updatedby;
    }

    public String getStart_date ()
    {
        return start_date;
    }

    public void setStart_date (String start_date)
    {
        this.start_date = start_date;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    /**
     * Joins all seventeen fields into one line, and a field never set appears as the text null, so
     * a freshly constructed entry shows null for fourteen of them. The label ClassPojo is the same
     * in every model class here, so the text alone does not tell which class produced it.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [treatment = "+treatment+", reaction = "+reaction+", company_id = "+company_id+", update_datetime = "+update_datetime+", allergy_id = "+allergy_id+", allergy = "+allergy+", nc_allergy_cat_id = "+nc_allergy_cat_id+", severity_level = "+severity_level+", drug_allergy_cat = "+drug_allergy_cat+", allergyreaction = "+allergyreaction+", status_id = "+status_id+", application = "+application+", patientprofileid = "+patientprofileid+", drug_allergy_cat_id = "+drug_allergy_cat_id+", last_updatedby = "+last_updatedby+", start_date = "+start_date+", status = "+status+"]";
    }
}
