/*
 * Wraps one patient search match as a Result: the constructor sets birthdate, patient id, name and
 * profile id once, and only getters read them back, since there are no setters. Every field is a
 * String, so the date and both ids are kept as text, with no parsing.
 */
package com.pelvovan.ehr.Model;

/**
 * One match of MobileChartFind/FindPatient, as PatientDetails lists it.
 */
public class FindPatient {

    public static class Result {

        private String birthdate;

        private String patientid;

        private String name;

        private String patientprofileid;

        public Result(String birthdate, String patientid, String name, String patientprofileid) {
            this.birthdate = birthdate;
            this.patientid = patientid;
            this.name = name;
            this.patientprofileid = patientprofileid;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public String getPatientid() {
            return patientid;
        }

        public String getName() {
            return name;
        }

        public String getPatientprofileid() {
            return patientprofileid;
        }
    }
}
