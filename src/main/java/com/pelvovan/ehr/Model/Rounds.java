/*
 * Holds a rounds response as plain data: a message string, a status string, a signstaff string and
 * an array of ResultRounds rows, each row carrying fifty-four string fields. Nothing is computed
 * here; every getter and setter reads or writes exactly one field, and no value is validated,
 * parsed or copied on the way in or out. A ResultRounds row can only be built through its
 * twenty-nine-argument constructor, so the other twenty-five row fields stay null until their
 * setters are called. The outer object and its rows are linked only through the array held in
 * result; the status and signstaff fields on the outer object and on each row are separate and
 * nothing keeps them in step.
 */
package com.pelvovan.ehr.Model;

/**
 * Has no declared constructor, so Java supplies the implicit no-argument one and all four fields
 * start as null.
 */
public class Rounds
{
    /**
     * Free text held as given; any string, including null or empty, is accepted because the setter
     * performs no checks.
     */
    private String message;

    /**
     * Independent of the signstaff field inside each ResultRounds row; setting one never changes
     * the other.
     */
    private String signstaff;

    public String getSignstaff() {
        return signstaff;
    }

    /**
     * Stores the argument as is; passing null clears the value.
     */
    public void setSignstaff(String signstaff) {
        this.signstaff = signstaff;
    }

    /**
     * Null until setResult is called, so callers iterating over getResult must handle a null array
     * as well as an empty one.
     */
    private ResultRounds[] result;

    /**
     * Returns the same array reference that was stored, so writing an element through the returned
     * array changes this object's rows too.
     */
    public ResultRounds[] getResult ()
    {
        return result;
    }

    /**
     * Keeps the caller's array rather than a copy; later changes the caller makes to that array
     * show up here, and passing null leaves result null.
     */
    public void setResult (ResultRounds[] result)
    {
        this.result = result;
    }

    public String getMessage ()
    {
        return message;
    }

    /**
     * No trimming or length check is done, so the stored string is exactly what was passed.
     */
    public void setMessage (String message)
    {
        this.message = message;
    }

    private String status;

    /**
     * Returns the outer status, which is a separate field from ResultRounds.status on each row.
     */
    public String getStatus ()
    {
        return status;
    }

    /**
     * Accepts any string; nothing in this class interprets or restricts the status value.
     */
    public void setStatus (String status)
    {
        this.status = status;
    }

    /**
     * Prints result, message and status in that order; signstaff is not part of the output.
     */
    @Override
    public String toString()
    {
        // Concatenating the result array uses the array's own Object.toString, so the output shows
        // the array type and an identity hash rather than the rows, and a null array prints as
        // null.
        return "ClassPojo [result = "+result+", message = "+message+", status = "+status+"]";
    }
    /**
     * Static nested class, so rows can be created without an enclosing Rounds instance; it
     * declares only the twenty-nine-argument constructor, so no no-argument constructor exists for
     * it.
     */
    public static class ResultRounds
    {
        /**
         * This field and every field down to staffId are absent from the constructor, so they stay
         * null until their own setters are called.
         */
        private String category_id;

        private String company_id;

        /**
         * Dates in this class are plain strings; no format is parsed or enforced, so any text can
         * be stored here.
         */
        private String date;

        private String def_doctorid;

        private String dob;

        private String enterprise_id;

        private String general_comment;

        private String inpatient_flag;

        private String mother_dob;

        private String pat_Addr;

        private String pat_Ph1;

        private String pat_Ph2;

        private String pat_csz;

        /**
         * Kept separate from patientprofileid and patientprofileid_Ban; nothing in this class
         * relates their values to each other.
         */
        private String patientId;

        private String provider_schedule_note_id;

        private String ref_doctor_id;
        private String refdoctorname;
        private String refdoctorph;

        private String schedule;

        private String schedule_note_date;

        private String schedule_notes;

        private String sex;

        private String shift;

        private String sign_datetime;

        /**
         * Last field that the constructor does not set; from doctorname onward, each field is
         * assigned from a constructor argument.
         */
        private String staffId;
        private String doctorname;
        private String pat_Name;
        private String admit_date;
        private String comments;
        private String signedby;
        private String hospital_loc;
        private String room;
        private String doctorid;
        private String wing;
        /**
         * Independent of the outer Rounds.status field; the two can hold different values.
         */
        private String status;
        private String hospital_visit_rounds_id;
        private String hospital_visit_id;
        private String callFrom;
        private String patientprofileid;
        private String roundsdt;
        private String facesheet;
        private String documentation;
        /**
         * The six fields ending in _Ban are set by the constructor and have accessors, but the
         * toString below does not print them.
         */
        private String hospital_visit_id_Ban;
        private String patientprofileid_Ban;
        private String admit_date_Ban;
        private String hospital_loc_Ban;
        private String doctorname_Ban;
        private String doctorID_Ban;
        /**
         * Held as text; no numeric conversion happens in this class, so a non-numeric string is
         * stored without error.
         */
        private String codecount;
        private String mother_name;
        private String hospital_id;
        private String discharge_date;
        private String department_id;
        /**
         * Separate from Rounds.signstaff; each row carries its own copy set through the
         * constructor or setSignstaff.
         */
        private String signstaff;


