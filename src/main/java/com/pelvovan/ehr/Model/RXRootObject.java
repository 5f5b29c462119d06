/*
 * Models a response that carries a status, a message and an array of ResultRX rows. ResultRX is a
 * static nested type whose only constructor takes nineteen values, eighteen of them text and one
 * boolean. After construction, each value is read or replaced through its own accessor. The root
 * object has only the implicit constructor, so its three fields stay null until they are set.
 */
package com.pelvovan.ehr.Model;

public class RXRootObject
{
    private ResultRX[] result;

    private String message;

    private String status;

    /**
     * Returns the array itself, not a copy, and returns null until setResult is called.
     */
    public ResultRX[] getResult ()
    {
        return result;
    }

    public void setResult (ResultRX[] result)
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
        // result is an array joined with +, so it prints as Java's default array text (type name
        // and hash code), not the ResultRX entries.
        return "ClassPojo [result = "+result+", message = "+message+", status = "+status+"]";
    }


    /**
     * Being static, it can be built on its own with new RXRootObject.ResultRX(...) and holds no
     * reference to an enclosing response.
     */
    public static class ResultRX
    {
        private String deaclasscode;

        private String drug_name;

        /**
         * Quantity and refills are text, so callers must parse them before any arithmetic and
         * handle null or non-numeric values themselves.
         */
        private String quantity;

        private String substitution;

        private String doseform;

        private String signedby;

        private String drug_strength;

        private String mm_drug_id;

        private String mm_drug_gen_id;

        private String frequency;

        private String route;

        private String refills;

        /**
         * The prescription is stored as its own text beside drug_name, drug_strength and the other
         * parts. Nothing builds it from them or keeps it in step when they change.
         */
        private String prescription;

        private String patient_drug_id;

        private String presc_type;

        private String category;

        /**
         * Held as text, not as a boolean; this class does not interpret its value.
         */
        private String current_med_flag;

        private String start_date;

        /**
         * This is the only non-text field. As a primitive boolean it can never be null, unlike
         * every other value in the row.
         */
        private boolean isSwitch;

        /**
         * The accessor pair follows the JavaBeans boolean pattern: isSwitch reads the field and
         * setSwitch writes it, so bean tools see a property named switch.
         */
        public boolean isSwitch() {
            return isSwitch;
        }

        public void setSwitch(boolean aSwitch) {
            isSwitch = aSwitch;
        }

        /**
         * Parameters follow field order: eighteen Strings and then the boolean. Swapped text
         * arguments compile silently, so call sites must keep this order. Null text arguments are
         * stored as given.
         */
        public ResultRX(String deaclasscode, String drug_name, String quantity, String substitution,
                        String doseform, String signedby, String drug_strength, String mm_drug_id,
                        String mm_drug_gen_id, String frequency, String route, String refills, String prescription,
                        String patient_drug_id, String presc_type, String category, String current_med_flag,
                        String start_date, boolean isSwitch)
        {
            this.deaclasscode = deaclasscode;
            this.drug_name = drug_name;
            this.quantity = quantity;
            this.substitution = substitution;
            this.doseform = doseform;
            this.signedby = signedby;
            this.drug_strength = drug_strength;
            this.mm_drug_id = mm_drug_id;
            this.mm_drug_gen_id = mm_drug_gen_id;
            this.frequency = frequency;
            this.route = route;
            this.refills = refills;
            this.prescription = prescription;
            this.patient_drug_id = patient_drug_id;
            this.presc_type = presc_type;
            this.category = category;
            this.current_med_flag = current_med_flag;
            this.start_date = start_date;
            this.isSwitch = isSwitch;
        }

        public String getDeaclasscode()
        {
            return deaclasscode;
        }

        public void setDeaclasscode(String deaclasscode)
        {
            this.deaclasscode = deaclasscode;
        }

        public String getDrug_name()
        {
            return drug_name;
        }

        public void setDrug_name(String drug_name)
        {
            this.drug_name = drug_name;
        }

        public String getQuantity()
        {
            return quantity;
        }

        public void setQuantity(String quantity)
        {
            this.quantity = quantity;
        }

        public String getSubstitution()
        {
            return substitution;
        }

        public void setSubstitution(String substitution)
        {
            this.substitution = substitution;
        }

        public String getDoseform()
        {
            return doseform;
        }

        public void setDoseform(String doseform)
        {
            this.doseform = doseform;
        }

        public String getSignedby()
        {
            return signedby;
        }

        public void setSignedby(String signedby)
        {
            this.signedby = signedby;
        }

        public String getDrug_strength()
        {
            return drug_strength;
        }

        public void setDrug_strength(String drug_strength)
        {
            this.drug_strength = drug_strength;
        }

        public String getMm_drug_id()
        {
            return mm_drug_id;
        }

        public void setMm_drug_id(String mm_drug_id)
        {
            this.mm_drug_id = mm_drug_id;
        }

        public String getMm_drug_gen_id()
        {
            return mm_drug_gen_id;
        }

        public void setMm_drug_gen_id(String mm_drug_gen_id)
        {
            this.mm_drug_gen_id = mm_drug_gen_id;
        }

        public String getFrequency()
        {
            return frequency;
        }

        public void setFrequency(String frequency)
        {
            this.frequency = frequency;
        }

        public String getRoute()
        {
            return route;
        }

        public void setRoute(String route)
        {
            this.route = route;
        }

        public String getRefills()
        {
            return refills;
        }

        public void setRefills(String refills)
        {
            this.refills = refills;
        }

        public String getPrescription()
        {
            return prescription;
        }

        public void setPrescription(String prescription)
        {
            this.prescription = prescription;
        }

        public String getPatient_drug_id() {
            return patient_drug_id;
        }

        public void setPatient_drug_id(String patient_drug_id) {
            this.patient_drug_id = patient_drug_id;
        }

        public String getPresc_type() {
            return presc_type;
        }

        public void setPresc_type(String presc_type) {
            this.presc_type = presc_type;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCurrent_med_flag() {
            return current_med_flag;
        }

        public void setCurrent_med_flag(String current_med_flag) {
            this.current_med_flag = current_med_flag;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        @Override
        public String toString()
        {
            // Prints the eighteen text fields but leaves out isSwitch, so two rows that differ
            // only in that flag produce the same text.
            return "ClassPojo [deaclasscode = "+deaclasscode+", drug_name = "+drug_name+", quantity = "+quantity+", substitution = "+substitution+", doseform = "+doseform+", signedby = "+signedby+", drug_strength = "+drug_strength+", mm_drug_id = "+mm_drug_id+", mm_drug_gen_id = "+mm_drug_gen_id+", frequency = "+frequency+", route = "+route+", refills = "+refills+", prescription = "+prescription+", patient_drug_id = "+patient_drug_id+", presc_type = "+presc_type+", category = "+category+", current_med_flag = "+current_med_flag+", start_date = "+start_date+"]";
        }
    }
}
