/*
 * Wraps a list of appointment rows in a result array together with message and status strings, and
 * defines each row as the nested AppointmentResult. The outer object only stores and returns what
 * it is given. Each row is built through the nine-argument constructor, and the fields that
 * constructor does not take are filled through setters. All values are Strings, so times, dates
 * and ids carry no type or format checks.
 */
package com.pelvovan.ehr.Model;

public class AppointmentList
{
    /**
     * Stored by reference: setResult keeps the caller's array and getResult returns that same
     * array, so changing an element through either side changes what this object holds. It is null
     * until setResult runs.
     */
    private AppointmentResult[] result;

    private String message;

    private String status;

    public AppointmentResult[] getResult ()
    {
        return result;
    }

    public void setResult (AppointmentResult[] result)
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

    /**
     * The result array is joined as an object reference, so its rows are not expanded in this
     * text; each AppointmentResult has its own toString.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [result = "+result+", message = "+message+", status = "+status+"]";
    }

    /**
     * Static nested, so a row can be created with new AppointmentList.AppointmentResult(...)
     * without any enclosing AppointmentList instance. No no-argument constructor is declared.
     */
    public static class AppointmentResult
    {
        /**
         * start_minutes and start_minutestimeformat are independent fields, and only the second is
         * set by the constructor.
         */
        private String start_minutes;

        private String provider_type;

        private String department_id;

        private String visittypeid;

        private String booking_date;

        private String apptstart;

        private String instruction;

        /**
         * Set by the constructor alongside department_id; the two are stored separately and
         * nothing here keeps them consistent.
         */
        private String dept;

        private String start_minutestimeformat;

        /**
         * Not taken by the constructor, unlike doctorlast, so it stays null until setDoctor is
         * called.
         */
        private String doctor;

        private String doctorlast;

        private String appointmentid;
        private  String provider_id;
        private String visittype;


        /**
         * Parameter order differs from field order, starting with booking_date and ending with
         * department_id. Because all nine are Strings, a swapped argument compiles and stores the
         * value under the wrong field. start_minutes, apptstart, instruction and doctor are not
         * among the parameters and stay null until they are set.
         */
        public AppointmentResult(String booking_date,String start_minutestimeformat,String visittype,String doctorlast,String dept,String visittypeid,String appointmentid,String provider_id,String department_id){
            provider_type = provider_type;
            this.department_id = department_id;
            this.visittypeid = visittypeid;
            this.booking_date = booking_date;
            this.dept = dept;
            this.start_minutestimeformat = start_minutestimeformat;
            this.doctorlast = doctorlast;
            this.appointmentid = appointmentid;
            this.provider_id = provider_id;
            this.visittype = visittype;

        }

        public String getStart_minutes ()
        {
            return start_minutes;
        }

        public void setStart_minutes (String start_minutes)
        {
            this.start_minutes = start_minutes;
        }

        public String getProvider_type ()
        {
            return provider_type;
        }

        public void setProvider_type (String provider_type)
        {
            this.provider_type = provider_type;
        }

        public String getDepartment_id ()
        {
            return department_id;
        }

        public void setDepartment_id (String department_id)
        {
            this.department_id = department_id;
        }

        public String getVisittypeid ()
        {
            return visittypeid;
        }

        public void setVisittypeid (String visittypeid)
        {
            this.visittypeid = visittypeid;
        }

        public String getBooking_date ()
        {
            return booking_date;
        }

        public void setBooking_date (String booking_date)
        {
            this.booking_date = booking_date;
        }

        public String getApptstart ()
        {
            return apptstart;
        }

        public void setApptstart (String apptstart)
        {
            this.apptstart = apptstart;
        }

        public String getDept ()
        {
            return dept;
        }

        public void setDept (String dept)
        {
            this.dept = dept;
        }

        public String getStart_minutestimeformat ()
        {
            return start_minutestimeformat;
        }

        public void setStart_minutestimeformat (String start_minutestimeformat)
        {
            this.start_minutestimeformat = start_minutestimeformat;
        }

        public String getDoctor ()
        {
            return doctor;
        }

        public void setDoctor (String doctor)
        {
            this.doctor = doctor;
        }

        public String getDoctorlast ()
        {
            return doctorlast;
        }

        public void setDoctorlast (String doctorlast)
        {
            this.doctorlast = doctorlast;
        }

        public String getAppointmentid ()
        {
            return appointmentid;
        }

        public void setAppointmentid (String appointmentid)
        {
            this.appointmentid = appointmentid;
        }

        public String getInstruction ()
        {
            return instruction;
        }

        public void setInstruction (String instruction)
        {
            this.instruction = instruction;
        }

        public String getProvider_id ()
        {
            return provider_id;
        }

        public void setProvider_id (String provider_id)
        {
            this.provider_id = provider_id;
        }



        public String getVisittype() {
            return visittype;
        }

        public void setVisittype(String visittype) {
            this.visittype = visittype;
        }


        /**
         * Lists all fourteen fields in declaration order, except that instruction is moved after
         * appointmentid; unset fields print as null.
         */
        @Override
        public String toString()
        {
            return "ClassPojo [start_minutes = "+start_minutes+", provider_type = "+provider_type+", department_id = "+department_id+", visittypeid = "+visittypeid+", booking_date = "+booking_date+", apptstart = "+apptstart+", dept = "+dept+", start_minutestimeformat = "+start_minutestimeformat+", doctor = "+doctor+", doctorlast = "+doctorlast+", appointmentid = "+appointmentid+", instruction = "+instruction+", provider_id = "+provider_id+", visittype = "+visittype+"]";
        }
    }
}
