/*
 * Holds one diagnosis row of nine text values, all set by the only constructor and then read or
 * changed one at a time. Nothing here parses, checks or derives any value.
 */
package com.pelvovan.ehr.Model;

public class IcdList {
    /**
     * A date and time kept as text in whatever format the supplier passed. Callers must parse it
     * themselves before comparing or sorting rows.
     */
    private String problem_datetime;

    /**
     * status_id and status are separate fields that are set independently; nothing keeps one in
     * step with the other.
     */
    private String status_id;

    private String code;

    private String codedesc;

    private String diagnosisid;

    private String num;

    /**
     * problem_desc, codedesc and description are three independent text fields; none is built from
     * another.
     */
    private String problem_desc;

    private String description;

    private String status;

    /**
     * The nine String parameters follow field order, so two swapped arguments compile silently.
     * There is no no-argument constructor, and null arguments are stored as given.
     */
    public IcdList(String problem_datetime, String status_id, String code, String codedesc, String diagnosisid,
                   String num, String problem_desc, String description, String status)
    {
        this.problem_datetime = problem_datetime;
        this.status_id = status_id;
        this.code = code;
        this.codedesc = codedesc;
        this.diagnosisid = diagnosisid;
        this.num = num;
        this.problem_desc = problem_desc;
        this.description = description;
        this.status = status;
    }

    public String getProblem_datetime()
    {
        return problem_datetime;
    }

    public void setProblem_datetime(String problem_datetime)
    {
        this.problem_datetime = problem_datetime;
    }

    public String getStatus_id()
    {
        return status_id;
    }

    public void setStatus_id(String status_id)
    {
        this.status_id = status_id;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getCodedesc()
    {
        return codedesc;
    }

    public void setCodedesc(String codedesc)
    {
        this.codedesc = codedesc;
    }

    public String getDiagnosisid()
    {
        return diagnosisid;
    }

    public void setDiagnosisid(String diagnosisid)
    {
        this.diagnosisid = diagnosisid;
    }

    public String getNum()
    {
        return num;
    }

    public void setNum(String num)
    {
        this.num = num;
    }

    public String getProblem_desc()
    {
        return problem_desc;
    }

    public void setProblem_desc(String problem_desc)
    {
        this.problem_desc = problem_desc;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Starts with the fixed word ClassPojo rather than the class name, and prints a null field
        // as the text null.
        return "ClassPojo [problem_datetime = "+problem_datetime+", status_id = "+status_id+", code = "+code+", codedesc = "+codedesc+", diagnosisid = "+diagnosisid+", num = "+num+", problem_desc = "+problem_desc+", description = "+description+", status = "+status+"]";
    }
}
