/*
 * Stand-in backend: new appointments, booking and pictures.
 */
package com.pelvovan.ehr.backend;

class Appointments {

    static void register(StandInServer s) {
    }
}
