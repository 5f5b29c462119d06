/*
 * Models a response that holds one ResultCPL, which groups an array of picklist names and an array
 * of procedure code entries, alongside message and status strings. ResultCPL and Cptpicklistnames
 * are inner classes tied to a CPTRootObject instance, while Cptlists is static and can stand
 * alone. Every value is a String or an array of these types, and each is stored and returned as
 * given.
 */
package com.pelvovan.ehr.Model;

public class CPTRootObject
{
    /**
     * A single object rather than an array, unlike the result field in the other response classes
     * here; it is null until setResult is called.
     */
    private ResultCPL result;

    private String message;

    private String status;

    public ResultCPL getResult ()
    {
        return result;
    }

    public void setResult (ResultCPL result)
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
        return "ClassPojo [result = "+result+", message = "+message+", status = "+status+"]";
    }

    /**
     * Non-static inner class, so creating one outside this class needs an existing CPTRootObject,
     * as in root.new Cptpicklistnames(); it relies on the default no-argument constructor.
     */
    public class Cptpicklistnames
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
     * Static nested, so it can be built without a CPTRootObject, but only through the six-argument
     * constructor, since no no-argument one is declared.
     */
    public static class Cptlists
    {
        private String codedesc;

        private String procedure_number;

        private String code_desc;

        private String procedure_code;

        private String description;

        private String procnum;

        /**
         * Each of the six String parameters is stored one-to-one in the field of the same name.
         * Swapping two of them, say code_desc and codedesc, compiles and silently exchanges the
         * values, so argument order must match the signature.
         */
        public Cptlists(String codedesc,String procedure_number,String code_desc,String procedure_code,String description,String procnum)
        {
           this.codedesc = codedesc;
           this.procedure_number = procedure_number;
           this.code_desc = code_desc;
           this.procedure_code = procedure_code;
            this.description = description;
            this.procnum = procnum;
        }

        public String getCodedesc ()
        {
            return codedesc;
        }

        public void setCodedesc (String codedesc)
        {
            this.codedesc = codedesc;
        }

        public String getProcedure_number ()
        {
            return procedure_number;
        }

        public void setProcedure_number (String procedure_number)
        {
            this.procedure_number = procedure_number;
        }

        public String getCode_desc ()
        {
            return code_desc;
        }

        public void setCode_desc (String code_desc)
        {
            this.code_desc = code_desc;
        }

        public String getProcedure_code ()
        {
            return procedure_code;
        }

        public void setProcedure_code (String procedure_code)
        {
            this.procedure_code = procedure_code;
        }

        public String getDescription ()
        {
            return description;
        }

        public void setDescription (String description)
        {
            this.description = description;
        }

        public String getProcnum ()
        {
            return procnum;
        }

        public void setProcnum (String procnum)
        {
            this.procnum = procnum;
        }



        @Override
        public String toString()
        {
            return "ClassPojo [codedesc = "+codedesc+", procedure_number = "+procedure_number+", code_desc = "+code_desc+", procedure_code = "+procedure_code+", description = "+description+", procnum = "+procnum+"]";
        }
    }

    /**
     * Also a non-static inner class, so each instance is bound to a CPTRootObject. Its two arrays
     * are stored and returned by reference and are null until set.
     */
    public class ResultCPL
    {
        private Cptpicklistnames[] cptpicklistnames;

        private Cptlists[] cptlists;

        public Cptpicklistnames[] getCptpicklistnames ()
        {
            return cptpicklistnames;
        }

        public void setCptpicklistnames (Cptpicklistnames[] cptpicklistnames)
        {
            this.cptpicklistnames = cptpicklistnames;
        }

        public Cptlists[] getCptlists ()
        {
            return cptlists;
        }

        public void setCptlists (Cptlists[] cptlists)
        {
            this.cptlists = cptlists;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [cptpicklistnames = "+cptpicklistnames+", cptlists = "+cptlists+"]";
        }
    }



}
