/*
 * Models a response that carries a status, a message and one result, where the result holds two
 * arrays: Icd9andicd10lists rows and Icdpicklistnames entries. ResultICD and Icdpicklistnames are
 * non-static inner classes, so each instance needs an enclosing ICDRootObject. Icd9andicd10lists
 * is static and can stand alone. All values are text or arrays of these types with plain get and
 * set access, and every type has a toString that prints its fields.
 */
package com.pelvovan.ehr.Model;

public class ICDRootObject
{
    private ResultICD result;

    private String message;

    private String status;

    /**
     * Returns null until setResult is called, since the implicit constructor leaves every field
     * null.
     */
    public ResultICD getResult ()
    {
        return result;
    }

    public void setResult (ResultICD result)
    {
        this.result = result;
    }

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    @Override
    public String toString()
    {
        // Embeds result through ResultICD.toString, so the output nests that object's text. The
        // prefix is the fixed word ClassPojo, not the class name.
        return "ClassPojo [result = "+result+", message = "+message+", status = "+status+"]";
    }

    /**
     * As a non-static inner class, it can only be constructed through an enclosing ICDRootObject,
     * for example root.new Icdpicklistnames(). It has only the implicit no-argument constructor.
     */
    public class Icdpicklistnames
    {
        private String picklistname;

        public String getPicklistname ()
        {
            return picklistname;
        }

        public void setPicklistname (String picklistname)
        {
            this.picklistname = picklistname;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [picklistname = "+picklistname+"]";
        }
    }

    /**
     * Like Icdpicklistnames, it is built from outside as root.new ResultICD(). Both arrays start
     * as null, not empty, so readers must check for null before looping.
     */
    public class ResultICD
    {
        private Icd9andicd10lists[] icd9andicd10lists;

        private Icdpicklistnames[] icdpicklistnames;

        /**
         * Returns the array itself, so assigning into its slots changes this object's contents.
         */
        public Icd9andicd10lists[] getIcd9andicd10lists ()
        {
            return icd9andicd10lists;
        }

        public void setIcd9andicd10lists (Icd9andicd10lists[] icd9andicd10lists)
        {
            this.icd9andicd10lists = icd9andicd10lists;
        }

        public Icdpicklistnames[] getIcdpicklistnames ()
        {
            return icdpicklistnames;
        }

        public void setIcdpicklistnames (Icdpicklistnames[] icdpicklistnames)
        {
            this.icdpicklistnames = icdpicklistnames;
        }

        @Override
        public String toString()
        {
            // The arrays are joined with +, so they print as Java's default array text (type name
            // and hash code), not as their entries.
            return "ClassPojo [icd9andicd10lists = "+icd9andicd10lists+", icdpicklistnames = "+icdpicklistnames+"]";
        }
    }


    /**
     * Unlike its two siblings it is static and needs no enclosing instance. Its only constructor
     * takes all twelve values, so there is no no-argument way to build one.
     */
    public static class Icd9andicd10lists
    {
        private String sort_type;

        private String code;

        private String used_yn;

        private String codedesc;

        private String alert;

        private String diagnosis_id;

        private String num;

        /**
         * This is a separate field from codedesc. The two are set independently, and nothing keeps
         * them equal.
         */
        private String code_desc;

        private String description;

        /**
         * Held as text, like used_yn; this class does not map either value to a boolean.
         */
        private String icd10_yn;

        private String diagnosis_number;

        private String longdesc;

        public String getSort_type() {
            return sort_type;
        }

        public void setSort_type(String sort_type) {
            this.sort_type = sort_type;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getUsed_yn() {
            return used_yn;
        }

        public void setUsed_yn(String used_yn) {
            this.used_yn = used_yn;
        }

        public String getCodedesc() {
            return codedesc;
        }

        public void setCodedesc(String codedesc) {
            this.codedesc = codedesc;
        }

        public String getAlert() {
            return alert;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }

        public String getDiagnosis_id() {
            return diagnosis_id;
        }

        public void setDiagnosis_id(String diagnosis_id) {
            this.diagnosis_id = diagnosis_id;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getCode_desc() {
            return code_desc;
        }

        public void setCode_desc(String code_desc) {
            this.code_desc = code_desc;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIcd10_yn() {
            return icd10_yn;
        }

        public void setIcd10_yn(String icd10_yn) {
            this.icd10_yn = icd10_yn;
        }

        public String getDiagnosis_number() {
            return diagnosis_number;
        }

        public void setDiagnosis_number(String diagnosis_number) {
            this.diagnosis_number = diagnosis_number;
        }

        public String getLongdesc() {
            return longdesc;
        }

        public void setLongdesc(String longdesc) {
            this.longdesc = longdesc;
        }

        /**
         * The twelve String parameters follow the field declaration order, so swapped arguments
         * still compile. Nulls are stored as given.
         */
        public Icd9andicd10lists(String sort_type, String code, String used_yn,
                                 String codedesc, String alert, String diagnosis_id,
                                 String num, String code_desc, String description,
                                 String icd10_yn, String diagnosis_number, String longdesc)
        {
            this.sort_type = sort_type;
            this.code = code;
            this.used_yn = used_yn;
            this.codedesc = codedesc;
            this.alert = alert;
            this.diagnosis_id = diagnosis_id;
            this.num = num;
            this.code_desc = code_desc;
            this.description = description;
            this.icd10_yn = icd10_yn;
            this.diagnosis_number = diagnosis_number;
            this.longdesc = longdesc;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [sort_type = "+sort_type+", code = "+code+", used_yn = "+used_yn+", codedesc = "+codedesc+", alert = "+alert+", diagnosis_id = "+diagnosis_id+", num = "+num+", code_desc = "+code_desc+", description = "+description+", icd10_yn = "+icd10_yn+", diagnosis_number = "+diagnosis_number+", longdesc = "+longdesc+"]";
        }
    }

}