        /**
         * Assigns the twenty-nine arguments to the same-named fields one to one. Every parameter
         * is a String, so swapping two arguments, for example room and wing, still compiles and
         * silently stores each value in the other field; callers must follow this exact order.
         * Null arguments are stored as null.
         */
        public ResultRounds(String doctorname, String pat_Name, String admit_date, String comments, String signedby, String hospital_loc, String room, String doctorid, String wing, String status, String hospital_visit_rounds_id, String hospital_visit_id, String callFrom, String patientprofileid, String roundsdt, String facesheet, String documentation, String hospital_visit_id_Ban, String patientprofileid_Ban, String admit_date_Ban, String hospital_loc_Ban, String doctorname_Ban, String doctorID_Ban, String codecount, String mother_name, String hospital_id, String discharge_date, String department_id, String signstaff) {
            this.doctorname = doctorname;
            this.pat_Name = pat_Name;
            this.admit_date = admit_date;
            this.comments = comments;
            this.signedby = signedby;
            this.hospital_loc = hospital_loc;
            this.room = room;
            this.doctorid = doctorid;
            this.wing = wing;
            this.status = status;
            this.hospital_visit_rounds_id = hospital_visit_rounds_id;
            this.hospital_visit_id = hospital_visit_id;
            this.callFrom = callFrom;
            this.patientprofileid = patientprofileid;
            this.roundsdt = roundsdt;
            this.facesheet = facesheet;
            this.documentation = documentation;
            this.hospital_visit_id_Ban = hospital_visit_id_Ban;
            this.patientprofileid_Ban = patientprofileid_Ban;
            this.admit_date_Ban = admit_date_Ban;
            this.hospital_loc_Ban = hospital_loc_Ban;
            this.doctorname_Ban = doctorname_Ban;
            this.doctorID_Ban = doctorID_Ban;
            this.codecount = codecount;
            this.mother_name = mother_name;
            this.hospital_id = hospital_id;
            this.discharge_date = discharge_date;
            this.department_id = department_id;
            this.signstaff = signstaff;
        }

        /**
         * Accessors for the _Ban fields read and write single fields like the rest, with no link
         * to the matching fields without the suffix.
         */
        public String getHospital_visit_id_Ban() {
            return hospital_visit_id_Ban;
        }

        public void setHospital_visit_id_Ban(String hospital_visit_id_Ban) {
            this.hospital_visit_id_Ban = hospital_visit_id_Ban;
        }

        public String getPatientprofileid_Ban() {
            return patientprofileid_Ban;
        }

        public void setPatientprofileid_Ban(String patientprofileid_Ban) {
            this.patientprofileid_Ban = patientprofileid_Ban;
        }

        public String getAdmit_date_Ban() {
            return admit_date_Ban;
        }

        public void setAdmit_date_Ban(String admit_date_Ban) {
            this.admit_date_Ban = admit_date_Ban;
        }

        public String getHospital_loc_Ban() {
            return hospital_loc_Ban;
        }

        public void setHospital_loc_Ban(String hospital_loc_Ban) {
            this.hospital_loc_Ban = hospital_loc_Ban;
        }

        public String getDoctorname_Ban() {
            return doctorname_Ban;
        }

        public void setDoctorname_Ban(String doctorname_Ban) {
            this.doctorname_Ban = doctorname_Ban;
        }

        public String getDoctorID_Ban() {
            return doctorID_Ban;
        }

        public void setDoctorID_Ban(String doctorID_Ban) {
            this.doctorID_Ban = doctorID_Ban;
        }

        /**
         * Date has no constructor argument, so it returns null unless setDate was called after
         * construction.
         */
        public String getDate ()
        {
            return date;
        }

        public void setDate (String date)
        {
            this.date = date;
        }

        public String getHospital_visit_rounds_id ()
        {
            return hospital_visit_rounds_id;
        }

        public void setHospital_visit_rounds_id (String hospital_visit_rounds_id)
        {
            this.hospital_visit_rounds_id = hospital_visit_rounds_id;
        }

        /**
         * Returns null unless setPatientId was called, since the constructor does not set
         * patientId.
         */
        public String getPatientId ()
        {
            return patientId;
        }

        public void setPatientId (String patientId)
        {
            this.patientId = patientId;
        }

