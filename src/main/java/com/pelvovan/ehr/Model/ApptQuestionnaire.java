/*
 * Holds an appointment's questionnaire as Apptques rows: each row keeps six text fields from the
 * server, and the answer is the only field that can change. Getters exist only for the sequence
 * number, the question and the answer; the forced flag, the questionnaire id and the response type
 * are stored but not readable here.
 */
package com.pelvovan.ehr.Model;

/**
 * The questions of MobileChartDocument/GetApptQuestionnaire, each with the answer typed for it.
 */
public class ApptQuestionnaire {

    public static class Apptques {

        private String forced_yn;

        private String sequence_num;

        private String questionnaire_id;

        private String question;

        private String response_type;

        /**
         * setValue overwrites this field, so a row always holds the latest answer given for its
         * question.
         */
        private String value;

        public Apptques(String forced_yn, String sequence_num, String questionnaire_id, String question,
                        String response_type, String value) {
            this.forced_yn = forced_yn;
            this.sequence_num = sequence_num;
            this.questionnaire_id = questionnaire_id;
            this.question = question;
            this.response_type = response_type;
            this.value = value;
        }

        public String getSequence_num() {
            return sequence_num;
        }

        public String getQuestion() {
            return question;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
