/*
 * Stand-in backend: hospital visits and charge posting.
 */
package com.pelvovan.ehr.backend;

class Charges {

    static void register(StandInServer s) {
    }
}
