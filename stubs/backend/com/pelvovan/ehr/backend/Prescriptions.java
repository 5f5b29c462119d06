/*
 * Stand-in backend: prescriptions and pharmacies.
 */
package com.pelvovan.ehr.backend;

class Prescriptions {

    static void register(StandInServer s) {
    }
}
