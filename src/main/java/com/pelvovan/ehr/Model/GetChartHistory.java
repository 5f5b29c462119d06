/*
 * Describes a chart history response: an array of ResultChart rows, plus a message and a status
 * string for the response as a whole. Each row is a flat record of forty-nine String fields
 * covering names, ids, dates, icons and flags. A row is built through a twenty-argument
 * constructor and completed through setters for the other twenty-nine fields. Nothing converts or
 * validates values, so flags, dates and ids stay exactly as supplied, and any field never set
 * stays null. The outer message and status are separate from the row fields of the same names.
 */
package com.pelvovan.ehr.Model;

public class GetChartHistory
{
    /**
     * setResult keeps the caller's array and getResult returns that same array, so element changes
     * made on either side are shared; it is null until setResult runs.
     */
    private ResultChart[] result;

    private String message;

    private String status;

    public ResultChart[] getResult ()
    {
        return result;
    }

    public void setResult (ResultChart[] result)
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
     * The result array is joined as an object reference, so rows are not expanded here; each
     * ResultChart has its own toString.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [result = "+result+", message = "+message+", status = "+status+"]";
    }

    /**
     * Static nested class, so rows can be created with new GetChartHistory.ResultChart(...)
     * without an outer instance. Only the twenty-argument constructor is declared, so there is no
     * no-argument form.
     */
    public static class ResultChart
    {
        /**
         * Set by the constructor, like notificationicon, messageicon, holdflagicon and fileIcon,
         * while icon_type_id is not.
         */
        private String annotationicon;

        private String generic_text;

        /**
         * Not taken by the constructor, so it stays null until setCancelstatus is called and
         * prints as null in toString until then.
         */
        private String cancelstatus;

        /**
         * Separate from signedby; only signedby comes through the constructor.
         */
        private String reviewedby;

        /**
         * Filled only through setFrequency.
         */
        private String frequency;

        private String notification;

        /**
         * pat_confirmed, pat_arrived, pat_admitted, pat_registered and pat_discharged are all
         * plain Strings filled only through setters. Nothing here ties them to one another or
         * restricts their values.
         */
        private String pat_confirmed;

        private String patient_name;

        /**
         * Held as text like every other field, so any check on its value must be made by the code
         * that reads it.
         */
        private String confidential;

        private String annotation;

        private String pat_arrived;

        /**
         * Taken by the constructor and kept as a String, so no numeric range or format is checked.
         */
        private String generic_id;

        private String holdflagicon;

        private String signedby;

        private String type_id;

        /**
         * Separate from departmentid, and neither one is taken by the constructor.
         */
        private String deptshortname;

        private String generic_name;

        private String assistant;

        private String departmentid;

        private String confirmed_status;

        /**
         * Distinct from GetChartHistory.message: a row and its enclosing response each keep their
         * own message and status, and setting one does not touch the other.
         */
        private String message;

        private String doctor;

        /**
         * The _yn fields, this one and first_save_yn, are stored as Strings, so this class
         * enforces no set of allowed values.
         */
        private String primary_yn;

        /**
         * Filled only through setRoom_name.
         */
        private String room_name;

        private String portalnotification;

        /**
         * Kept apart from holdflagicon: the constructor sets the icon but not this flag, so after
         * construction the icon has a value while hold_flag is still null.
         */
        private String hold_flag;

        /**
         * filename and extension arrive as separate constructor arguments, and nothing here joins
         * them.
         */
        private String filename;

        private String notificationicon;

        private String generic_type;

        /**
         * doctorid and doctor come in as separate constructor arguments, so they are not checked
         * against each other.
         */
        private String doctorid;

        private String pat_admitted;

        private String fileIcon;

        /**
         * confirmed_note and confirmed_status are both filled only through their setters.
         */
        private String confirmed_note;

        private String patientprofileid;

        private String colorCode;

        /**
         * generic_datetime, generic_date and genericdate are three independent fields, and the
         * constructor fills only generic_date and genericdate.
         */
        private String generic_datetime;

        private String icon_type_id;

        private String messageicon;

        private String generic_date;


        private String pat_registered;

        private String description;

        private String first_save_yn;

        private String genericdate;

        private String extension;

        private String signed_name;

        private String status;

        private String pat_discharged;

        private String autocreated_flag;


        /**
         * Set by the constructor and exposed through getAb and setAb, but unlike every other field
         * it is left out of the toString text.
         */
        private String ab;

        public String getAb() {
            return ab;
        }

        public void setAb(String ab) {
            this.ab = ab;
        }

        /**
         * Takes twenty Strings in an order unrelated to field declaration, with generic_date and
         * genericdate side by side and signedby and signed_name last. A transposed pair therefore
         * compiles and silently stores values under the wrong fields; for example, swapping the
         * third and fourth arguments puts genericdate's value into generic_date and the reverse.
         */
        public ResultChart(String annotationicon,String extension,String generic_date,String genericdate,String patient_name,String generic_id,String type_id,String generic_name,String message,String doctor,
                           String filename,String notificationicon,String generic_type,String doctorid,String fileIcon,String messageicon,String holdflagicon,String ab,String signedby,String signed_name) {
            // Each argument goes into the field of the same name. Fields such as status,
            // description, patientprofileid and departmentid are not touched here and remain null
            // until their setters run.
            this.annotationicon = annotationicon;
            this.extension = extension;
            this.generic_date = generic_date;
            this.genericdate = genericdate;
            this.patient_name = patient_name;
            this.generic_id = generic_id;
            this.type_id = type_id;
            this.generic_name = generic_name;
            this.message = message;
            this.doctor = doctor;
            this.filename = filename;
            this.notificationicon = notificationicon;
            this.generic_type = generic_type;
            this.doctorid = doctorid;
            this.fileIcon = fileIcon;
            this.messageicon = messageicon;
            this.holdflagicon = holdflagicon;
            this.ab = ab;
            this.signedby = signedby;
            this.signed_name = signed_name;

        }


        public String getAnnotationicon ()
        {
            return annotationicon;
        }

        public void setAnnotationicon (String annotationicon)
        {
            this.annotationicon = annotationicon;
        }

        /**
         * Not set by the constructor, unlike generic_name, generic_id and generic_type.
         */
        public String getGeneric_text ()
        {
            return generic_text;
        }

        public void setGeneric_text (String generic_text)
        {
            this.generic_text = generic_text;
        }

        public String getExtension ()
        {
            return extension;
        }

        public void setExtension (String extension)
        {
            this.extension = extension;
        }

        /**
         * signed_name and signedby are both constructor parameters and are stored separately.
         */
        public String getSigned_name ()
        {
            return signed_name;
        }

        public void setSigned_name (String signed_name)
        {
            this.signed_name = signed_name;
        }

        public String getGeneric_date ()
        {
            return generic_date;
        }

        public void setGeneric_date (String generic_date)
        {
            this.generic_date = generic_date;
        }

        public String getPat_registered ()
        {
            return pat_registered;
        }

        public void setPat_registered (String pat_registered)
        {
            this.pat_registered = pat_registered;
        }

        public String getCancelstatus ()
        {
            return cancelstatus;
        }

        public void setCancelstatus (String cancelstatus)
        {
            this.cancelstatus = cancelstatus;
        }

        public String getDescription ()
        {
            return description;
        }

        public void setDescription (String description)
        {
            this.description = description;
        }

        public String getReviewedby ()
        {
            return reviewedby;
        }

        public void setReviewedby (String reviewedby)
        {
            this.reviewedby = reviewedby;
        }

        public String getFrequency ()
        {
            return frequency;
        }

        public void setFrequency (String frequency)
        {
            this.frequency = frequency;
        }

        public String getFirst_save_yn ()
        {
            return first_save_yn;
        }

        public void setFirst_save_yn (String first_save_yn)
        {
            this.first_save_yn = first_save_yn;
        }

        public String getNotification ()
        {
            return notification;
        }

        public void setNotification (String notification)
        {
            this.notification = notification;
        }

        public String getGenericdate ()
        {
            return genericdate;
        }

        public void setGenericdate (String genericdate)
        {
            this.genericdate = genericdate;
        }

        public String getPat_confirmed ()
        {
            return pat_confirmed;
        }

        public void setPat_confirmed (String pat_confirmed)
        {
            this.pat_confirmed = pat_confirmed;
        }

        public String getPatient_name ()
        {
            return patient_name;
        }

        public void setPatient_name (String patient_name)
        {
            this.patient_name = patient_name;
        }

        public String getConfidential ()
        {
            return confidential;
        }

        public void setConfidential (String confidential)
        {
            this.confidential = confidential;
        }

        public String getAnnotation ()
        {
            return annotation;
        }

        public void setAnnotation (String annotation)
        {
            this.annotation = annotation;
        }

        public String getPat_arrived ()
        {
            return pat_arrived;
        }

        public void setPat_arrived (String pat_arrived)
        {
            this.pat_arrived = pat_arrived;
        }

        public String getGeneric_id ()
        {
            return generic_id;
        }

        public void setGeneric_id (String generic_id)
        {
            this.generic_id = generic_id;
        }

        public String getHoldflagicon ()
        {
            return holdflagicon;
        }

        public void setHoldflagicon (String holdflagicon)
        {
            this.holdflagicon = holdflagicon;
        }

        public String getSignedby ()
        {
            return signedby;
        }

        public void setSignedby (String signedby)
        {
            this.signedby = signedby;
        }

        public String getType_id ()
        {
            return type_id;
        }

        public void setType_id (String type_id)
        {
            this.type_id = type_id;
        }

        public String getDeptshortname ()
        {
            return deptshortname;
        }

        public void setDeptshortname (String deptshortname)
        {
            this.deptshortname = deptshortname;
        }

        public String getGeneric_name ()
        {
            return generic_name;
        }

        public void setGeneric_name (String generic_name)
        {
            this.generic_name = generic_name;
        }

        public String getAssistant ()
        {
            return assistant;
        }

        public void setAssistant (String assistant)
        {
            this.assistant = assistant;
        }

        public String getDepartmentid ()
        {
            return departmentid;
        }

        public void setDepartmentid (String departmentid)
        {
            this.departmentid = departmentid;
        }

        public String getAutocreated_flag ()
        {
            return autocreated_flag;
        }

        public void setAutocreated_flag (String autocreated_flag)
        {
            this.autocreated_flag = autocreated_flag;
        }


        public String getConfirmed_status ()
        {
            return confirmed_status;
        }

        public void setConfirmed_status (String confirmed_status)
        {
            this.confirmed_status = confirmed_status;
        }

        public String getMessage ()
        {
            return message;
        }

        public void setMessage (String message)
        {
            this.message = message;
        }

        public String getDoctor ()
        {
            return doctor;
        }

        public void setDoctor (String doctor)
        {
            this.doctor = doctor;
        }

        public String getPrimary_yn ()
        {
            return primary_yn;
        }

        public void setPrimary_yn (String primary_yn)
        {
            this.primary_yn = primary_yn;
        }

        public String getRoom_name ()
        {
            return room_name;
        }

        public void setRoom_name (String room_name)
        {
            this.room_name = room_name;
        }

        public String getPortalnotification ()
        {
            return portalnotification;
        }

        public void setPortalnotification (String portalnotification)
        {
            this.portalnotification = portalnotification;
        }

        /**
         * Reads and writes only hold_flag, while holdflagicon has its own pair.
         */
        public String getHold_flag ()
        {
            return hold_flag;
        }

        public void setHold_flag (String hold_flag)
        {
            this.hold_flag = hold_flag;
        }

        public String getFilename ()
        {
            return filename;
        }

        public void setFilename (String filename)
        {
            this.filename = filename;
        }

        public String getNotificationicon ()
        {
            return notificationicon;
        }

        public void setNotificationicon (String notificationicon)
        {
            this.notificationicon = notificationicon;
        }

        public String getGeneric_type ()
        {
            return generic_type;
        }

        public void setGeneric_type (String generic_type)
        {
            this.generic_type = generic_type;
        }

        public String getDoctorid ()
        {
            return doctorid;
        }

        public void setDoctorid (String doctorid)
        {
            this.doctorid = doctorid;
        }

        public String getPat_admitted ()
        {
            return pat_admitted;
        }

        public void setPat_admitted (String pat_admitted)
        {
            this.pat_admitted = pat_admitted;
        }

        public String getFileIcon ()
        {
            return fileIcon;
        }

        public void setFileIcon (String fileIcon)
        {
            this.fileIcon = fileIcon;
        }

        public String getConfirmed_note ()
        {
            return confirmed_note;
        }

        public void setConfirmed_note (String confirmed_note)
        {
            this.confirmed_note = confirmed_note;
        }

        /**
         * Not taken by the constructor even though patient_name is, so a row built only through
         * the constructor carries a name but no profile id.
         */
        public String getPatientprofileid ()
        {
            return patientprofileid;
        }

        public void setPatientprofileid (String patientprofileid)
        {
            this.patientprofileid = patientprofileid;
        }

        /**
         * Stored as given and set only through this setter.
         */
        public String getColorCode ()
        {
            return colorCode;
        }

        public void setColorCode (String colorCode)
        {
            this.colorCode = colorCode;
        }

        public String getGeneric_datetime ()
        {
            return generic_datetime;
        }

        public void setGeneric_datetime (String generic_datetime)
        {
            this.generic_datetime = generic_datetime;
        }

        public String getIcon_type_id ()
        {
            return icon_type_id;
        }

        public void setIcon_type_id (String icon_type_id)
        {
            this.icon_type_id = icon_type_id;
        }

        public String getMessageicon ()
        {
            return messageicon;
        }

        public void setMessageicon (String messageicon)
        {
            this.messageicon = messageicon;
        }

        /**
         * Row-level status, unrelated to the outer GetChartHistory status, and null until
         * setStatus runs.
         */
        public String getStatus ()
        {
            return status;
        }

        public void setStatus (String status)
        {
            this.status = status;
        }

        public String getPat_discharged ()
        {
            return pat_discharged;
        }

        public void setPat_discharged (String pat_discharged)
        {
            this.pat_discharged = pat_discharged;
        }

        /**
         * Joins forty-eight of the forty-nine fields in an order of its own, beginning with
         * annotationicon, generic_text, extension and signed_name, and ab is the one left out.
         * Unset fields print as null, which for a row built only by the constructor is twenty-nine
         * of them.
         */
        @Override
        public String toString()
        {
            return "ClassPojo [annotationicon = "+annotationicon+", generic_text = "+generic_text+", extension = "+extension+", signed_name = "+signed_name+", generic_date = "+generic_date+", pat_registered = "+pat_registered+", cancelstatus = "+cancelstatus+", description = "+description+", reviewedby = "+reviewedby+", frequency = "+frequency+", first_save_yn = "+first_save_yn+", notification = "+notification+", genericdate = "+genericdate+", pat_confirmed = "+pat_confirmed+", patient_name = "+patient_name+", confidential = "+confidential+", annotation = "+annotation+", pat_arrived = "+pat_arrived+", generic_id = "+generic_id+", holdflagicon = "+holdflagicon+", signedby = "+signedby+", type_id = "+type_id+", deptshortname = "+deptshortname+", generic_name = "+generic_name+", assistant = "+assistant+", departmentid = "+departmentid+", autocreated_flag = "+autocreated_flag+", confirmed_status = "+confirmed_status+", message = "+message+", doctor = "+doctor+", primary_yn = "+primary_yn+", room_name = "+room_name+", portalnotification = "+portalnotification+", hold_flag = "+hold_flag+", filename = "+filename+", notificationicon = "+notificationicon+", generic_type = "+generic_type+", doctorid = "+doctorid+", pat_admitted = "+pat_admitted+", fileIcon = "+fileIcon+", confirmed_note = "+confirmed_note+", patientprofileid = "+patientprofileid+", colorCode = "+colorCode+", generic_datetime = "+generic_datetime+", icon_type_id = "+icon_type_id+", messageicon = "+messageicon+", status = "+status+", pat_discharged = "+pat_discharged+"]";
        }
    }
}