        public String getSchedule_notes ()
        {
            return schedule_notes;
        }

        public void setSchedule_notes (String schedule_notes)
        {
            this.schedule_notes = schedule_notes;
        }

        /**
         * Discharge date is one of the constructor arguments, so it holds whatever was passed
         * there until this setter replaces it.
         */
        public String getDischarge_date() {
            return discharge_date;
        }

        public void setDischarge_date(String discharge_date) {
            this.discharge_date = discharge_date;
        }

        public String getCallFrom() {
            return callFrom;
        }

        public void setCallFrom(String callFrom) {
            this.callFrom = callFrom;
        }

        /**
         * Shift is not set by the constructor and stays null until setShift is called.
         */
        public String getShift() {
            return shift;
        }

        public void setShift(String shift) {
            this.shift = shift;
        }

        public String getMother_name() {
            return mother_name;
        }

        public void setMother_name(String mother_name) {
            this.mother_name = mother_name;
        }

        public String getRoundsdt() {
            return roundsdt;
        }

        public void setRoundsdt(String roundsdt) {
            this.roundsdt = roundsdt;
        }

        public String getRefdoctorname() {
            return refdoctorname;
        }

        public void setRefdoctorname(String refdoctorname) {
            this.refdoctorname = refdoctorname;
        }

        /**
         * Returns the stored text unchanged; any arithmetic on it has to parse it first.
         */
        public String getCodecount() {
            return codecount;
        }

        public void setCodecount(String codecount) {
            this.codecount = codecount;
        }

        public String getDoctorname() {
            return doctorname;
        }

        public void setDoctorname(String doctorname) {
            this.doctorname = doctorname;
        }

        public String getRefdoctorph() {
            return refdoctorph;
        }

        public void setRefdoctorph(String refdoctorph) {
            this.refdoctorph = refdoctorph;
        }

        public String getCategory_id ()
        {
            return category_id;
        }

        public void setCategory_id (String category_id)
        {
            this.category_id = category_id;
        }

        public String getInpatient_flag ()
        {
            return inpatient_flag;
        }

        public void setInpatient_flag (String inpatient_flag)
        {
            this.inpatient_flag = inpatient_flag;
        }

        /**
         * Pat_Name comes from the constructor's second argument, right after doctorname.
         */
        public String getPat_Name() {
            return pat_Name;
        }

        public void setPat_Name(String pat_Name) {
            this.pat_Name = pat_Name;
        }

        public String getProvider_schedule_note_id ()
        {
            return provider_schedule_note_id;
        }

        public void setProvider_schedule_note_id (String provider_schedule_note_id)
        {
            this.provider_schedule_note_id = provider_schedule_note_id;
        }

        public String getFacesheet() {
            return facesheet;
        }

        public void setFacesheet(String facesheet) {
            this.facesheet = facesheet;
        }

        public String getAdmit_date ()
        {
            return admit_date;
        }

        public void setAdmit_date (String admit_date)
        {
            this.admit_date = admit_date;
        }

        public String getPat_Addr ()
        {
            return pat_Addr;
        }

        public void setPat_Addr (String pat_Addr)
        {
            this.pat_Addr = pat_Addr;
        }

        public String getPat_csz ()
        {
            return pat_csz;
        }

        public void setPat_csz (String pat_csz)
        {
            this.pat_csz = pat_csz;
        }

        public String getDef_doctorid ()
        {
            return def_doctorid;
        }

        public void setDef_doctorid (String def_doctorid)
        {
            this.def_doctorid = def_doctorid;
        }

        public String getGeneral_comment() {
            return general_comment;
        }

