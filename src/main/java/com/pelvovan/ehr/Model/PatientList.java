/*
 * Holds one entry in a patient list as eleven text values, covering name, ids, doctor, type,
 * status, room and a comment. All of them are filled by the single constructor and then read or
 * replaced through getters and setters. Nothing converts, checks or links the values.
 */
package com.pelvovan.ehr.Model;

/**
 * One patient list entry. startMins and duration are text, so a caller must parse them before
 * doing arithmetic. patId is a single String.
 */
public class PatientList {
    /**
     * All eleven fields share one declaration. The constructor assigns every one of them, so a
     * null appears only when it is passed in or set later.
     */
    private String patName, startMins, doctor, patId, type, status, duration, patientprofileid, appointmentid,room_name,non_pat_comment;

    public String getNon_pat_comment() {
        return non_pat_comment;
    }

    public void setNon_pat_comment(String non_pat_comment) {
        this.non_pat_comment = non_pat_comment;
    }

    public String getRoom_name()
    {
        return room_name;
    }

    public void setRoom_name(String room_name)
    {
        this.room_name = room_name;
    }

    public String getAppointmentid()
    {
        return appointmentid;
    }

    public void setAppointmentid(String appointmentid)
    {
        this.appointmentid = appointmentid;
    }

    /**
     * patientprofileid, patId and appointmentid are independent text fields; nothing here checks
     * that they refer to the same patient.
     */
    public String getPatientprofileid()
    {
        return patientprofileid;
    }

    public void setPatientprofileid(String patientprofileid)
    {
        this.patientprofileid = patientprofileid;
    }

    public String getDuration()
    {
        return duration;
    }

    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The eleven String parameters follow the declaration order exactly. A swapped pair still
     * compiles, so callers must match this order, and there is no no-argument constructor.
     */
    public PatientList(String patName, String startMins, String doctor, String patId, String type, String status,
                       String duration, String patientprofileid, String appointmentid, String room_name,
                       String non_pat_comment) {
        this.patName = patName;
        this.startMins = startMins;
        this.doctor = doctor;
        this.patId = patId;
        this.type = type;
        this.status = status;
        this.duration = duration;
        this.patientprofileid = patientprofileid;
        this.appointmentid = appointmentid;
        this.room_name = room_name;
        this.non_pat_comment = non_pat_comment;
    }


    public String getPatName()
    {
        return patName;
    }

    public void setPatName(String patName)
    {
        this.patName = patName;
    }

    public String getStartMins()
    {
        return startMins;
    }

    public void setStartMins(String startMins)
    {
        this.startMins = startMins;
    }

    public String getDoctor()
    {
        return doctor;
    }

    public void setDoctor(String doctor)
    {
        this.doctor = doctor;
    }

    public String getPatId()
    {
        return patId;
    }

    public void setPatId(String patId)
    {
        this.patId = patId;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