        public void setGeneral_comment(String general_comment) {
            this.general_comment = general_comment;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getCompany_id ()
        {
            return company_id;
        }

        public void setCompany_id (String company_id)
        {
            this.company_id = company_id;
        }

        /**
         * Department id is the second-to-last constructor argument, just before signstaff.
         */
        public String getDepartment_id() {
            return department_id;
        }

        public void setDepartment_id(String department_id) {
            this.department_id = department_id;
        }

        public String getSignedby() {
            return signedby;
        }

        public void setSignedby(String signedby) {
            this.signedby = signedby;
        }

        public String getHospital_visit_id() {
            return hospital_visit_id;
        }

        public void setHospital_visit_id(String hospital_visit_id) {
            this.hospital_visit_id = hospital_visit_id;
        }

        public String getDocumentation() {
            return documentation;
        }

        public void setDocumentation(String documentation) {
            this.documentation = documentation;
        }

        public String getSex ()
        {
            return sex;
        }

        public void setSex (String sex)
        {
            this.sex = sex;
        }

        public String getSign_datetime ()
        {
            return sign_datetime;
        }

        public void setSign_datetime (String sign_datetime)
        {
            this.sign_datetime = sign_datetime;
        }

        public String getEnterprise_id ()
        {
            return enterprise_id;
        }

        public void setEnterprise_id (String enterprise_id)
        {
            this.enterprise_id = enterprise_id;
        }

        public String getHospital_id() {
            return hospital_id;
        }

        public void setHospital_id(String hospital_id) {
            this.hospital_id = hospital_id;
        }

        public String getHospital_loc ()
        {
            return hospital_loc;
        }

        public void setHospital_loc (String hospital_loc)
        {
            this.hospital_loc = hospital_loc;
        }

        public String getSchedule_note_date() {
            return schedule_note_date;
        }

        public void setSchedule_note_date(String schedule_note_date) {
            this.schedule_note_date = schedule_note_date;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public String getSchedule() {
            return schedule;
        }

        public void setSchedule(String schedule) {
            this.schedule = schedule;
        }

        public String getPat_Ph2 ()
        {
            return pat_Ph2;
        }

        public void setPat_Ph2 (String pat_Ph2)
        {
            this.pat_Ph2 = pat_Ph2;
        }

        public String getPat_Ph1 ()
        {
            return pat_Ph1;
        }

        public void setPat_Ph1 (String pat_Ph1)
        {
            this.pat_Ph1 = pat_Ph1;
        }

        public String getDoctorid() {
            return doctorid;
        }

        public void setDoctorid(String doctorid) {
            this.doctorid = doctorid;
        }

        public String getMother_dob ()
        {
            return mother_dob;
        }

        public void setMother_dob (String mother_dob)
        {
            this.mother_dob = mother_dob;
        }

        public String getRef_doctor_id ()
        {
            return ref_doctor_id;
        }

        public void setRef_doctor_id (String ref_doctor_id)
        {
            this.ref_doctor_id = ref_doctor_id;
        }

        public String getDob ()
        {
            return dob;
        }

        public void setDob (String dob)
        {
            this.dob = dob;
        }

        public String getPatientprofileid() {
            return patientprofileid;
        }

        public void setPatientprofileid(String patientprofileid) {
            this.patientprofileid = patientprofileid;
        }

        /**
         * Reads this row's own signstaff, not the value on the enclosing Rounds object.
         */
        public String getSignstaff() {
            return signstaff;
        }

        public void setSignstaff(String signstaff) {
            this.signstaff = signstaff;
        }

        public String getWing() {
            return wing;
        }

        public void setWing(String wing) {
            this.wing = wing;
        }

        public String getStaffId() {
            return staffId;
        }

        public void setStaffId(String staffId) {
            this.staffId = staffId;
        }

        /**
         * Returns the row status set by the constructor's tenth argument or by setStatus.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Uses the same ClassPojo label as Rounds.toString, so the two kinds of output can't be
         * told apart by their prefix alone.
         */
        @Override
        public String toString()
        {
            // Lists forty-eight of the fifty-four fields, leaving out the six _Ban fields; fields
            // never set print as null, and the output includes the patient address and phone
            // fields as stored.
            return "ClassPojo [date = "+date+", hospital_visit_rounds_id = "+hospital_visit_rounds_id+", patientId = "+patientId+", schedule_notes = "+schedule_notes+", discharge_date = "+discharge_date+", callFrom = "+callFrom+", shift = "+shift+", mother_name = "+mother_name+", roundsdt = "+roundsdt+", refdoctorname = "+refdoctorname+", codecount = "+codecount+", doctorname = "+doctorname+", refdoctorph = "+refdoctorph+", category_id = "+category_id+", inpatient_flag = "+inpatient_flag+", pat_Name = "+pat_Name+", provider_schedule_note_id = "+provider_schedule_note_id+", facesheet = "+facesheet+", admit_date = "+admit_date+", pat_Addr = "+pat_Addr+", pat_csz = "+pat_csz+", def_doctorid = "+def_doctorid+", general_comment = "+general_comment+", comments = "+comments+", company_id = "+company_id+", department_id = "+department_id+", signedby = "+signedby+", hospital_visit_id = "+hospital_visit_id+", documentation = "+documentation+", sex = "+sex+", sign_datetime = "+sign_datetime+", enterprise_id = "+enterprise_id+", hospital_id = "+hospital_id+", hospital_loc = "+hospital_loc+", schedule_note_date = "+schedule_note_date+", room = "+room+", schedule = "+schedule+", pat_Ph2 = "+pat_Ph2+", pat_Ph1 = "+pat_Ph1+", doctorid = "+doctorid+", mother_dob = "+mother_dob+", ref_doctor_id = "+ref_doctor_id+", dob = "+dob+", patientprofileid = "+patientprofileid+", signstaff = "+signstaff+", wing = "+wing+", staffId = "+staffId+", status = "+status+"]";
        }
    }
}
